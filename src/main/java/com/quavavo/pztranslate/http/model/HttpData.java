package com.quavavo.pztranslate.http.model;

/**
 * Fields every response carries at its top level, beside the model's own: code (0 = success) and message.
 */
public class HttpData {
    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
