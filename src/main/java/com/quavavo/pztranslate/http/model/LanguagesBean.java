/*
 * Response data wrapping a single VoiceLangBean under the JSON key languages, which is null when
 * that key is absent.
 */
package com.quavavo.pztranslate.http.model;

public class LanguagesBean extends HttpData {
    private VoiceLangBean languages;

    public VoiceLangBean getLanguages() {
        return languages;
    }

    public void setLanguages(VoiceLangBean languages) {
        this.languages = languages;
    }
}
