package unnamed

/**
 * Mainland China mobile number: 11 digits starting with 1 and a second digit 3-9.
 */
object PhoneValidator {
    private val PATTERN = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isPhoneNumber(phone: String): Boolean = PATTERN.matches(phone)
}
