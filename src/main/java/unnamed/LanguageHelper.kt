/*
 * Loads the starting language pair by screen type, from TranslateFactory or, for screen
 * translation, from the ConfigManager cache. It then wires both labels to pickers and the switch
 * button to a swap. Picker and swap changes both go through selectLanguages, which saves the pair,
 * refreshes the labels and calls the listener once. Image, conversation with real-voice, and text
 * each save under their own pair of preference keys, while screen translation writes back to the
 * cache.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.utils.TranslateFactory

/**
 * The source/target language bar (layout view_language_bar inside [view]) of one screen type:
 * shows the two languages, opens a picker for each, swaps them, and stores the choice per type.
 */
class LanguageHelper(
    private val context: Context,
    view: View,
    private val type: Int,
    private val listener: OnLanguageChangedListener
) {
    interface OnLanguageChangedListener {
        fun onLanguageChanged()
    }

    /**
     * Public language codes; assigning them directly skips saving, the label refresh and the
     * listener.
     */
    var langFrom: String
    var langTo: String
    private val tvFrom: TextView = view.findViewById(R.id.tv_lang_from)
    private val tvTo: TextView = view.findViewById(R.id.tv_lang_to)

    init {
        // Real-voice shares the conversation pair, and any type not listed falls back to the text
        // pair.
        when (type) {
            TranslateFactory.TYPE_IMAGE -> {
                langFrom = TranslateFactory.getImageFromLang()
                langTo = TranslateFactory.getImageToLang()
            }
            TranslateFactory.TYPE_CONVERSATION, TranslateFactory.TYPE_REALVOICE -> {
                langFrom = TranslateFactory.getConversationFromLang()
                langTo = TranslateFactory.getConversationToLang()
            }
            TranslateFactory.TYPE_SCREEN -> {
                langFrom = ConfigManager.getInstance().cacheManager.from
                langTo = ConfigManager.getInstance().cacheManager.to
            }
            else -> {
                langFrom = TranslateFactory.textFromLang
                langTo = TranslateFactory.getTextToLang()
            }
        }
        tvFrom.setOnClickListener { pick(true) }
        tvTo.setOnClickListener { pick(false) }
        view.findViewById<View>(R.id.iv_lang_switch)?.setOnClickListener {
            // The swap is skipped while the source is auto, because the target picker never offers
            // auto.
            if (langFrom != "auto") selectLanguages(langTo, langFrom, true)
        }
        updateUI()
    }

    /** Sets both languages; [save] also stores them as this screen type's choice. */
    fun selectLanguages(from: String, to: String, save: Boolean) {
        langFrom = from
        langTo = to
        if (save) save()
        updateUI()
        listener.onLanguageChanged()
    }

    private fun pick(source: Boolean) {
        // The target list drops the auto entry; the source list keeps everything the type offers.
        val list = TranslateFactory.getLanguageList(type).filter { source || it.code != "auto" }
        AlertDialog.Builder(context)
            .setItems(list.map { it.name }.toTypedArray()) { dialog, which ->
                val code = list[which].code
                // The side that was not picked keeps its current code, and the choice is saved at
                // once.
                if (source) selectLanguages(code, langTo, true) else selectLanguages(langFrom, code, true)
                dialog.dismiss()
            }
            .show()
    }

    private fun updateUI() {
        // Falls back to the raw code when the type has no display name for it.
        tvFrom.text = TranslateFactory.getLanguageName(type, langFrom) ?: langFrom
        tvTo.text = TranslateFactory.getLanguageName(type, langTo) ?: langTo
    }

    /**
     * Uses the same type grouping as init, so each type saves to the store it was loaded from.
     */
    private fun save() {
        when (type) {
            TranslateFactory.TYPE_IMAGE -> put("str_image_from_lang", "str_image_to_lang")
            TranslateFactory.TYPE_CONVERSATION, TranslateFactory.TYPE_REALVOICE ->
                put("str_conversation_from_lang", "str_conversation_to_lang")
            TranslateFactory.TYPE_SCREEN -> {
                ConfigManager.getInstance().cacheManager.from = langFrom
                ConfigManager.getInstance().cacheManager.to = langTo
            }
            else -> put("str_text_from_lang", "str_text_to_lang")
        }
    }

    private fun put(fromKey: String, toKey: String) {
        PrefsUtil.putString(context, fromKey, langFrom)
        PrefsUtil.putString(context, toKey, langTo)
    }
}
