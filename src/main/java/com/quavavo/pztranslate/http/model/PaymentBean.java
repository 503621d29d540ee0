/*
 * Describes one payment channel with an icon, id, name and a payment type string mapped from
 * payment_type. GoodsBean lists these in payment_channels.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class PaymentBean {
    private String icon;
    /**
     * id is a String here, unlike the Integer id of ProductItemBean.
     */
    private String id;
    private String name;

    @SerializedName("payment_type")
    private String paymentType;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
