/*
 * Holds the inviter's nickname and avatar url as read-only strings, returned as stored.
 */
package com.belnofen.handbag.model;

/**
 * 邀请码对应的邀请人。
 */
public class InvitationCodeCheckModel {
    private String wxNick;
    private String wxImg;

    public String getWxNick() {
        return wxNick;
    }

    public String getWxImg() {
        return wxImg;
    }
}
