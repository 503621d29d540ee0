package unnamed

/**
 * The OCR channel the app's image recognition runs on; its text results join lines with "\n1.".
 */
object ChannelConfig {
    private const val OCR_CHANNEL = "huoshan"

    @JvmStatic
    fun getOcrChannel(): String = OCR_CHANNEL
}
