/*
 * Response data holding one int status from pay_status, which reads 0 when that key is absent.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class PayResultBean extends HttpData {
    @SerializedName("pay_status")
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
