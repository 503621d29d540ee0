package unnamed

import com.quavavo.pztranslate.database.entity.HomeDataType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Labels of history rows: the language pair and the time. */
object TransUtils {
    /** "中文 → 英语"; the two-way voice records show "⇄". */
    fun langText(shortForm: String?, shortTo: String?, dataType: Int): String {
        val twoWay = dataType == HomeDataType.conversationType || dataType == HomeDataType.face2FaceType
        return "${shortForm ?: ""} ${if (twoWay) "⇄" else "→"} ${shortTo ?: ""}"
    }

    fun formatTime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}
