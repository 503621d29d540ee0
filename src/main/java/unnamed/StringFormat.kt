package unnamed

/** Joins text pieces; null pieces count as empty. */
object StringFormat {

    @JvmStatic
    fun format(vararg parts: String?): String = parts.joinToString("") { it ?: "" }

    @JvmStatic
    fun append(text: String?, more: String?): String = format(text, more)
}
