/*
 * Caches language lists for several translation modes, answers code and name lookups over them,
 * and reads each mode's saved source and target codes from preferences. Lists load lazily, on
 * first use. Text and screen lists come from resource string arrays via parseLanguageArray. Voice,
 * image, prompt and name data come from one JSON payload (local file first, then the bundled
 * asset) that applyVoiceLanguages spreads over several fields at once. requestAudioLanguages
 * fetches the same payload from the network, applies it in memory and saves it to the local file
 * that later loads read first. The lookup methods call a loader before reading a field with !!, so
 * their non-null reads depend on that load having filled the field.
 */
package com.quavavo.pztranslate.utils

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.HomeLanguageApi
import com.quavavo.pztranslate.http.model.HomeTransDemoBean
import com.quavavo.pztranslate.http.model.LanguageBean
import com.quavavo.pztranslate.http.model.LanguagesBean
import com.quavavo.pztranslate.http.model.VoiceLangBean
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppFileDirs
import unnamed.FileTextWriter
import unnamed.AppFileUtils
import unnamed.JsonUtils
import unnamed.PrefsUtil

/**
 * 翻译语言工厂 对外提供语言查询 语言缓存工具
 *
 */
object TranslateFactory {

    /**
     * Text-mode list parsed from R.array.text_language_from; getLanguageList also returns it for
     * every type without its own branch.
     */
    private var textLanguagesFrom: List<LanguageBean>? = null

    /**
     * Filled only by applyVoiceLanguages, from a non-empty voiceAll section.
     */
    private var voiceLanguages: List<LanguageBean>? = null//all voice
    private var imageLanguages: List<LanguageBean>? = null//all image
    private var screenLanguages: List<LanguageBean>? = null
    private var normalLanguages: List<LanguageBean>? = null//all text
    private var normalLanguagesNoAuto: List<LanguageBean>? = null
    private var audioNormalLanguages: List<LanguageBean>? = null//voice common
    private var imageNormalLanguages: List<LanguageBean>? = null//image common
    private var screenNormalLanguages: List<LanguageBean>? = null
    private var homeTransDemos: List<HomeTransDemoBean>? = null
    /**
     * Taken from the payload's voicePromptText section and keyed by language code;
     * getLocalizedName falls back to the "en" entry.
     */
    private var translatedNames: Map<String, String>? = null//找不到时取 en
    /**
     * Taken from the payload's voicePromptLang section; read by getHoldToTalkPrompt.
     */
    private var holdToTalkPrompts: Map<String, String>? = null//key 为 azure:en-GB 这样的语音代码

    /**
     * The values are not contiguous. Only TEXT, CONVERSATION, REALVOICE, IMAGE and SCREEN have
     * their own lists; SPEECH, AUDIO, SCREEN_NORMAL and HOME fall through to the text lists.
     */
    const val TYPE_TEXT = 1
    const val TYPE_CONVERSATION = 2//双向语音 对话模式
    const val TYPE_IMAGE = 3 //图片翻译
    const val TYPE_REALVOICE = 4//即时语音
    const val TYPE_SPEECH = 15//演讲模式
    const val TYPE_AUDIO = 16//语音翻译
    const val TYPE_SCREEN = 17 //屏幕翻译
    const val TYPE_SCREEN_NORMAL = 18//屏幕翻译的常用语言
    const val TYPE_HOME = 22//home

    //region 文本翻译语言,包含自动
    //从sp读取语言
    val textFromLang: String
        get() = PrefsUtil.getString(AppApplication.context, "str_text_from_lang", "auto")

    /**
     * Returns "zh-CHS" while nothing has been stored under this key.
     */
    fun getTextToLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_text_to_lang", "zh-CHS")
    }

    /**
     * Types without their own branch, such as TYPE_AUDIO, get the text list, which
     * ensureLanguagesLoaded loads for them too.
     */
    fun getLanguageList(type: Int): List<LanguageBean> {
        // Loads the matching field first, so the !! reads below see the list that was just parsed.
        ensureLanguagesLoaded(type)
        return when (type) {
            TYPE_CONVERSATION, TYPE_REALVOICE -> voiceLanguages!!
            TYPE_IMAGE -> imageLanguages!!
            TYPE_SCREEN -> screenLanguages!!
            TYPE_TEXT -> textLanguagesFrom!!
            else -> textLanguagesFrom!!
        }
    }

    //你选择的语言是否有在语言列表中
    private fun containsLanguageCode(type: Int, lang: String): Boolean {
        // Linear scan on an exact code match; textCode is not compared here.
        for (bean in getLanguageList(type)) {
            if (bean.code == lang) {
                return true
            }
        }
        return false
    }

    //返回列表中可用的语言代码，找不到时按来源语言给出默认值
    fun resolveLanguage(type: Int, from: String, to: String): String {
        // Example: to = "en-GB" is not in the list, but its prefix "en" is, so "en" is returned.
        if (containsLanguageCode(type, to)) {
            return to
        }

        // Only the part before the first hyphen is tried, so "azure:en-GB" becomes "azure:en".
        val pos = to.indexOf("-")
        if (pos > -1) {
            val language = to.substring(0, pos)
            if (containsLanguageCode(type, language)) {
                return language
            }
        }
        // Last fallback ignores the list: from "zh-CHS" gives "en", and any other from gives
        // "zh-CHS". The result is not checked against the list.
        return if (TextUtils.equals(from, "zh-CHS")) "en" else "zh-CHS"
    }

    /**
     * Replaces a stored or default "auto" source with "zh-CHS"; any other stored value is left as
     * it is.
     */
    fun fixAutoFromLanguage() {
        val fromLang: String = textFromLang
        if (fromLang == "auto") {
            PrefsUtil.putString(
                AppApplication.context,
                "str_text_from_lang",
                "zh-CHS"
            )
        }
    }

    /**
     * Each branch loads only while its field is null, so repeated calls cost one null check. The
     * else branch recurses once with TYPE_TEXT.
     */
    fun ensureLanguagesLoaded(type: Int) {
        when (type) {
            TYPE_TEXT -> {
                if (textLanguagesFrom == null) {
                    textLanguagesFrom =
                        parseLanguageArray(R.array.text_language_from)
                }
            }

            // Voice and image lists come from the same JSON, so one load fills both.
            TYPE_CONVERSATION, TYPE_REALVOICE -> {
                if (voiceLanguages == null) {
                    loadVoiceLanguages()
                }
            }

            TYPE_IMAGE -> {
                if (imageLanguages == null) {
                    loadVoiceLanguages()
                }
            }

            TYPE_SCREEN -> {
                if (screenLanguages == null) {
                    screenLanguages = parseLanguageArray(R.array.screen_language)
                }
            }

            else -> ensureLanguagesLoaded(TYPE_TEXT)
        }
    }

    /**
     * The "auto" code gets a fixed Chinese label before the list is scanned. An unmatched code
     * returns null.
     */
    fun getLanguageName(type: Int, code: String): String? {
        ensureLanguagesLoaded(type)
        if (TextUtils.equals(code, "auto")) {
            return "自动检测"
        }

        for (bean in getLanguageList(type)) {
            if (bean.code == code) {
                return bean.name
            }
        }
        return null
    }

    //endregion

    //region 图片翻译语言
    fun getImageFromLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_image_from_lang", "auto")
    }

    fun getImageToLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_image_to_lang", "zh-CHS")
    }

    //endregion
    fun getNormalLanguageList(type: Int): List<LanguageBean> {
        // The first call parses all four common lists whatever type is asked for. Later calls only
        // read the cache.
        if (normalLanguages == null) {
            normalLanguages = parseLanguageArray(R.array.normal_language)
        }
        if (audioNormalLanguages == null) {
            audioNormalLanguages = parseLanguageArray(R.array.audio_normal_language)
        }
        if (screenNormalLanguages == null) {
            screenNormalLanguages =
                parseLanguageArray(R.array.screen_normal_language)
        }
        // The image common list exists only in the JSON payload. That load may also replace
        // audioNormalLanguages with the payload's voiceCommon section when it is non-empty.
        if (imageNormalLanguages == null) {
            loadVoiceLanguages()
        }

        return when (type) {
            TYPE_SCREEN -> screenNormalLanguages!!
            TYPE_TEXT -> normalLanguages!!
            TYPE_CONVERSATION, TYPE_REALVOICE -> audioNormalLanguages!!
            TYPE_IMAGE -> imageNormalLanguages!!
            else -> normalLanguages!!
        }
    }

    /**
     * Kept apart from normalLanguages; it is parsed from its own array, which has no
     * automatic-detect entry.
     */
    fun getNormalLanguagesNoAuto(): List<LanguageBean> {
        if (normalLanguagesNoAuto == null) {
            normalLanguagesNoAuto =
                parseLanguageArray(R.array.normal_language_noauto)
        }
        return normalLanguagesNoAuto!!
    }

    //region 双向语音 TYPE_CONVERSATION
    fun getConversationFromLang(): String {
        // Voice preferences hold prefixed codes such as "azure:zh-CN". Text preferences hold plain
        // codes such as "zh-CHS".
        return PrefsUtil.getString(AppApplication.context, "str_conversation_from_lang", "azure:zh-CN")
    }

    fun getConversationToLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_conversation_to_lang", "azure:en-GB")
    }

    /**
     * Uses its own key, so this target is stored apart from the conversation target above.
     */
    fun getConversationUserToLang(): String {
        return PrefsUtil.getString(AppApplication.context, "string_conversation_user_to_lang", "azure:en-GB")
    }
    //endregion

    //region RealVoice

    fun getRealVoiceFromLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_realvoice_from_lang", "zh-CHS")
    }

    fun getRealVoiceToLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_realvoice_to_lang", "en")
    }

    //endregion
    //region Audio
    fun getAudioFromLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_audio_from_lang", "azure:zh-CN")
    }

    fun getAudioToLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_audio_to_lang", "azure:en-GB")
    }

    //endregion

    //region 演讲模式
    fun getConversationFromVoiceLang(): String {
        // Reads the same keys and defaults as the conversation getters, so speech mode and
        // conversation mode always share one stored pair.
        return PrefsUtil.getString(AppApplication.context, "str_conversation_from_lang", "azure:zh-CN")
    }

    fun getConversationToVoiceLang(): String {
        return PrefsUtil.getString(AppApplication.context, "str_conversation_to_lang", "azure:en-GB")
    }

    /**
     * Maps a voice-list code to that entry's textCode. It returns null when no entry matches or
     * the voice list never loaded.
     */
    private fun getTextCodeByCode(code: String): String? {
        ensureLanguagesLoaded(TYPE_CONVERSATION);//加载语音语言
        // Reloads only if voiceLanguages is still null, because loadVoiceLanguages checks that
        // field, not holdToTalkPrompts.
        if (holdToTalkPrompts == null) {
            loadVoiceLanguages()
        }
        var textCode: String? = null

        voiceLanguages?.let {
            for (item in it) {
                if (item.code == code) {
                    textCode = item.textCode
                    break
                }
            }
        }
        return textCode
    }

    //获取翻译首页的翻译示例
    fun findHomeTransDemo(code: String): HomeTransDemoBean? {
        if (homeTransDemos == null) {
            // Demos come only from the bundled asset, never from the local file or the network.
            loadHomeTransDemos()
        }

        val textCode = getTextCodeByCode(code)
        var bean: HomeTransDemoBean? = null

        homeTransDemos?.let {
            for (item in homeTransDemos!!) {
                if (item.code == textCode) {
                    bean = item
                    break
                }
            }
        }
        return bean
    }

    /**
     * Returns the first entry, in list order, whose code or textCode equals the argument, so
     * either kind of code finds it.
     */
    private fun findLanguageByCode(type: Int, code: String): LanguageBean? {
        for (item in getLanguageList(type)) {
            if (item.code == code || code == item.textCode) {
                return item
            }
        }
        return null
    }

    fun getLocalizedName(code: String): String? {
        if (translatedNames == null) {
            loadVoiceLanguages()
        }
        val name: String?
        if (translatedNames!!.containsKey(code)) {
            name = translatedNames!!.get(code)
        } else {
            name = translatedNames!!.get("en")
        }
        return name
    }

    /**
     * 根据语言代码取 holdToTalkPrompts 中对应的文字，找不到时取 azure:en-GB 的
     *
     * @param code 语音语言列表中的语言代码
     */
    fun getHoldToTalkPrompt(code: String): String? {
        // holdToTalkPrompts is keyed by the voice code; its textCode only picks out Chinese. A code
        // missing from holdToTalkPrompts falls back to the "azure:en-GB" entry.
        ensureLanguagesLoaded(TYPE_CONVERSATION);//加载语音语言

        if (holdToTalkPrompts == null) {
            loadVoiceLanguages()
        }

        var bean: LanguageBean? = null
        // Used when the code is not in the voice list: it is not "zh-CHS", so lookup continues in
        // holdToTalkPrompts.
        var textCode: String = "azure:en-GB"

        voiceLanguages?.let {
            for (item in voiceLanguages!!) {
                if (item.code == code) {
                    bean = item
                    break
                }
            }

            if (bean != null) {
                textCode = bean!!.textCode
            }

            //中文对应按住说中文
            if (textCode == "zh-CHS") {
                return "按住说中文"
            }
        }
        var prompt: String? = null

        // Looked up by the original voice code, not by textCode. Example: "azure:fr-FR" with no
        // map entry returns the "azure:en-GB" prompt.
        if (holdToTalkPrompts!!.containsKey(code)) {
            prompt = holdToTalkPrompts!!.get(code)
        } else {
            prompt = holdToTalkPrompts!!.get("azure:en-GB")
        }
        return prompt
    }

    //endregion

    //region parse

    fun loadVoiceLanguages() {
        // Runs while the voice list or an image list is null. A section that the parsed payload
        // leaves empty stays null, and the next call parses again.
        if (voiceLanguages == null || imageLanguages == null || imageNormalLanguages == null) {
            //本地优先
            val srcFile = File(AppFileDirs.getRootDir(), "languages.json")
            // A file that is missing or empty falls back to the bundled asset.
            var jsStr = ""
            if (srcFile.exists()) {
                jsStr = FileTextWriter.readText(srcFile.absolutePath)
            }
            if (TextUtils.isEmpty(jsStr)) {
                jsStr = AppFileUtils.getAssetFileContent("languages.json")
            }
            // The parsed bean goes to applyVoiceLanguages, which fills the voice, image, prompt
            // and name fields from this one payload.
            val voiceBean = JsonUtils.fromJson(jsStr, VoiceLangBean::class.java)
            applyVoiceLanguages(voiceBean)
        }
    }

    fun loadHomeTransDemos() {
        if (homeTransDemos == null) {
            val jsStr = AppFileUtils.getAssetFileContent("lang_data.json")
            // The anonymous TypeToken subclass keeps the List<HomeTransDemoBean> element type,
            // which a plain class literal would lose.
            val type: Type = object : TypeToken<List<HomeTransDemoBean>>() {
            }.getType()
            homeTransDemos = JsonUtils.fromJson<List<HomeTransDemoBean>?>(jsStr, type)
        }
    }

    /**
     * Each entry must have at least three comma-separated fields, which go in order to the
     * LanguageBean constructor. Fewer fields throw an index error. A fourth field becomes textCode
     * only when there are exactly four.
     */
    private fun parseLanguageArray(id: Int): MutableList<LanguageBean> {
        val beans: MutableList<LanguageBean> = ArrayList()
        val values: Array<String> = AppApplication.context.resources
            .getStringArray(id);
        for (strValue in values) {
            val items = strValue.split(",")
            val bean = LanguageBean(items[0], items[1], items[2])
            if (items.size == 4) {
                bean.textCode = items[3]
            }
            beans.add(bean)
        }
        return beans
    }

    //endregion

    fun requestAudioLanguages() {
        // The request is bound to the application lifecycle rather than to a screen.
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(HomeLanguageApi())
            .request(object : OnHttpListener<LanguagesBean> {

                // The cache is updated right away. The file write runs afterwards on the IO
                // dispatcher, so the two happen in that order.
                override fun onHttpSuccess(data: LanguagesBean) {
                    //更新语言缓存
                    applyVoiceLanguages(data.languages)

                    //保存到文件
                    GlobalScope.launch(Dispatchers.IO) {
                        // Same path that loadVoiceLanguages reads first, so a saved response
                        // outranks the bundled asset on later loads.
                        val destFile = File(AppFileDirs.getRootDir(), "languages.json")
                        val dataStr = JsonUtils.toJson(data.languages)
                        writeFile(destFile, dataStr)
                    }
                }

                // On failure nothing changes, and the cached or bundled lists stay in use.
                override fun onHttpFail(e: Throwable?) {
                }
            });
    }

    private fun writeFile(destFile: File, jsStr: String) {
        // Deletes and recreates the file, so the write replaces any earlier content.
        if (destFile.exists()) {
            destFile.delete()
        }
        destFile.createNewFile();
        FileTextWriter.write(destFile, jsStr)
    }

    /**
     * Each section replaces its field only when it is non-null and non-empty, so a partial payload
     * keeps the earlier values of the other sections. Text, screen and plain common lists are
     * never touched here.
     */
    fun applyVoiceLanguages(voiceBean: VoiceLangBean) {
        voiceBean.voiceAll?.let {
            if (it.isNotEmpty()) {
                voiceLanguages = voiceBean.voiceAll
            }
        }
        voiceBean.voiceCommon?.let {
            if (it.isNotEmpty()) {
                audioNormalLanguages = voiceBean.voiceCommon
            }
        }
        voiceBean.voicePromptText?.let {
            if (it.isNotEmpty()) {
                translatedNames = voiceBean.voicePromptText
            }
        }
        voiceBean.voicePromptLang?.let {
            if (it.isNotEmpty()) {
                holdToTalkPrompts = voiceBean.voicePromptLang
            }
        }

        //image 语言
        voiceBean.imageAll?.let {
            if (it.isNotEmpty()) {
                imageLanguages = voiceBean.imageAll
            }
        }
        voiceBean.imageCommon?.let {
            if (it.isNotEmpty()) {
                imageNormalLanguages = voiceBean.imageCommon
            }
        }
    }

}
