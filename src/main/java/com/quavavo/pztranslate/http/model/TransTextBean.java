/*
 * Response wrapper extending HttpData. Its translation field maps from the JSON key "translation"
 * by its own name.
 */
package com.quavavo.pztranslate.http.model;

public class TransTextBean extends HttpData {

    private TransTextResult translation;


    public TransTextResult getTranslation() {
        return translation;
    }

    public void setTranslation(TransTextResult translation) {
        this.translation = translation;
    }
}
