/*
 * Saves translation records to the app database and keeps their image and data files under the
 * image directory, naming each record's files from one random UUID. The delete methods and
 * saveTransResultImage do their work in a GlobalScope IO coroutine and return at once, while
 * insertImageTrans and writeFile run on the caller's thread. Records refer to their files by
 * absolute path, which deleteNewImageTrans uses to remove them. One shared instance is built
 * lazily from the application context by getInstance.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.busevent.ClearAllEvent
import com.quavavo.pztranslate.busevent.HomeDataChangedEvent
import com.quavavo.pztranslate.database.AppDatabase
import com.quavavo.pztranslate.database.entity.DBTransRecord
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.utils.TranslateFactory
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.blankj.utilcode.util.FileUtils
import org.greenrobot.eventbus.EventBus

class DatabaseManager(
    context: Context,
) {
    val database = AppDatabase.getDatabase(context)

    fun deleteAll() {
        // The events are posted from the coroutine only after the rows and directories above are
        // deleted, so listeners see an already cleared store.
        GlobalScope.launch(Dispatchers.IO) {
            database.transRecordDao().deleteAll()
            FileUtils.delete(AppFileDirs.getImageDir())
            FileUtils.delete(AppFileDirs.getTransDir())
            database.conversationDao().deleteAll()
            EventBus.getDefault().post(HomeDataChangedEvent())
            EventBus.getDefault().post(ClearAllEvent());
        }
    }

    /**
     * Unlike the other deletes, this posts no event.
     */
    fun deleteAllDicts() {
        GlobalScope.launch(Dispatchers.IO) {
            database.dictDao().deleteAll()
        }
    }

    fun deleteNewImageTrans(imageTrans: DBTransRecord) {
        GlobalScope.launch(Dispatchers.IO) {
            database.transRecordDao().deleteById(imageTrans.id)
            // insertImageTrans sets no transPath and saveTransResultImage sets no dataPath, so
            // either may be empty here, while srcPath is always deleted.
            if (!TextUtils.isEmpty(imageTrans.dataPath)) {
                FileUtils.delete(File(imageTrans.dataPath))
            }
            FileUtils.delete(File(imageTrans.srcPath))
            if (!TextUtils.isEmpty(imageTrans.transPath)) {
                FileUtils.delete(File(imageTrans.transPath))
            }
            EventBus.getDefault().post(HomeDataChangedEvent())
        }
    }

    fun writeFile(file: File, data: String) {
        // Deleting first means the file is fully replaced, never appended to.
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        FileTextWriter.write(file, data)
    }

    fun insertImageTrans(
        type: Int,
        from: String,
        to: String,
        list: List<LineWordsOcrBean>,
        fromSpeak: Int,
        toSpeak: Int,
        srcPath: String,
    ): Long {
        // The same guid names both files, with the suffixes ".jpg" and ".data".
        val guid = UUID.randomUUID().toString()
        val imageTransRecord = DBTransRecord()
        val imageFile = File(AppFileDirs.getImageDir(), StringFormat.format(guid, ".jpg"))
        val dataFile = File(AppFileDirs.getImageDir(), StringFormat.format(guid, ".data"))

        imageTransRecord.dataType = type
        imageTransRecord.createTime = System.currentTimeMillis()
        imageTransRecord.langFrom = from
        imageTransRecord.langTo = to
        imageTransRecord.toSpeak = toSpeak
        imageTransRecord.fromSpeak = fromSpeak
        // The source language name is looked up with TYPE_IMAGE and the target with TYPE_TEXT.
        imageTransRecord.shortForm =
            TranslateFactory.getLanguageName(TranslateFactory.TYPE_IMAGE, from)
        imageTransRecord.shortTo =
            TranslateFactory.getLanguageName(TranslateFactory.TYPE_TEXT, to)
        imageTransRecord.dataPath = dataFile.absolutePath
        imageTransRecord.srcPath = imageFile.absolutePath

        // Files are written before the insert, so an exception from writing the data file stops
        // before any row is added.
        writeFile(dataFile, JsonUtils.toJson(list))
        FileUtils.copy(File(srcPath), imageFile)
        // Returns the id the DAO gives the new row, after posting the change event.
        val id = database.transRecordDao().insert(imageTransRecord)
        EventBus.getDefault().post(HomeDataChangedEvent())
        return id
    }

    fun saveTransResultImage(
        type: Int,
        from: String,
        to: String,
        srcPath: String,
        base64Str: String,
        transResultText: String?
    ): String {
        val guid = UUID.randomUUID().toString()
        // The translated image is saved before returning, so the returned path can be used at
        // once, but the row and the source copy are made later in the background and no change
        // event is posted.
        val transImageFile = File(AppFileDirs.getImageDir(), StringFormat.format(guid, "_trans.jpg"))
        BitmapUtils.saveBase64ToFile(base64Str, transImageFile.absolutePath)
        GlobalScope.launch(Dispatchers.IO) {
            val imageTransRecord = DBTransRecord()
            // Shares the guid with the translated image, giving "<guid>.jpg" beside
            // "<guid>_trans.jpg".
            val imageFile = File(AppFileDirs.getImageDir(), StringFormat.format(guid, ".jpg"))

            imageTransRecord.dataType = type
            imageTransRecord.createTime = System.currentTimeMillis()
            imageTransRecord.langFrom = from
            imageTransRecord.langTo = to
            imageTransRecord.shortForm =
                TranslateFactory.getLanguageName(TranslateFactory.TYPE_IMAGE, from)
            imageTransRecord.shortTo = TranslateFactory.getLanguageName(TranslateFactory.TYPE_TEXT, to)
            imageTransRecord.result = transResultText
            imageTransRecord.srcPath = imageFile.absolutePath
            imageTransRecord.transPath = transImageFile.absolutePath
            FileUtils.copy(File(srcPath), imageFile)
            database.transRecordDao().insert(imageTransRecord)
        }
        return transImageFile.absolutePath
    }

    companion object {
        private var instance: DatabaseManager? = null
        fun getInstance(): DatabaseManager {
            // The check is repeated inside the lock so two threads racing past the first check
            // still build only one manager.
            if (instance == null) {
                synchronized(DatabaseManager::class.java) {
                    if (instance == null) {
                        instance = DatabaseManager(AppApplication.instance)
                    }
                }
            }
            return instance!!
        }
    }
}
