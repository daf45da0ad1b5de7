/*
 * Describes how a poster is laid out: a background url, the invitation text, a QR code url with
 * its side length and x and y offsets, x and y for the invitation code, and a robot flag.
 */
package com.belnofen.handbag.model;

/**
 * 海报背景与二维码、邀请码的位置（像素）。
 */
public class PosterModel {
    private String posterUrl;
    private String invitationText;
    private String qrcodeUrl;
    private int qrcodeLength;
    private int qrcodeX;
    private int qrcodeY;
    private int invitationCodeX;
    private int invitationCodeY;
    private boolean robot;

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getInvitationText() {
        return invitationText;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    /**
     * Only the QR url is writable, so it can be replaced after loading while every position stays
     * as received.
     */
    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public int getQrcodeLength() {
        return qrcodeLength;
    }

    public int getQrcodeX() {
        return qrcodeX;
    }

    public int getQrcodeY() {
        return qrcodeY;
    }

    public int getInvitationCodeX() {
        return invitationCodeX;
    }

    public int getInvitationCodeY() {
        return invitationCodeY;
    }

    public boolean isRobot() {
        return robot;
    }
}
