/*
 * Tests for the app's Room database, both as DatabaseManager opens its file and as in-memory
 * copies. They cover seed rows on first creation, paging queries by data type and by conversation
 * task, equality in sets, one row per dictionary word, and opening a version 1 file.
 * forgetSingletons clears the static instance fields before each test, so DatabaseManager reopens
 * against the current application's folder. File-backed tests run inside runBlocking on
 * Dispatchers.IO, while memoryDb allows queries on the main thread so DAO calls can run inline.
 */
package com.quavavo.pztranslate.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.database.entity.DBDictRecord
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The Room layer as the app opens it, and the DAO rules the history, conversation and vocabulary jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * The test application is cast to AppApplication; getDatabasePath and the Room builders below
     * resolve against it.
     */
    private val app = RuntimeEnvironment.getApplication() as AppApplication

    @Before
    fun forgetSingletons() {
        // Both singletons outlive one test's application and database folder.
        for (owner in listOf(AppDatabase::class.java, DatabaseManager::class.java)) {
            // first throws when a class has neither field name, so the setup fails at once instead
            // of leaving a stale instance behind.
            owner.declaredFields.first { it.name == "INSTANCE" || it.name == "instance" }
                .apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Every call builds a new, empty database, so tests share no rows.
     */
    private fun memoryDb() =
        Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    @Test
    fun newDatabaseThroughDatabaseManagerHoldsTheSeededRecordsAndWord() = runBlocking(Dispatchers.IO) {
        val db = DatabaseManager.getInstance().database
        var records = db.transRecordDao().getAllRecords()
        // Polls for up to ten seconds until two records and the word "welcome" are present.
        val deadline = System.currentTimeMillis() + 10_000
        // The seed rows are written on Dispatchers.IO after the file is created.
        while ((records.size < 2 || db.dictDao().findByWord("welcome") == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            records = db.transRecordDao().getAllRecords()
        }
        // Both seed records are expected, and in this order.
        assertEquals(listOf("欢迎使用拍照翻译通。", "我支持140种语言在线文本、对话和拍照翻译。"), records.map { it.original })
        assertEquals("/ˈwelkəm/", db.dictDao().findByWord("welcome")!!.phonetic)
    }

    @Test
    fun recordsPageByDataTypesNewestFirst() {
        val dao = memoryDb().transRecordDao()
        // createTime equals the list index, so newest first means highest index first; types 5, 6,
        // 19 and 7 sit at indexes 0 to 3, type 4 at index 4, and types 1 and 2 at indexes 5 and 6.
        listOf(5, 6, 19, 7, 4, 1, 2).forEachIndexed { i, type ->
            dao.insert(DBTransRecord().apply { dataType = type; createTime = i.toLong(); original = "r$i" })
        }
        // The first argument is the page size and the second the offset: page size 2 at offset 0
        // gives indexes 3 and 2, and the same size at offset 2 gives 1 and 0.
        assertEquals(listOf("r3", "r2"), dao.getByDataTypes(2, 0, 5, 6, 19, 7).map { it.original })
        assertEquals(listOf("r1", "r0"), dao.getByDataTypes(2, 2, 5, 6, 19, 7).map { it.original })
        // Types 1 and 2 are at indexes 6 and 5, and type 4 only at index 4.
        assertEquals(listOf("r6", "r5"), dao.getByTwoDataTypes(10, 0, 1, 2).map { it.original })
        assertEquals(listOf("r4"), dao.getByDataType(10, 0, 4).map { it.original })
    }

    @Test
    fun conversationRowsPageByIdWithinTheirTaskAndGoWithIt() {
        val dao = memoryDb().conversationDao()
        // Five rows in task 7 with createTime 1 to 5, plus one row in task 8 that the task 7
        // queries must skip.
        val ids = (1..5).map { i -> dao.insert(DBZConversationJTrans().apply { taskId = 7; createTime = i.toLong() }) }
        dao.insert(DBZConversationJTrans().apply { taskId = 8; createTime = 9 })
        // The first page of size 2 holds the two newest ids; the page before ids[3] holds the ids
        // below it, the first three, in descending order.
        assertEquals(ids.takeLast(2).reversed(), dao.getPageByTaskId(2, 0, 7).map { it.id })
        assertEquals(ids.take(3).reversed(), dao.getPageBeforeId(ids[3], 10, 7).map { it.id })
        // Deleting task 7 leaves only the task 8 row.
        dao.deleteByTaskId(7)
        assertEquals(listOf(8L), dao.getAll().map { it.taskId })
    }

    @Test
    fun rowsWithTheSameTextAndLanguagesCountOnceInASet() {
        // Objects that differ only in id count as equal, so a set keeps one of each pair.
        fun record(id: Long) = DBTransRecord().apply { this.id = id; original = "hello"; langFrom = "en"; langTo = "zh-CHS" }
        fun row(id: Long) = DBZConversationJTrans().apply { this.id = id; original = "hello"; langFrom = "en"; langTo = "zh-CHS" }
        assertEquals(1, setOf(record(1), record(2)).size)
        assertEquals(1, setOf(row(1), row(2)).size)
    }

    @Test
    fun aWordIsStoredOnce() {
        val dao = memoryDb().dictDao()
        dao.insert(DBDictRecord().apply { word = "apple"; translation = "苹果" })
        // The second insert of the same word replaces the first; the returned id is the surviving
        // row's, and it holds the newer translation.
        val id = dao.insert(DBDictRecord().apply { word = "apple"; translation = "n. 苹果" })
        assertEquals(listOf(id to "n. 苹果"), dao.queryPage(10, 0).map { it.id to it.translation })
    }

    @Test
    fun versionOneFileOpensWithTheDictsTableAdded() {
        // The version 1 file is written at the db_trans path before DatabaseManager first opens
        // it, with the two older tables and an index but no dictionary table.
        val file = app.getDatabasePath("db_trans").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { v1 ->
            v1.execSQL("CREATE TABLE `trans_record` (`createTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromSpeak` INTEGER NOT NULL, `toSpeak` INTEGER NOT NULL, `original` TEXT, `result` TEXT, `md5From` TEXT, `md5To` TEXT, `langFrom` TEXT, `ttsLangFrom` TEXT, `langTo` TEXT, `shortForm` TEXT, `shortTo` TEXT, `send` INTEGER NOT NULL, `ext` TEXT, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `ext4` TEXT, `duration` INTEGER NOT NULL, `dataType` INTEGER NOT NULL, `dataPath` TEXT, `srcPath` TEXT, `transPath` TEXT)")
            v1.execSQL("CREATE TABLE `conversation_trans` (`createTime` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` INTEGER NOT NULL, `fromSpeak` INTEGER NOT NULL, `toSpeak` INTEGER NOT NULL, `original` TEXT, `result` TEXT, `md5From` TEXT, `md5To` TEXT, `langFrom` TEXT, `ttsLangFrom` TEXT, `langTo` TEXT, `send` INTEGER NOT NULL, `needPlay` INTEGER NOT NULL, `ext` TEXT, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT, `ext4` TEXT, `tag` TEXT)")
            v1.execSQL("CREATE INDEX `index_conversation_trans_taskId` ON `conversation_trans` (`taskId`)")
            v1.execSQL("INSERT INTO trans_record (createTime, fromSpeak, toSpeak, original, send, duration, dataType) VALUES (1, 0, 0, 'kept', 0, 0, 4)")
            // Version 1 in the file header makes Room upgrade it on open instead of creating a new
            // database.
            v1.version = 1
        }
        val db = DatabaseManager.getInstance().database
        runBlocking(Dispatchers.IO) {
        // The row written before the upgrade survives, and the dictionary table accepts a word
        // afterwards.
        assertEquals(listOf("kept"), db.transRecordDao().getAllRecords().map { it.original })
        db.dictDao().insert(DBDictRecord().apply { word = "kept" })
        assertNotNull(db.dictDao().findByWord("kept"))
        }
    }
}
