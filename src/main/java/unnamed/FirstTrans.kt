package unnamed

/**
 * The channel the cloud fallback translates OCR lines under: the lines come from the OCR channel,
 * so their query is built and split the way that channel joins them.
 */
class FirstTrans private constructor() {

    fun firstTrans(): String = ChannelConfig.getOcrChannel()

    companion object {
        val instance: FirstTrans by lazy { FirstTrans() }
    }
}
