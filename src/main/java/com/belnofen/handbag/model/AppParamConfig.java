/*
 * Holds two address strings, xsjcurl and cjwturl, each with a getter and setter; both are null
 * until set.
 */
package com.belnofen.handbag.model;

/**
 * 新手教程与常见问题网址。
 */
public class AppParamConfig {
    private String xsjcurl;
    private String cjwturl;

    public String getXsjcurl() {
        return xsjcurl;
    }

    public void setXsjcurl(String xsjcurl) {
        this.xsjcurl = xsjcurl;
    }

    public String getCjwturl() {
        return cjwturl;
    }

    public void setCjwturl(String cjwturl) {
        this.cjwturl = cjwturl;
    }
}
