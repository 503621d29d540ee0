/*
 * Response data carrying a single sid string.
 */
package com.quavavo.pztranslate.http.model;

public class AppActiveBean extends HttpData {
    private String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
