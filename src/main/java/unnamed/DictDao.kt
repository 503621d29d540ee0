package unnamed

import androidx.room.Dao
import com.quavavo.pztranslate.database.entity.DBDictRecord

/** Data access for dicts, the vocabulary book; Room's generated body is DictDao_Impl. */
@Dao
interface DictDao {
    /** A word already stored is replaced, since word is unique. */
    fun insert(record: DBDictRecord): Long
    fun delete(id: Long)
    fun deleteAll()
    fun findByWord(word: String?): DBDictRecord?
    fun queryPage(limit: Int, offset: Int): List<DBDictRecord>
}
