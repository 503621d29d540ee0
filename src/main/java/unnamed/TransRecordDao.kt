/*
 * Declares the storage operations for translation records: inserts, deletes, a duration update, a
 * cleanup, and page queries. The page queries are newest-first or keyed by id, and some are
 * filtered by one, two or four dataType values.
 */
package unnamed

import androidx.room.Dao
import com.quavavo.pztranslate.database.entity.DBTransRecord

/** Data access for trans_record; Room's generated body is TransRecordDao_Impl. */
@Dao
interface TransRecordDao {
    fun insert(task: DBTransRecord): Long
    fun deleteRecord(task: DBTransRecord)
    fun deleteById(id: Long)
    fun updateDuration(id: Long, duration: Int)
    fun deleteAll()
    fun getAllRecords(): List<DBTransRecord>
    /**
     * index is the number of rows to skip, not a page number.
     */
    fun getPage(pageSize: Int, index: Int): List<DBTransRecord>
    fun getRecentRecords(): List<DBTransRecord>
    /**
     * Continues a list from the last id seen. Only smaller ids are returned, highest first.
     */
    fun getRecordsBefore(lastId: Long, limit: Int): List<DBTransRecord>
    fun getById(id: Long): DBTransRecord?
    fun getByDataTypes(pageSize: Int, index: Int, dataType1: Int, dataType2: Int, dataType3: Int, dataType4: Int): List<DBTransRecord>
    fun getByTwoDataTypes(pageSize: Int, index: Int, dataType1: Int, dataType2: Int): List<DBTransRecord>
    fun getByDataType(pageSize: Int, index: Int, dataType: Int): List<DBTransRecord>

    /** Removes conversation and face-to-face records that have no conversation rows left. */
    fun cleanUp()
}
