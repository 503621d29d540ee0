/*
 * Holds one banner entry with string fields for names, status, ids and links, plus a numeric type.
 * @SerializedName maps the snake_case keys activity_name, auth_status and image_url onto camelCase
 * fields, while the other fields use their own names as JSON keys.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Banner entry with a numeric type; HomeDataBean lists HomeBannerItem instead, which lacks it.
 */
public class BannerItem {
    @SerializedName("activity_name")
    private String activityName;

    @SerializedName("auth_status")
    private String authStatus;

    private String id;

    @SerializedName("image_url")
    private String imageUrl;

    private String name;
    /**
     * Because type is a primitive int, it reads 0 when the key is absent, so a real 0 cannot be
     * told apart from a missing value.
     */
    private int type;
    private String url;

    public String getActivityName() {
        return activityName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
