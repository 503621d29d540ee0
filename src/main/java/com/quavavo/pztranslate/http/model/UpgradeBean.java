/*
 * Gson-mapped answer to an update check, extending HttpData. It holds whether a new version
 * exists, its code and name, a feature text, a file URL, a separate iOS link, the platform and a
 * force-update value. Each field is set from the JSON key in its @SerializedName or, where none is
 * given, from its own name.
 */
package com.quavavo.pztranslate.http.model;

import com.google.gson.annotations.SerializedName;

public class UpgradeBean extends HttpData {

    private String feature;
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("force_update")
    private int forceUpdate;
    @SerializedName("has_new_version")
    private boolean hasNewVersion;
    private String id;
    @SerializedName("ios_down_url")
    private String iosDownUrl;
    private String platform;
    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("version_name")
    private String versionName;

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIosDownUrl(String iosDownUrl) {
        this.iosDownUrl = iosDownUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFeature() {
        return feature;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getId() {
        return id;
    }

    public String getIosDownUrl() {
        return iosDownUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

}
