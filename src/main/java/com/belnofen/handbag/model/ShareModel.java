/*
 * Holds the four strings a share reads: icon url, title, description and click url. All four are
 * read-only and stay null if never set.
 */
package com.belnofen.handbag.model;

public class ShareModel {
    private String shareIconUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareClickUrl;

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareClickUrl() {
        return shareClickUrl;
    }
}
