/*
 * Response data listing products for sale, an optional time-limited product, the payment channels
 * to offer and several display values. @SerializedName maps display_type, member_count,
 * payment_channels, time_limit_product and translate_count onto camelCase fields, while agreement,
 * note and products use their own names as keys.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsBean extends HttpData {
    /**
     * agreement and displayType are primitive ints, so an absent key reads as 0.
     */
    private int agreement;

    @SerializedName("display_type")
    private int displayType;

    @SerializedName("member_count")
    private String memberCount;

    private String note;

    @SerializedName("payment_channels")
    private List<PaymentBean> paymentChannels;

    /**
     * products and paymentChannels stay null, not empty, when their keys are absent, so callers
     * must check for null before iterating.
     */
    private List<ProductItemBean> products;

    @SerializedName("time_limit_product")
    private ProductItemBean timeLimitProduct;

    /**
     * memberCount and translateCount are strings, not numbers, so any arithmetic on them needs
     * parsing first.
     */
    @SerializedName("translate_count")
    private String translateCount;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPaymentChannels(List<PaymentBean> paymentChannels) {
        this.paymentChannels = paymentChannels;
    }

    public void setProducts(List<ProductItemBean> products) {
        this.products = products;
    }

    public void setTimeLimitProduct(ProductItemBean timeLimitProduct) {
        this.timeLimitProduct = timeLimitProduct;
    }

    public void setTranslateCount(String translateCount) {
        this.translateCount = translateCount;
    }

    public int getAgreement() {
        return agreement;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public String getNote() {
        return note;
    }

    public List<PaymentBean> getPaymentChannels() {
        return paymentChannels;
    }

    public List<ProductItemBean> getProducts() {
        return products;
    }

    public ProductItemBean getTimeLimitProduct() {
        return timeLimitProduct;
    }

    public String getTranslateCount() {
        return translateCount;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }
}
