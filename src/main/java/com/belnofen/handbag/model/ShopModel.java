/*
 * Describes a shop with its three rating scores, id, title and logo, plus display fields (the
 * "bottom" and percentage values noted below). It implements Parcelable so Android components can
 * pass it between them. writeToParcel writes fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR is the entry point Android uses to
 * rebuild instances and arrays, and the getters and setters store values unchanged.
 */
package com.belnofen.handbag.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopModel implements Parcelable {
    /**
     * Boxed types let each score stay null when missing, and writeValue below keeps that null
     * through the parcel.
     */
    private Integer deliveryScore;
    private Integer itemScore;
    private Integer serviceScore;
    private Integer shopCid;
    private Long shopId;
    private String shopTitle;
    /*自定义字段*/
    private Integer itemBottom;//宝贝与描述相符底
    private Integer serviceBottom;//卖家服务底
    private Integer deliveryBottom;//物流服务底
    private String itemPercentage;//宝贝与描述相符百分比
    private String servicePercentage;//卖家服务百分比
    private String deliveryPercentage;//物流服务百分比
    /**
     * These double scores are separate from the Integer scores above: setting itemScore does not
     * change itemScoreDouble, and no method here derives one from the other.
     */
    private double itemScoreDouble;
    private double deliveryScoreDouble;
    private double serviceScoreDouble;
    private String shopLogo;

    public double getServiceScoreDouble() {
        return serviceScoreDouble;
    }

    public void setServiceScoreDouble(double serviceScoreDouble) {
        this.serviceScoreDouble = serviceScoreDouble;
    }

    public double getDeliveryScoreDouble() {
        return deliveryScoreDouble;
    }

    public void setDeliveryScoreDouble(double deliveryScoreDouble) {
        this.deliveryScoreDouble = deliveryScoreDouble;
    }

    public double getItemScoreDouble() {
        return itemScoreDouble;
    }

    public void setItemScoreDouble(double itemScoreDouble) {
        this.itemScoreDouble = itemScoreDouble;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public Integer getItemBottom() {
        return itemBottom;
    }

    public void setItemBottom(Integer itemBottom) {
        this.itemBottom = itemBottom;
    }

    public Integer getServiceBottom() {
        return serviceBottom;
    }

    public void setServiceBottom(Integer serviceBottom) {
        this.serviceBottom = serviceBottom;
    }

    public Integer getDeliveryBottom() {
        return deliveryBottom;
    }

    public void setDeliveryBottom(Integer deliveryBottom) {
        this.deliveryBottom = deliveryBottom;
    }

    public String getItemPercentage() {
        return itemPercentage;
    }

    public void setItemPercentage(String itemPercentage) {
        this.itemPercentage = itemPercentage;
    }

    public String getServicePercentage() {
        return servicePercentage;
    }

    public void setServicePercentage(String servicePercentage) {
        this.servicePercentage = servicePercentage;
    }

    public String getDeliveryPercentage() {
        return deliveryPercentage;
    }

    public void setDeliveryPercentage(String deliveryPercentage) {
        this.deliveryPercentage = deliveryPercentage;
    }

    public Integer getDeliveryScore() {
        return deliveryScore;
    }

    public void setDeliveryScore(Integer deliveryScore) {
        this.deliveryScore = deliveryScore;
    }

    public Integer getItemScore() {
        return itemScore;
    }

    public void setItemScore(Integer itemScore) {
        this.itemScore = itemScore;
    }

    public Integer getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(Integer serviceScore) {
        this.serviceScore = serviceScore;
    }

    public Integer getShopCid() {
        return shopCid;
    }

    public void setShopCid(Integer shopCid) {
        this.shopCid = shopCid;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the contract: each write here must match the read at the same position in the
        // Parcel constructor. Adding or moving a field means changing both places together, or
        // later values are read into the wrong fields.
        dest.writeValue(this.deliveryScore);
        dest.writeValue(this.itemScore);
        dest.writeValue(this.serviceScore);
        dest.writeValue(this.shopCid);
        // shopId is a Long written with writeValue so a null id survives, and it must be read back
        // as a Long, not an Integer.
        dest.writeValue(this.shopId);
        // writeString also accepts null, so a missing title is restored as null.
        dest.writeString(this.shopTitle);
        dest.writeValue(this.itemBottom);
        dest.writeValue(this.serviceBottom);
        dest.writeValue(this.deliveryBottom);
        dest.writeString(this.itemPercentage);
        dest.writeString(this.servicePercentage);
        dest.writeString(this.deliveryPercentage);
    }

    /**
     * Empty constructor; every field starts as null or 0.0.
     */
    public ShopModel() {
    }

    protected ShopModel(Parcel in) {
        // readValue returns Object, so each value is cast back to the type it was written as.
        this.deliveryScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceScore = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopCid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shopId = (Long) in.readValue(Long.class.getClassLoader());
        this.shopTitle = in.readString();
        this.itemBottom = (Integer) in.readValue(Integer.class.getClassLoader());
        this.serviceBottom = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deliveryBottom = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemPercentage = in.readString();
        this.servicePercentage = in.readString();
        this.deliveryPercentage = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a ShopModel and newArray to allocate typed arrays
     * when an array or list of shops is read from a parcel.
     */
    public static final Parcelable.Creator<ShopModel> CREATOR = new Parcelable.Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel source) {
            return new ShopModel(source);
        }

        @Override
        public ShopModel[] newArray(int size) {
            return new ShopModel[size];
        }
    };
}
