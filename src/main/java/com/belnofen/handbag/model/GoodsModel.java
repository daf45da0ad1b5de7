/*
 * Represents a product for list, detail and share screens and carries it between Android
 * components. writeToParcel turns the whole object into one Gson JSON string, and CREATOR parses
 * that string back, so the nested CouponModel, ShopModel and Free objects and the lists need no
 * Parcel code of their own. Most fields are read-only. Setters exist for the title, pictures,
 * prices, coupon, coupon status, shop type and share url, so those can be adjusted after loading.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import com.belnofen.handbag.model.imp.BaseModel;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品。金额（价格、券、佣金）单位为分；couponStatus 0 无券，1 有券，2 券未开始，3 不参与；existed 0 时用 detailUrl 作详情。
 * Travels through a Parcel as its Gson JSON, so every field survives.
 */
public class GoodsModel extends BaseModel {
    private String itemId;
    private String itemTitle;
    private String itemFullTitle;
    private String subTitle;
    private String itemPicUrl;
    private ArrayList<String> pics;
    /**
     * Prices are nullable Integers, so an absent price stays null and must be checked before
     * unboxing. realPrice has no setter and is never derived from the other two prices here.
     */
    private Integer itemPrice;
    private Integer itemDiscountPrice;
    private Integer realPrice;
    /**
     * itemSale, couponStatus, existed, itemOnlineStatus and tljNumAlready are primitive ints, so
     * an unset value reads as 0 rather than null.
     */
    private int itemSale;
    /**
     * Nothing ties coupon to couponStatus. setCoupon and setCouponStatus change them separately,
     * so a caller that changes one has to keep the other consistent.
     */
    private CouponModel coupon;
    private int couponStatus;
    private Integer totalComm;
    private String totalCommTitle;
    private String commText;
    /**
     * showUpgradeBar is a plain boolean that defaults to false; the three upgrade strings beside
     * it are read-only.
     */
    private boolean showUpgradeBar;
    private String upgradeCommText;
    private String upgradeDisplay;
    private String upgradeUrl;
    private ShopModel shopInfo;
    private String shopType;
    private int existed;
    private String detailUrl;
    private List<String> imgDetail;
    private String clickUrl;
    private int itemOnlineStatus;
    private String shareUrl;
    /**
     * The getter is named gettToken, but by default Gson reads and writes the field itself, so the
     * JSON key is tToken whatever the getter is called.
     */
    private String tToken;
    private Free free;
    private int tljNumAlready;

    public String getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemFullTitle() {
        return itemFullTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public Integer getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Integer itemPrice) {
        this.itemPrice = itemPrice;
    }

    public Integer getItemDiscountPrice() {
        return itemDiscountPrice;
    }

    public void setItemDiscountPrice(Integer itemDiscountPrice) {
        this.itemDiscountPrice = itemDiscountPrice;
    }

    public Integer getRealPrice() {
        return realPrice;
    }

    public int getItemSale() {
        return itemSale;
    }

    public CouponModel getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponModel coupon) {
        this.coupon = coupon;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public Integer getTotalComm() {
        return totalComm;
    }

    public String getTotalCommTitle() {
        return totalCommTitle;
    }

    public String getCommText() {
        return commText;
    }

    public boolean isShowUpgradeBar() {
        return showUpgradeBar;
    }

    public String getUpgradeCommText() {
        return upgradeCommText;
    }

    public String getUpgradeDisplay() {
        return upgradeDisplay;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public ShopModel getShopInfo() {
        return shopInfo;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public int getExisted() {
        return existed;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<String> getImgDetail() {
        return imgDetail;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getItemOnlineStatus() {
        return itemOnlineStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String gettToken() {
        return tToken;
    }

    public Free getFree() {
        return free;
    }

    public int getTljNumAlready() {
        return tljNumAlready;
    }

    /**
     * A new Gson is built on each call and flags are ignored. Every field goes into a single
     * string, so createFromParcel must read exactly one string back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<GoodsModel> CREATOR = new Creator<GoodsModel>() {
        // Parses the one string written by writeToParcel. If that string is null, Gson.fromJson
        // returns null, so this method can return null instead of an object.
        @Override
        public GoodsModel createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), GoodsModel.class);
        }

        @Override
        public GoodsModel[] newArray(int size) {
            return new GoodsModel[size];
        }
    };

    /**
     * 0 元购商品的价格、说明与按钮文字。
     */
    public static class Free {
        /**
         * Free has no setters or constructor, so Gson fills these fields by reflection when a
         * GoodsModel is parsed.
         */
        private String realPriceTitle;
        private String freeTitle;
        private String buttonTitle;

        public String getRealPriceTitle() {
            return realPriceTitle;
        }

        public String getFreeTitle() {
            return freeTitle;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }
    }
}
