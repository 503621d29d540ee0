/*
 * Holds a code and a trans_result string. Both fields are public and also have getters and
 * setters, so either path reads and writes the same values.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 首页翻译label demo
 */
public class HomeTransDemoBean {
    public String code;
    @SerializedName("trans_result")
    public String transResult;

    public String getCode() {
        return code;
    }

    public String getTransResult() {
        return transResult;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTransResult(String transResult) {
        this.transResult = transResult;
    }
}
