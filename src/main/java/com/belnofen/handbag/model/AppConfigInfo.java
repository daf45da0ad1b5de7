/*
 * Bundles the version number and name, the update title and text, a download address, a
 * forced-update flag and a nested AppParamConfig. Every field has both a getter and a setter, so a
 * parser can fill it through either.
 */
package com.belnofen.handbag.model;

/**
 * URL_APP_CONFIG 返回的版本与参数。
 */
public class AppConfigInfo {
    private int versionCode;
    private String versionName;
    private String title;
    private String content;
    private String downloadUrl;
    /**
     * Defaults to false when never set.
     */
    private boolean forceUpdate;
    /**
     * This nested object is null whenever it was never set, so check it before reading its
     * addresses.
     */
    private AppParamConfig appParamConfig;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public AppParamConfig getAppParamConfig() {
        return appParamConfig;
    }

    public void setAppParamConfig(AppParamConfig appParamConfig) {
        this.appParamConfig = appParamConfig;
    }
}
