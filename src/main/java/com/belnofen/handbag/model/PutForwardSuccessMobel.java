/*
 * Carries a title and a subtitle string; both are read-only.
 */
package com.belnofen.handbag.model;

public class PutForwardSuccessMobel {
    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
