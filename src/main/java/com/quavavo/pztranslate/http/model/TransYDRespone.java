/*
 * Plain result of a translation call: an error code with a message, the language pair, the
 * translated text, a rendered image and a fast-mode flag. The two-argument constructor builds a
 * response that carries only errorCode and msg, leaving the other fields null or false. The
 * no-argument one lets JSON mapping or setters fill the fields.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class TransYDRespone {

    private String errorCode;
    private String lanFrom;
    private String lanTo;
    private String msg;


    private boolean recommendFast;
    @SerializedName("render_image")
    private String renderImage;
    private String transResultText;

    public String getErrorCode() {
        return errorCode;
    }

    public String getLanFrom() {
        return lanFrom;
    }

    public String getLanTo() {
        return lanTo;
    }

    public String getMsg() {
        return msg;
    }

    public String getRenderImage() {
        return renderImage;
    }

    public String getTransResultText() {
        return transResultText;
    }

    public boolean isRecommendFast() {
        return recommendFast;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLanFrom(String lanFrom) {
        this.lanFrom = lanFrom;
    }

    public void setLanTo(String lanTo) {
        this.lanTo = lanTo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecommendFast(boolean recommendFast) {
        this.recommendFast = recommendFast;
    }

    public void setRenderImage(String renderImage) {
        this.renderImage = renderImage;
    }

    public void setTransResultText(String transResultText) {
        this.transResultText = transResultText;
    }

    public TransYDRespone() {
    }

    public TransYDRespone(String errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

}
