/*
 * Response data with the parts of a signed request: app key, current time, salt and sign strings,
 * plus an OCR URL mapped from the key ocr_url.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class CloudSignBean extends HttpData {

    private String appKey;
    /**
     * curtime is kept as the string the JSON holds, and nothing here parses it as a number.
     */
    private String curtime;

    @SerializedName("ocr_url")
    private String ocrUrl;

    private String salt;
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCurtime() {
        return curtime;
    }

    public String getOcrUrl() {
        return ocrUrl;
    }

    public String getSalt() {
        return salt;
    }

    public String getSign() {
        return sign;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public void setOcrUrl(String ocrUrl) {
        this.ocrUrl = ocrUrl;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
