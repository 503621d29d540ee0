/*
 * Holds a query and its translated text, and its getters and setters use longer names than the
 * short fields q and t they read and write.
 */
package com.quavavo.pztranslate.http.model;

public class AiTransItem {
    // Field names are the JSON keys
    private String q;
    private String t;

    public String getQuery() {
        return q;
    }

    public String getTranslatedText() {
        return t;
    }

    public void setQuery(String query) {
        this.q = query;
    }
    public void setTranslatedText(String translatedText) {
        this.t = translatedText;
    }
}
