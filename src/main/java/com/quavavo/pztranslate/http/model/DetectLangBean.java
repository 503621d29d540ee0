/*
 * Response data for a detected language, holding a lang string and a name string, both read from
 * JSON keys of the same names.
 */
package com.quavavo.pztranslate.http.model;

public class DetectLangBean extends HttpData {
    private String lang;
    private String name;

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }
}
