/*
 * Holds a launch popup's id, picture url, click target and title, plus three int codes: showType,
 * forceLogin and authChannel. Every field is read-only, and an int that was never set reads as 0.
 */
package com.belnofen.handbag.model;

/**
 * 启动弹窗。showType 见 NplusConstant.FIRST_POPWINDOW_SHOW_*。
 */
public class FirstEnterDialogModel {
    private int id;
    private String picUrl;
    private String clickUrl;
    private String title;
    private int showType;
    private int forceLogin;
    private int authChannel;

    public int getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getShowType() {
        return showType;
    }

    public int getForceLogin() {
        return forceLogin;
    }

    public int getAuthChannel() {
        return authChannel;
    }
}
