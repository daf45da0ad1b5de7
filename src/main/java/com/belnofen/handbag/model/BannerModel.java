/*
 * A banner entry with picture address, title, click target, forceLogin flag and itemSubject; it
 * has getters only, so nothing in it can be changed after it is filled.
 */
package com.belnofen.handbag.model;

public class BannerModel {
    private String picUrl;
    private String title;
    private String clickUrl;
    private int forceLogin;
    private String itemSubject;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getForceLogin() {
        return forceLogin;
    }

    public String getItemSubject() {
        return itemSubject;
    }
}
