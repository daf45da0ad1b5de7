/*
 * Holds one home-page activity block: picture, click url and title, the int flags forceLogin and
 * displayItem, three title images, a countdown flag with its time, subtitle text and colour, a
 * market label, and the item banners shown inside. Every field is read-only and returned as
 * stored.
 */
package com.belnofen.handbag.model;

import java.util.List;

/**
 * 首页活动块。seckillTime 为倒计时毫秒。
 */
public class HomeAct {
    private String picUrl;
    private String clickUrl;
    private String title;
    private int forceLogin;
    private int displayItem;
    private String titleImg;
    private String titleLogo;
    private String titleIcon;
    private boolean displayTime;
    /**
     * This is a long, so millisecond values beyond the int range fit. For example, 3,000,000,000
     * ms, about 35 days, would overflow an int.
     */
    private long seckillTime;
    private String subTitle;
    private String subTitleColor;
    private String itemMarketLabel;
    /**
     * This list may be null if it was never set; each HomeActItem in it carries its price as a
     * string.
     */
    private List<HomeActItem> itemBannerListVos;

    public String getPicUrl() {
        return picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getForceLogin() {
        return forceLogin;
    }

    public int getDisplayItem() {
        return displayItem;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public String getTitleLogo() {
        return titleLogo;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public boolean isDisplayTime() {
        return displayTime;
    }

    public long getSeckillTime() {
        return seckillTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public String getItemMarketLabel() {
        return itemMarketLabel;
    }

    public List<HomeActItem> getItemBannerListVos() {
        return itemBannerListVos;
    }
}
