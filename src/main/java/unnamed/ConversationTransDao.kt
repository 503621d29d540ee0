/*
 * Rows are DBZConversationJTrans records tied to a task id. The two page reads order their
 * arguments differently: getPageByTaskId takes limit then offset, while getPageBeforeId takes the
 * start id first, then limit.
 */
package unnamed

import androidx.room.Dao
import com.quavavo.pztranslate.database.entity.DBZConversationJTrans

/** Data access for conversation_trans; Room's generated body is ConversationTransDao_Impl. */
@Dao
interface ConversationTransDao {
    fun insert(task: DBZConversationJTrans): Long
    fun delete(task: DBZConversationJTrans)
    fun deleteById(id: Long)
    fun deleteByTaskId(taskId: Long)
    fun deleteAll()
    fun getByTaskId(taskId: Long): List<DBZConversationJTrans>
    fun getAll(): List<DBZConversationJTrans>
    fun getRecent(): List<DBZConversationJTrans>
    fun getPageByTaskId(limit: Int, offset: Int, taskId: Long): List<DBZConversationJTrans>
    fun getPageBeforeId(startId: Long, limit: Int, taskId: Long): List<DBZConversationJTrans>
}
