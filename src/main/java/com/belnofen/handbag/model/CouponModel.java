/*
 * Holds a coupon amount, which has a setter, and its validity window as two read-only strings that
 * are kept as received with no parsing or checks.
 */
package com.belnofen.handbag.model;

/**
 * 商品的优惠券，金额单位为分。
 */
public class CouponModel {
    private Integer couponMoney;
    private String startTime;
    private String endTime;

    public Integer getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Integer couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
