package unnamed

/**
 * Normalises an OCR colour ("#rgb", "#rrggbb", "rrggbb", "#aarrggbb" or "r,g,b") to "#RRGGBB";
 * null when the text is no colour.
 */
object ColorParser {
    @JvmStatic
    fun parseColor(color: String?): String? {
        val text = color?.trim() ?: return null
        val parts = text.split(",")
        if (parts.size == 3) {
            val rgb = parts.map { it.trim().toIntOrNull() ?: return null }
            if (rgb.any { it !in 0..255 }) return null
            return String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2])
        }
        var hex = text.removePrefix("#")
        if (hex.length == 3) hex = hex.map { "$it$it" }.joinToString("")
        if (hex.length == 8) hex = hex.substring(2)
        if (hex.length != 6 || hex.any { Character.digit(it, 16) < 0 }) return null
        return "#" + hex.uppercase()
    }
}
