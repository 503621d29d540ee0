/*
 * Response extending HttpData that carries one string from the JSON key "tts_file", exposed as
 * ttsFile.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class TtsBean extends HttpData {

    @SerializedName("tts_file")
    private String ttsFile;

    public String getTtsFile() {
        return ttsFile;
    }

    public void setTtsFile(String ttsFile) {
        this.ttsFile = ttsFile;
    }
}
