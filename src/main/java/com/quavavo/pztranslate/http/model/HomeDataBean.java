/*
 * Response data bundling banner entries, scene entries, a map of string pairs, an int value and
 * the remote IP string. @SerializedName maps de_value, hot_trans and remote_ip onto camelCase
 * fields.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 首页数据
 */
public class HomeDataBean extends HttpData {
    //banner
    private List<HomeBannerItem> banners;

    /**
     * As a primitive int, deValue reads 0 when the key is absent.
     */
    @SerializedName("de_value")
    private int deValue;

    /**
     * hotTrans maps string keys to string values exactly as the JSON object holds them, and it is
     * null, not empty, when hot_trans is missing.
     */
    @SerializedName("hot_trans")
    private Map<String, String> hotTrans;

    @SerializedName("remote_ip")
    private String remoteIp;

    //场景词
    private List<AiSceneItem> scene;

    public void setScene(List<AiSceneItem> scene) {
        this.scene = scene;
    }

    /**
     * Banners use HomeBannerItem, which has no type field; banners and scene stay null when absent.
     */
    public List<HomeBannerItem> getBanners() {
        return banners;
    }

    public int getDeValue() {
        return deValue;
    }

    public Map<String, String> getHotTrans() {
        return hotTrans;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public List<AiSceneItem> getScene() {
        return scene;
    }

    public void setBanners(List<HomeBannerItem> banners) {
        this.banners = banners;
    }

    public void setDeValue(int deValue) {
        this.deValue = deValue;
    }

    public void setHotTrans(Map<String, String> hotTrans) {
        this.hotTrans = hotTrans;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }
}
