/*
 * Builds and caches one Room database named db_trans, which holds the translation history,
 * conversation and dictionary tables and exposes a DAO for each. getDatabase creates the instance
 * lazily, keeps it in a volatile field, and attaches both a creation callback and the version 1 to
 * 2 migration. When the file is first created, the callback seeds two sample translation records
 * and one dictionary word on a background coroutine. An existing version 1 file goes through the
 * migration instead, which adds the dicts table but seeds nothing.
 */
package com.quavavo.pztranslate.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quavavo.pztranslate.database.entity.DBDictRecord
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans
import com.quavavo.pztranslate.database.entity.HomeDataType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ConversationTransDao
import unnamed.DatabaseManager
import unnamed.DictDao
import unnamed.TransRecordDao
import unnamed.UrlUtils

/**
 * Raising version needs a matching Migration added in getDatabase, or Room refuses to open an
 * older file. Because exportSchema is off, no schema JSON is written for checking migrations.
 */
@Database(
        entities = [DBTransRecord::class, DBZConversationJTrans::class, DBDictRecord::class],
        version = 2,
        exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun transRecordDao(): TransRecordDao
    abstract fun conversationDao(): ConversationTransDao
    abstract fun dictDao(): DictDao

    companion object {
        private const val DATABASE_NAME = "db_trans"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Returns the cached instance when there is one. Otherwise it builds a new one, stores it
         * in INSTANCE through also and returns it, so later calls reuse that object.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: Room.databaseBuilder(
                    context,
                    AppDatabase::class.java, DATABASE_NAME
            )
                    .addCallback(PrepopulateCallback())
                    .addMigrations(MIGRATION_1_2)
                    .build().also { INSTANCE = it }
        }

        private val MIGRATION_1_2 = CreateDictsMigration()

        private class CreateDictsMigration : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The columns, NOT NULL flags and primary key must match DBDictRecord exactly,
                // because Room checks the migrated schema against the entity and fails on any
                // difference.
                database.execSQL("""CREATE TABLE IF NOT EXISTS dicts (
    createTime INTEGER NOT NULL,
    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
    word TEXT,
    phonetic TEXT,
    translation TEXT,
    exchange TEXT,
    tags TEXT,
    ext TEXT,
    ext1 TEXT,
    ext2 TEXT,
    ext3 TEXT,
    ext4 TEXT,
    UNIQUE(word)
)""")
                // Room expects an index with this name for the entity's unique word index, and
                // schema validation fails after migration if it is missing.
                database.execSQL("""CREATE UNIQUE INDEX IF NOT EXISTS index_dicts_word ON dicts(word)""")
            }
        }

        private class PrepopulateCallback : Callback() {
            /**
             * Runs only when the database file is created, not when an existing file is opened or
             * migrated.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                insertDefault()  // 在数据库创建时插入默认数据
            }
        }

        private fun insertDefault() {
            // The inserts run on the IO dispatcher after onCreate has returned. They reach the
            // DAOs through DatabaseManager rather than through the db passed to onCreate.
            GlobalScope.launch(Dispatchers.IO) {
                var record = DBTransRecord()
                record.createTime = System.currentTimeMillis()
                record.langFrom = "zh-CHS";
                record.ttsLangFrom = "zh-CHS";
                record.langTo = "en"; // 定义目标语言
                record.shortTo = "英语";
                record.shortForm = "中文";
                record.original = "我支持140种语言在线文本、对话和拍照翻译。"; // 定义原始文本
                record.result = "I support online text, conversation and photo translation in 140 languages."; // 定义翻译文本
                // Each hash covers the text followed by its language code, for example the
                // original sentence with zh-CHS appended.
                record.md5From = UrlUtils.md5(record.original + record.langFrom);
                record.md5To = UrlUtils.md5(record.result + record.langTo);
                record.fromSpeak = 1;
                record.toSpeak = 1;
                record.dataType = HomeDataType.textType;
                DatabaseManager.getInstance().database.transRecordDao().insert(record)

                record = DBTransRecord()
                // Adds 2 ms to the current time, which sets this record's createTime apart from
                // the first record's.
                record.createTime = System.currentTimeMillis() + 2
                record.langFrom = "zh-CHS";
                record.ttsLangFrom = "zh-CHS";
                record.langTo = "en"; // 定义目标语言
                record.shortTo = "英语";
                record.shortForm = "中文";
                record.original = "欢迎使用拍照翻译通。"; // 定义原始文本
                record.result = "Welcome to photo translator."; // 定义翻译文本
                record.md5From = UrlUtils.md5((record.original + record.langFrom));
                record.md5To = UrlUtils.md5((record.result + record.langTo));
                record.fromSpeak = 1;
                record.toSpeak = 1;
                record.dataType = HomeDataType.textType;
                DatabaseManager.getInstance().database.transRecordDao().insert(record)


                // tags is stored as a JSON-style string array in a single text column, and the
                // tagList field of the entity is left unset here.
                val dictDao: DictDao = DatabaseManager.getInstance().database.dictDao()
                val dictRecord = DBDictRecord()
                dictRecord.createTime = System.currentTimeMillis() + 2
                dictRecord.word = "welcome";
                dictRecord.phonetic = "/ˈwelkəm/";
                dictRecord.translation = "n. 欢迎, 欢迎词\na. 受欢迎的, 可随意的, 可喜的\nvt. 欢迎, 接待\ninterj. 欢迎";
                dictRecord.exchange = "过去分词:welcomed\n" +
                        "过去式:welcomed\n" +
                        "第三人称单数:welcomes\n" +
                        "现在分词:welcoming\n" +
                        "复数:welcomes";
                dictRecord.tags = "[\"中考\",\"高考\"]";
                dictDao.insert(dictRecord)
            }
        }
    }
}
