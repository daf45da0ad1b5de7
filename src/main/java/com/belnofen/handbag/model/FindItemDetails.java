/*
 * Holds a product inside a material post: id, a pics list plus a single picture url, online status
 * and type codes, title, prices and coupon money, a share link and a shop type. Every field is
 * read-only and returned as stored.
 */
package com.belnofen.handbag.model;

import java.util.ArrayList;

/**
 * 素材里的商品，金额单位为分。
 */
public class FindItemDetails {
    private String itemId;
    private ArrayList<String> pics;
    private String itemPicUrl;
    private int itemOnlineStatus;
    private int itemType;
    private String itemTitle;
    /**
     * Prices and couponMoney are Integer, so a missing value stays null rather than 0 and must be
     * checked before unboxing.
     */
    private Integer itemPrice;
    private Integer itemDiscountPrice;
    private Integer couponMoney;
    private String shareLinkUrl;
    private String shopType;

    public String getItemId() {
        return itemId;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public int getItemOnlineStatus() {
        return itemOnlineStatus;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public Integer getItemPrice() {
        return itemPrice;
    }

    public Integer getItemDiscountPrice() {
        return itemDiscountPrice;
    }

    public Integer getCouponMoney() {
        return couponMoney;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public String getShopType() {
        return shopType;
    }
}
