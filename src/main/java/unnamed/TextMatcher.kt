/*
 * Returns true when a text contains at least one letter from a script tied to the language code. A
 * null or empty code or text returns false.
 */
package unnamed

/**
 * Tells whether a text is written in the script of a language code.
 */
object TextMatcher {
    @JvmStatic
    fun matches(lang: String?, text: String?): Boolean {
        if (lang.isNullOrEmpty() || text.isNullOrEmpty()) return false
        // Only the lowercased part before the first hyphen is compared, so zh-TW becomes zh. Any
        // code not listed is checked against Latin.
        val scripts = when (lang.lowercase().substringBefore('-')) {
            "zh", "zh_cn", "zh_tw", "yue" -> setOf(Character.UnicodeScript.HAN)
            "ja", "jp" -> setOf(Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA, Character.UnicodeScript.HAN)
            "ko", "kor" -> setOf(Character.UnicodeScript.HANGUL)
            "ru", "uk", "bg", "be", "sr", "kk", "mn" -> setOf(Character.UnicodeScript.CYRILLIC)
            "ar", "fa", "ur" -> setOf(Character.UnicodeScript.ARABIC)
            "th" -> setOf(Character.UnicodeScript.THAI)
            "el" -> setOf(Character.UnicodeScript.GREEK)
            "he" -> setOf(Character.UnicodeScript.HEBREW)
            "hi", "mr", "ne" -> setOf(Character.UnicodeScript.DEVANAGARI)
            else -> setOf(Character.UnicodeScript.LATIN)
        }
        // One matching letter is enough. Digits or punctuation alone never match. A Japanese text
        // written only in kanji passes through Han.
        return text.codePoints().anyMatch { Character.isLetter(it) && Character.UnicodeScript.of(it) in scripts }
    }
}
