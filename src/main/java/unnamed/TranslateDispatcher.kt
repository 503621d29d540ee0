/*
 * Picks one translation engine per mode, based on its supplier, and forwards translate and chat
 * calls to it; release closes that engine.
 */
package unnamed

import com.quavavo.pztranslate.http.ai.model.TranslateModeBean

class TranslateDispatcher(val modeBean: TranslateModeBean) {
    /**
     * Chosen once at construction: "huoshan" and "gpt" use ChatEngine, "ali" uses AliEngine, and
     * any other supplier uses DefaultEngine.
     */
    val engine: TranslateEngine = when (modeBean.supplier) {
        "huoshan", "gpt" -> {
            ChatEngine(modeBean)
        }
        "ali" -> {
            AliEngine(modeBean)
        }
        else -> {
            DefaultEngine(modeBean)
        }
    }

    fun release() {
        engine.close()
    }

    fun getTag() : String? {
        return modeBean.channel
    }

    fun translate(messages: List<Map<String, Any>>, callback: TranslateEngine.ResponseCallback) {
        engine.translate(messages, callback)
    }

    fun chat(messages: List<Map<String, Any>>, callback: TranslateEngine.ResponseCallback) {
        engine.chat(messages, callback)
    }
}
