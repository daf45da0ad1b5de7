/*
 * Pairs one goods item with its coupon, coupon status, commission and click URL; getters and
 * setters store and return values unchanged.
 */
package com.belnofen.handbag.model;

public class SearchCoupon {
    private GoodsModel goods;
    private String itemId;
    /**
     * A primitive int, so an unset status reads as 0, while commission below is a boxed Integer
     * that stays null when unset.
     */
    private int couponStatus;
    private CouponModel coupon;
    private Integer commission;
    private String clickUrl;

    public GoodsModel getGoods() {
        return goods;
    }

    public void setGoods(GoodsModel goods) {
        this.goods = goods;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public CouponModel getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponModel coupon) {
        this.coupon = coupon;
    }

    public Integer getCommission() {
        return commission;
    }

    public void setCommission(Integer commission) {
        this.commission = commission;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
