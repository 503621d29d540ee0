package unnamed

import java.io.File

/** Writes one saved conversation, each turn as original and translation, to a text file. */
object ExportUtil {
    /** Null when the conversation has no rows. Runs on the calling thread (database read). */
    @JvmStatic
    fun export(taskId: Long): File? {
        val rows = DatabaseManager.getInstance().database.conversationDao().getByTaskId(taskId)
        if (rows.isNullOrEmpty()) return null
        val sb = StringBuilder()
        for (row in rows) {
            sb.append(TransUtils.formatTime(row.createTime)).append("\n")
                .append(row.original).append("\n").append(row.result).append("\n\n")
        }
        return AppFileUtils.writeTextToTimestampedFile(sb.toString())
    }
}
