/*
 * Describes one product offer with prices, labels and flags. GoodsBean lists these under products
 * and also uses one alone as its time-limited product. @SerializedName maps bottom_tip,
 * day_amount, is_main, member_type, month_amount and original_amount onto camelCase fields.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class ProductItemBean {
    /**
     * amount, dayAmount and originalAmount are doubles, so binary rounding applies. For example,
     * 0.1 plus 0.2 gives 0.30000000000000004, which matters when summing or comparing prices.
     */
    private double amount;

    @SerializedName("bottom_tip")
    private String bottomTip;

    @SerializedName("day_amount")
    private double dayAmount;

    /**
     * id and integral are boxed Integers, so they stay null when absent, unlike the primitive
     * fields, which read 0 or false. Unboxing a null one throws NullPointerException.
     */
    private Integer id;

    private Integer integral;

    @SerializedName("is_main")
    private boolean isMain;

    @SerializedName("member_type")
    private int memberType;

    /**
     * monthAmount is a String while the other amounts are doubles, so it holds whatever text the
     * JSON gives and cannot be compared numerically without parsing.
     */
    @SerializedName("month_amount")
    private String monthAmount;

    private String name;

    @SerializedName("original_amount")
    private double originalAmount;

    private String remarks;
    private String tip;

    public double getAmount() {
        return amount;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public double getDayAmount() {
        return dayAmount;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIntegral() {
        return integral;
    }

    public int getMemberType() {
        return memberType;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public String getName() {
        return name;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTip() {
        return tip;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public void setDayAmount(double dayAmount) {
        this.dayAmount = dayAmount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public void setIsMain(boolean main) {
        isMain = main;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
