/*
 * Holds an int result code and a text reason, both set by the constructor and replaceable through
 * setters, with no checks, so reason may be null.
 */
package com.quavavo.pztranslate.busevent;

public class WxPayResultEvent {

    private int result;
    private String reason;

    public WxPayResultEvent(int result, String reason) {
        this.result = result;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
