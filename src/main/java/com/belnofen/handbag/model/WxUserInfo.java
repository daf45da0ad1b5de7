/*
 * Holds a WeChat user's nickname, a sex code as an int, and a head image url; all are read-only.
 */
package com.belnofen.handbag.model;

/**
 * 微信授权后取到的用户资料。
 */
public class WxUserInfo {
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
