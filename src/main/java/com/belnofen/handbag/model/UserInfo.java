/*
 * Holds a user's id, nickname and avatar url, registration code, status, phone, wxId and level,
 * all read-only. status and userLevel are ints that read as 0 when unset, while the strings stay
 * null.
 */
package com.belnofen.handbag.model;

/**
 * UserInfoModel 里的用户本身。status 1 为男。
 */
public class UserInfo {
    private String userId;
    private String wxNick;
    private String wxImg;
    private String registerCode;
    private int status;
    private String phone;
    private String wxId;
    private int userLevel;

    public String getUserId() {
        return userId;
    }

    public String getWxNick() {
        return wxNick;
    }

    public String getWxImg() {
        return wxImg;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public int getStatus() {
        return status;
    }

    public String getPhone() {
        return phone;
    }

    public String getWxId() {
        return wxId;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
