/*
 * Response data for starting a payment. The top-level fields carry a payment type, payment URL,
 * payment id and a set of signing fields: app id, nonce string, package value, partner id, prepay
 * id, sign and timestamp. The nested WxForm, read from pay_form, carries its own parallel set of
 * those signing fields, with a lowercase appid. @SerializedName maps package_value, pay_form,
 * pay_type, pay_url and payment_id onto camelCase fields.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class PayBean extends HttpData {

    private String appId;
    private String noncestr;

    @SerializedName("package_value")
    private String packageValue;

    private String partnerid;

    @SerializedName("pay_form")
    private WxForm payForm;

    /**
     * payType and payUrl are plain strings, and nothing in this class checks them or branches on
     * them.
     */
    @SerializedName("pay_type")
    private String payType;

    @SerializedName("pay_url")
    private String payUrl;

    @SerializedName("payment_id")
    private String paymentId;

    private String prepayid;
    private String sign;
    /**
     * timestamp is a String, so it is held exactly as received, with no parsing into a number or
     * date here.
     */
    private String timestamp;

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Nested form filled from pay_form. Its fields are independent of the outer ones, so the outer
     * getters do not see values that arrived only inside pay_form, and the reverse also holds.
     */
    public static class WxForm {
        private String appid;
        private String noncestr;

        @SerializedName("package_value")
        private String packageValue;

        private String partnerid;

        @SerializedName("payment_id")
        private String paymentId;

        private String prepayid;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPayForm(WxForm payForm) {
        this.payForm = payForm;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public WxForm getPayForm() {
        return payForm;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPrepayid() {
        return prepayid;
    }
}
