/*
 * Gson-mapped user profile extending HttpData. It holds identity fields, avatar paths, membership
 * and payment flags kept as ints, free-use counters for several features, and risk data. Most
 * fields map through @SerializedName keys, and the rest use their own names. getFullAvatarSmallUrl
 * is the only method with logic: it turns a relative small-avatar path into a full one by
 * prefixing the server URL from AppApplication.
 */
package com.quavavo.pztranslate.http.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quavavo.pztranslate.app.AppApplication;

public class UserInfoBean extends HttpData {

    @SerializedName("avatar_small_url")
    private String avatarSmallUrl;
    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("correct_status")
    private int correctStatus;
    @SerializedName("is_forever_member")
    private int foreverMember;
    /** Screen-translation taps left to a non-member, counted by the backend. */
    @SerializedName("free_clicker_num")
    private int freeClickerNum;
    @SerializedName("free_correct_num")
    private int freeCorrectNum;
    @SerializedName("free_guidance_num")
    private int freeGuidanceNum;
    @SerializedName("free_polish_num")
    private int freePolishNum;
    @SerializedName("free_real_asr_seconds")
    private long freeRealAsrSeconds;
    @SerializedName("free_writing_num")
    private int freeWritingNum;
    private String id;
    /**
     * integral is held as a String, not a number.
     */
    private String integral;
    @SerializedName("invite_code")
    private String inviteCode;
    @SerializedName("is_member")
    private int isMember;
    @SerializedName("is_paid")
    private int isPaid;
    @SerializedName("is_risk")
    private boolean isRisk;
    @SerializedName("is_year_member")
    private int isYearMember;
    @SerializedName("member_expire_at")
    private String memberExpireAt;
    @SerializedName("member_expire_notice")
    private int memberExpireNotice;
    private String mobile;
    private String nickname;
    @SerializedName("notify_status")
    private int notifyStatus;
    @SerializedName("risk_value")
    private long riskValue;
    private int sex;
    private String sid;
    private String uid;

    public String getId() {
        return id;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public int getIsYearMember() {
        return isYearMember;
    }

    public String getMemberExpireAt() {
        return memberExpireAt;
    }

    public int getMemberExpireNotice() {
        return memberExpireNotice;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public long getRiskValue() {
        return riskValue;
    }

    public int getSex() {
        return sex;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public int getFreeClickerNum() {
        return freeClickerNum;
    }

    public boolean isRisk() {
        return isRisk;
    }

    public void setAvatarSmallUrl(String avatarSmallUrl) {
        this.avatarSmallUrl = avatarSmallUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCorrectStatus(int correctStatus) {
        this.correctStatus = correctStatus;
    }

    public void setForeverMember(int foreverMember) {
        this.foreverMember = foreverMember;
    }

    public void setFreeCorrectNum(int freeCorrectNum) {
        this.freeCorrectNum = freeCorrectNum;
    }

    public void setFreeGuidanceNum(int freeGuidanceNum) {
        this.freeGuidanceNum = freeGuidanceNum;
    }

    public void setFreePolishNum(int freePolishNum) {
        this.freePolishNum = freePolishNum;
    }

    public void setFreeRealAsrSeconds(long freeRealAsrSeconds) {
        this.freeRealAsrSeconds = freeRealAsrSeconds;
    }

    public void setFreeWritingNum(int freeWritingNum) {
        this.freeWritingNum = freeWritingNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setIsYearMember(int isYearMember) {
        this.isYearMember = isYearMember;
    }

    public void setMemberExpireAt(String memberExpireAt) {
        this.memberExpireAt = memberExpireAt;
    }

    public void setMemberExpireNotice(int memberExpireNotice) {
        this.memberExpireNotice = memberExpireNotice;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public void setRisk(boolean risk) {
        isRisk = risk;
    }

    public void setRiskValue(long riskValue) {
        this.riskValue = riskValue;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Builds the small avatar address. A null or empty path gives null, and a path starting with
     * "http" (which also covers "https") is returned unchanged. Otherwise the server URL is
     * prefixed with no separator added: server "base/" and path "img/1.png" give "base/img/1.png".
     * The slash must therefore come from one of the two parts.
     */
    public String getFullAvatarSmallUrl() {
        if (TextUtils.isEmpty(avatarSmallUrl)) {
            return null;
        }
        if (avatarSmallUrl.startsWith("http")) {
            return avatarSmallUrl;
        }
        return AppApplication.Companion.getServerUrl() + avatarSmallUrl;
    }

    /**
     * Returns the large avatar path raw, without the server prefix that getFullAvatarSmallUrl adds
     * to the small one.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCorrectStatus() {
        return correctStatus;
    }

    public int getForeverMember() {
        return foreverMember;
    }

    public int getFreeCorrectNum() {
        return freeCorrectNum;
    }

    public int getFreeGuidanceNum() {
        return freeGuidanceNum;
    }

    public int getFreePolishNum() {
        return freePolishNum;
    }

    public long getFreeRealAsrSeconds() {
        return freeRealAsrSeconds;
    }

    public int getFreeWritingNum() {
        return freeWritingNum;
    }
}
