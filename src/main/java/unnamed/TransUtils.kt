/*
 * Builds the display strings for history rows: a language-pair label and a timestamp to the
 * minute.
 */
package unnamed

import com.quavavo.pztranslate.database.entity.HomeDataType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Labels of history rows. */
object TransUtils {
    /** "英语 → 中文"; conversations go both ways and get "⇄". */
    @JvmStatic
    fun langText(shortForm: String?, shortTo: String?, dataType: Int): String {
        // Only the conversation and face-to-face types are two-way. A null language becomes an
        // empty side, so ("英语", null) gives "英语 ⇄ ".
        val twoWay = dataType == HomeDataType.conversationType || dataType == HomeDataType.face2FaceType
        return "${shortForm ?: ""} ${if (twoWay) "⇄" else "→"} ${shortTo ?: ""}"
    }

    /**
     * Builds a new formatter on each call, so calls share no formatter.
     */
    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))
}
