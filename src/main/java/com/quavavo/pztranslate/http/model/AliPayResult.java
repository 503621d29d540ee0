/*
 * Wraps a raw string map and copies three known keys into fields, which are then exposed through
 * getters only.
 */
package com.quavavo.pztranslate.http.model;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult extends HttpData{
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map returns early and leaves all three fields null. Otherwise every key is scanned,
     * and keys other than resultStatus, result and memo are ignored. Any of the three that is
     * missing from the map leaves its field null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
