/*
 * Gson-mapped response for an image translation. It holds OCR regions, a rendered image as a
 * string from "base_64_img", the translated text, speak flags, a fast-mode recommendation and the
 * AI mode settings. It extends HttpData, and the nested OcrResult only wraps the list of
 * OcrYDRespone.Region found under "trans_ocr_result".
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;
import com.quavavo.pztranslate.http.ai.model.TranslateModeBean;
import com.quavavo.pztranslate.ocr.model.OcrYDRespone;

import java.util.List;

public class TransImageOcrBean extends HttpData {

    @SerializedName("from_speak")
    private boolean fromSpeak;
    @SerializedName("trans_ocr_result")
    private OcrResult ocrResult;
    @SerializedName("recommend_fast")
    private boolean recommendFast;
    @SerializedName("base_64_img")
    private String renderImage;
    @SerializedName("to_speak")
    private boolean toSpeak;
    @SerializedName("ai_trans_config")
    private TranslateModeBean transConfig;
    @SerializedName("trans_result_text")
    private String transResultText;

    public void setRecommendFast(boolean recommendFast) {
        this.recommendFast = recommendFast;
    }

    public void setRenderImage(String renderImage) {
        this.renderImage = renderImage;
    }

    public void setToSpeak(boolean toSpeak) {
        this.toSpeak = toSpeak;
    }

    public void setTransConfig(TranslateModeBean transConfig) {
        this.transConfig = transConfig;
    }

    public void setTransResultText(String transResultText) {
        this.transResultText = transResultText;
    }

    public OcrResult getOcrResult() {
        return ocrResult;
    }

    public String getRenderImage() {
        return renderImage;
    }

    public TranslateModeBean getTransConfig() {
        return transConfig;
    }

    public String getTransResultText() {
        return transResultText;
    }

    public boolean isFromSpeak() {
        return fromSpeak;
    }

    public boolean isRecommendFast() {
        return recommendFast;
    }

    public boolean isToSpeak() {
        return toSpeak;
    }

    public void setFromSpeak(boolean fromSpeak) {
        this.fromSpeak = fromSpeak;
    }

    public void setOcrResult(OcrResult ocrResult) {
        this.ocrResult = ocrResult;
    }

    /**
     * Static nested class, so it needs no outer instance. regions stays null when the JSON has no
     * "regions" key.
     */
    public static class OcrResult {
        private List<OcrYDRespone.Region> regions;

        public List<OcrYDRespone.Region> getRegions() {
            return regions;
        }

        public void setRegions(List<OcrYDRespone.Region> regions) {
            this.regions = regions;
        }
    }


}
