/*
 * Carries one report's statistics: an id, a count-time string, totals for amounts and orders, push
 * and market order counts with their failures, and first and second market additions, activity
 * figures and percentages. Each Integer getter turns a missing value into 0, so display or sum
 * code needs no null checks. The setters store whatever they get, null included. The class extends
 * BaseModel and answers the Parcelable calls itself.
 */
package com.belnofen.handbag.model.result;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.belnofen.handbag.model.imp.BaseModel;

/**
 * Suppresses the lint check that asks a Parcelable class for a CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class ReportFormModel extends BaseModel {

    /**
     * Unlike the Integer fields, the id has no default in its getter, so an unset id reads as
     * null.
     */
    private Long id;
    /**
     * Kept as the exact string it was set with; this class neither parses nor formats it.
     */
    private String countTime;
    /**
     * This and every Integer field below may be null until set, or after a setter is given null;
     * only the getters map that to 0.
     */
    private Integer amountAll;
    private Integer orderAll;
    private Integer orderAmount;
    private Integer adminAmount;
    private Integer pushOrder;
    private Integer failPushOrder;
    private Integer marketOrder;
    private Integer failMarketOrder;
    private Integer firstMarketAdd;
    private Integer secondMarketAdd;
    private Integer firstMarketActive;
    private Integer secondMarketActive;
    /**
     * Never computed here from the active and added counts; the class only holds the value it was
     * given, with no rounding or range check.
     */
    private Integer firstMarketActivePercent;
    private Integer secondMarketActivePercent;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    /**
     * A null amountAll reads as 0, so sums don't fail on unboxing: with amountAll null and
     * adminAmount 5, getAmountAll() + getAdminAmount() gives 5.
     */
    public Integer getAmountAll() {
        return amountAll==null?0:amountAll;
    }

    /**
     * Null is accepted, and the getter then reports 0, so through the getter a cleared value looks
     * the same as a real 0.
     */
    public void setAmountAll(Integer amountAll) {
        this.amountAll = amountAll;
    }

    public Integer getOrderAll() {
        return orderAll==null?0:orderAll;
    }

    public void setOrderAll(Integer orderAll) {
        this.orderAll = orderAll;
    }

    public Integer getOrderAmount() {
        return orderAmount==null?0:orderAmount;
    }

    public void setOrderAmount(Integer orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Integer getAdminAmount() {
        return adminAmount==null?0:adminAmount;
    }

    public void setAdminAmount(Integer adminAmount) {
        this.adminAmount = adminAmount;
    }

    public Integer getPushOrder() {
        return pushOrder==null?0:pushOrder;
    }

    public void setPushOrder(Integer pushOrder) {
        this.pushOrder = pushOrder;
    }

    public Integer getFailPushOrder() {
        return failPushOrder==null?0:failPushOrder;
    }

    public void setFailPushOrder(Integer failPushOrder) {
        this.failPushOrder = failPushOrder;
    }

    public Integer getMarketOrder() {
        return marketOrder==null?0:marketOrder;
    }

    public void setMarketOrder(Integer marketOrder) {
        this.marketOrder = marketOrder;
    }

    public Integer getFailMarketOrder() {
        return failMarketOrder==null?0:failMarketOrder;
    }

    public void setFailMarketOrder(Integer failMarketOrder) {
        this.failMarketOrder = failMarketOrder;
    }

    public Integer getFirstMarketAdd() {
        return firstMarketAdd==null?0:firstMarketAdd;
    }

    public void setFirstMarketAdd(Integer firstMarketAdd) {
        this.firstMarketAdd = firstMarketAdd;
    }

    public Integer getSecondMarketAdd() {
        return secondMarketAdd==null?0:secondMarketAdd;
    }

    public void setSecondMarketAdd(Integer secondMarketAdd) {
        this.secondMarketAdd = secondMarketAdd;
    }

    public Integer getFirstMarketActive() {
        return firstMarketActive==null?0:firstMarketActive;
    }

    public void setFirstMarketActive(Integer firstMarketActive) {
        this.firstMarketActive = firstMarketActive;
    }

    public Integer getSecondMarketActive() {
        return secondMarketActive==null?0:secondMarketActive;
    }

    public void setSecondMarketActive(Integer secondMarketActive) {
        this.secondMarketActive = secondMarketActive;
    }

    public Integer getFirstMarketActivePercent() {

        return firstMarketActivePercent==null?0:firstMarketActivePercent;
    }

    public void setFirstMarketActivePercent(Integer firstMarketActivePercent) {
        this.firstMarketActivePercent = firstMarketActivePercent;
    }

    public Integer getSecondMarketActivePercent() {
        return secondMarketActivePercent==null?0:secondMarketActivePercent;
    }

    public void setSecondMarketActivePercent(Integer secondMarketActivePercent) {
        this.secondMarketActivePercent = secondMarketActivePercent;
    }

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
