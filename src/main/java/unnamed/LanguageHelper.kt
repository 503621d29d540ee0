package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.utils.TranslateFactory

/**
 * The source/target language bar of a screen. [view] holds the two language names (tv_lang_from,
 * tv_lang_to; a tap opens the language list of [type]) and the swap button (iv_lang_swap). The
 * choice is kept per type in the same preferences TranslateFactory reads; screen translation keeps
 * it in its SettingsStore.
 */
class LanguageHelper(
    private val context: Context,
    view: View,
    private val type: Int,
    private val listener: OnLanguageChangedListener?
) {
    interface OnLanguageChangedListener {
        fun onLanguageChanged()
    }

    private val fromView: TextView? = view.findViewById(R.id.tv_lang_from)
    private val toView: TextView? = view.findViewById(R.id.tv_lang_to)

    var langFrom: String = when (type) {
        TranslateFactory.TYPE_TEXT -> TranslateFactory.textFromLang
        TranslateFactory.TYPE_IMAGE -> TranslateFactory.getImageFromLang()
        TranslateFactory.TYPE_REALVOICE -> TranslateFactory.getRealVoiceFromLang()
        TranslateFactory.TYPE_SCREEN -> ConfigManager.getInstance().getCacheManager().from
        else -> PrefsUtil.getString(AppApplication.context, "str_${type}_from_lang", "auto")
    }
        private set

    var langTo: String = when (type) {
        TranslateFactory.TYPE_TEXT -> TranslateFactory.getTextToLang()
        TranslateFactory.TYPE_IMAGE -> TranslateFactory.getImageToLang()
        TranslateFactory.TYPE_REALVOICE -> TranslateFactory.getRealVoiceToLang()
        TranslateFactory.TYPE_SCREEN -> ConfigManager.getInstance().getCacheManager().to
        else -> PrefsUtil.getString(AppApplication.context, "str_${type}_to_lang", "zh-CHS")
    }
        private set

    init {
        fromView?.setOnClickListener { pick(true) }
        toView?.setOnClickListener { pick(false) }
        view.findViewById<View>(R.id.iv_lang_swap)?.setOnClickListener {
            if (langFrom != "auto") selectLanguages(langTo, langFrom, true)
        }
        showNames()
    }

    /** Sets both languages and stores them; [notify] tells the listener. */
    fun selectLanguages(from: String, to: String, notify: Boolean) {
        langFrom = from
        langTo = to
        val prefix = when (type) {
            TranslateFactory.TYPE_TEXT -> "str_text"
            TranslateFactory.TYPE_IMAGE -> "str_image"
            TranslateFactory.TYPE_REALVOICE -> "str_realvoice"
            else -> "str_$type"
        }
        if (type == TranslateFactory.TYPE_SCREEN) {
            ConfigManager.getInstance().getCacheManager().from = from
            ConfigManager.getInstance().getCacheManager().to = to
        } else {
            PrefsUtil.putString(AppApplication.context, "${prefix}_from_lang", from)
            PrefsUtil.putString(AppApplication.context, "${prefix}_to_lang", to)
        }
        showNames()
        if (notify) listener?.onLanguageChanged()
    }

    private fun pick(isFrom: Boolean) {
        val list = TranslateFactory.getLanguageList(type).filter { isFrom || it.code != "auto" }
        AlertDialog.Builder(context)
            .setItems(list.map { it.name }.toTypedArray()) { _, which ->
                val code = list[which].code
                if (isFrom) selectLanguages(code, langTo, true) else selectLanguages(langFrom, code, true)
            }
            .show()
    }

    private fun showNames() {
        fromView?.text = TranslateFactory.getLanguageName(type, langFrom) ?: langFrom
        toView?.text = TranslateFactory.getLanguageName(type, langTo) ?: langTo
    }
}
