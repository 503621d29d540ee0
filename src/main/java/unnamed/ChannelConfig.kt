package unnamed

/**
 * The OCR channel screen translation uses: sent as ocr_channel with the config request, recorded
 * as the OCR engine, and the channel whose joined results use the "\n1." separator.
 */
object ChannelConfig {
    private const val OCR_CHANNEL = "huoshan"

    @JvmStatic
    fun getOcrChannel(): String = OCR_CHANNEL
}
