/*
 * Plain data holder for one banner entry that Gson fills from the response JSON. Fields marked
 * with SerializedName read snake_case keys such as image_url, while id, name and url read keys of
 * the same name. Every accessor just gets or sets its field, and a key absent from the JSON leaves
 * its field null.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class HomeBannerItem {

    @SerializedName("activity_name")
    private String activityName;

    /**
     * auth_status is kept as text, so compare it as a string, not as a number or flag.
     */
    @SerializedName("auth_status")
    private String authStatus;

    private String id;

    @SerializedName("image_url")
    private String imageUrl;

    private String name;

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

    public void setUrl(String url) {
        this.url = url;
    }
}
