/*
 * Response data carrying one PEM certificate string, read from the JSON key cert_pem through
 * @SerializedName.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class CertBean extends HttpData {
    @SerializedName("cert_pem")
    private String certPem;

    public String getCertPem() {
        return certPem;
    }

    public void setCertPem(String certPem) {
        this.certPem = certPem;
    }
}
