/*
 * Holds one help record: the helper's avatar url and nickname, a creation time, title text, the
 * amount helped and a status. Every field is read-only, and the two ints read as 0 when unset.
 */
package com.belnofen.handbag.model;

/**
 * 一次好友助力，金额单位为分。
 */
public class ResistanceModel {
    private String helpWxImg;
    private String helpWxNick;
    private String createTime;
    private String titleText;
    private int amountHelp;
    private int status;

    public String getHelpWxImg() {
        return helpWxImg;
    }

    public String getHelpWxNick() {
        return helpWxNick;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getAmountHelp() {
        return amountHelp;
    }

    public int getStatus() {
        return status;
    }
}
