/*
 * Holds language lists for the image and voice features, each split into a full list and a common
 * list, plus two string-to-string maps for voice prompts. There is no @SerializedName here, so any
 * JSON mapping uses the field names as keys. Absent lists or maps stay null rather than empty.
 */
package com.quavavo.pztranslate.http.model;

import java.util.List;
import java.util.Map;

public class VoiceLangBean {

    private List<LanguageBean> imageAll;
    private List<LanguageBean> imageCommon;
    private List<LanguageBean> voiceAll;
    private List<LanguageBean> voiceCommon;
    /**
     * The getters hand back the stored map itself, so changes made through a returned map show up
     * in this object.
     */
    private Map<String, String> voicePromptLang;
    private Map<String, String> voicePromptText;

    public List<LanguageBean> getImageAll() {
        return imageAll;
    }

    public List<LanguageBean> getImageCommon() {
        return imageCommon;
    }

    public List<LanguageBean> getVoiceAll() {
        return voiceAll;
    }

    public List<LanguageBean> getVoiceCommon() {
        return voiceCommon;
    }

    public Map<String, String> getVoicePromptLang() {
        return voicePromptLang;
    }

    public Map<String, String> getVoicePromptText() {
        return voicePromptText;
    }

    public void setImageAll(List<LanguageBean> imageAll) {
        this.imageAll = imageAll;
    }

    public void setImageCommon(List<LanguageBean> imageCommon) {
        this.imageCommon = imageCommon;
    }

    public void setVoiceAll(List<LanguageBean> voiceAll) {
        this.voiceAll = voiceAll;
    }

    public void setVoiceCommon(List<LanguageBean> voiceCommon) {
        this.voiceCommon = voiceCommon;
    }

    public void setVoicePromptLang(Map<String, String> voicePromptLang) {
        this.voicePromptLang = voicePromptLang;
    }

    public void setVoicePromptText(Map<String, String> voicePromptText) {
        this.voicePromptText = voicePromptText;
    }
}
