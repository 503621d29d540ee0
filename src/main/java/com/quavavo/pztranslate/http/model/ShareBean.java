/*
 * Response data with the content for a share: title, description, link URL, two image URLs and a
 * share source string. @SerializedName maps image_small_url, image_url and share_source onto
 * camelCase fields, while description, title and url use their own names.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class ShareBean extends HttpData {
    private String description;

    /**
     * imageSmallUrl and imageUrl are separate keys with no fallback between them, and an absent
     * one is simply null.
     */
    @SerializedName("image_small_url")
    private String imageSmallUrl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("share_source")
    private String shareSource;

    private String title;
    private String url;

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public String getImageSmallUrl() {
        return imageSmallUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareSource() {
        return shareSource;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageSmallUrl(String imageSmallUrl) {
        this.imageSmallUrl = imageSmallUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
