package unnamed

/**
 * An LLM translation engine chosen by TranslateDispatcher from the model's supplier.
 */
interface TranslateEngine {

    interface ResponseCallback {
        fun onSuccess(data: String, done: Boolean, count: Int, elapsed: Long)
        fun onWriteError(reason: String, code: Int)
    }

    fun translate(messages: List<Map<String, Any>>, callback: ResponseCallback)

    fun chat(messages: List<Map<String, Any>>, callback: ResponseCallback)

    fun close()
}
