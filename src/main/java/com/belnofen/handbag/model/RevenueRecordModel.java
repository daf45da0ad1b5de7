/*
 * Holds revenue and team-growth figures for one account as boxed Integer fields. They fall into a
 * day group, a month group (which the field notes say also covers quarter or year) and the
 * withdrawal amounts. Getters of the day and month counters and profits turn a missing value into
 * 0, so callers can add or show them without null checks. The cash, available, received and
 * unsettled amounts come back exactly as set, null included. Setters store values as given, with
 * no checks.
 */
package com.belnofen.handbag.model;

public class RevenueRecordModel {
    /**
     * Unlike the counters below, getCashAmount returns this field unchanged, so it is null
     * whenever the source data left it out.
     */
    private Integer cashAmount;
    private Integer dayFirstMarketAdd;//今昨日一级客新客数量
    private Integer daySecondMarketAdd;//今昨日二级客新客数量
    private Integer monthFirstMarketAdd;//月，季，年一级新客数量
    private Integer monthSecondMarketAdd;//月，季，年二级新客数量
    private Integer monthTotalOrder;//月，季，年单量
    private Integer monthMarketAdd;//月，季，年一级二级新客数量
    /**
     * Day profits and counts: each getter returns 0 for null, so an unset dayOrderProfit reads as
     * 0 and dayOrderProfit plus dayVipProfit can be summed safely. The class does not compute
     * dayTotalProfit from its parts; it is stored separately.
     */
    private Integer dayTotalProfit;
    private Integer dayOrderProfit;
    private Integer dayVipProfit;
    private Integer dayTotalOrder;
    private Integer dayMarketAdd;
    /**
     * The month profit fields use the same null-to-0 rule in their getters as the day fields.
     */
    private Integer monthTotalProfit;
    private Integer monthOrderProfit;
    private Integer monthVipProfit;


    /**
     * These three amounts have plain getters with no null default, so a caller doing arithmetic on
     * them must check for null first or get a NullPointerException on unboxing.
     */
    private Integer availableAmount;//可提现
    private Integer receiveAmount;//已到账
    private Integer unsettleAmount;//未结算

    public Integer getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(Integer cashAmount) {
        this.cashAmount = cashAmount;
    }

    /**
     * Returns 0 when the field was never set or was set to null, so setting 0 and setting null
     * read the same and the getter cannot tell "none" from "unknown".
     */
    public Integer getDayFirstMarketAdd() {
        return dayFirstMarketAdd==null?0:dayFirstMarketAdd;
    }

    public void setDayFirstMarketAdd(Integer dayFirstMarketAdd) {
        this.dayFirstMarketAdd = dayFirstMarketAdd;
    }

    public Integer getDaySecondMarketAdd() {
        return daySecondMarketAdd==null?0:daySecondMarketAdd;
    }

    public void setDaySecondMarketAdd(Integer daySecondMarketAdd) {
        this.daySecondMarketAdd = daySecondMarketAdd;
    }

    public Integer getMonthFirstMarketAdd() {
        return monthFirstMarketAdd==null?0:monthFirstMarketAdd;
    }

    public void setMonthFirstMarketAdd(Integer monthFirstMarketAdd) {
        this.monthFirstMarketAdd = monthFirstMarketAdd;
    }

    public Integer getMonthSecondMarketAdd() {
        return monthSecondMarketAdd==null?0:monthSecondMarketAdd;
    }

    public void setMonthSecondMarketAdd(Integer monthSecondMarketAdd) {
        this.monthSecondMarketAdd = monthSecondMarketAdd;
    }

    public Integer getMonthTotalOrder() {
        return monthTotalOrder==null?0:monthTotalOrder;
    }

    public void setMonthTotalOrder(Integer monthTotalOrder) {
        this.monthTotalOrder = monthTotalOrder;
    }

    public Integer getMonthMarketAdd() {
        return monthMarketAdd==null?0:monthMarketAdd;
    }

    public void setMonthMarketAdd(Integer monthMarketAdd) {
        this.monthMarketAdd = monthMarketAdd;
    }

    public Integer getDayTotalProfit() {
        return dayTotalProfit==null?0:dayTotalProfit;
    }

    public void setDayTotalProfit(Integer dayTotalProfit) {
        this.dayTotalProfit = dayTotalProfit;
    }

    public Integer getDayOrderProfit() {
        return dayOrderProfit==null?0:dayOrderProfit;
    }

    public void setDayOrderProfit(Integer dayOrderProfit) {
        this.dayOrderProfit = dayOrderProfit;
    }

    public Integer getDayVipProfit() {
        return dayVipProfit==null?0:dayVipProfit;
    }

    public void setDayVipProfit(Integer dayVipProfit) {
        this.dayVipProfit = dayVipProfit;
    }

    public Integer getDayTotalOrder() {
        return dayTotalOrder==null?0:dayTotalOrder;
    }

    public void setDayTotalOrder(Integer dayTotalOrder) {
        this.dayTotalOrder = dayTotalOrder;
    }

    public Integer getDayMarketAdd() {
        return dayMarketAdd==null?0:dayMarketAdd;
    }

    public void setDayMarketAdd(Integer dayMarketAdd) {
        this.dayMarketAdd = dayMarketAdd;
    }

    public Integer getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(Integer availableAmount) {
        this.availableAmount = availableAmount;
    }

    public Integer getMonthOrderProfit() {
        return monthOrderProfit==null?0:monthOrderProfit;
    }

    public void setMonthOrderProfit(Integer monthOrderProfit) {
        this.monthOrderProfit = monthOrderProfit;
    }

    public Integer getMonthTotalProfit() {
        return monthTotalProfit==null?0:monthTotalProfit;
    }

    public void setMonthTotalProfit(Integer monthTotalProfit) {
        this.monthTotalProfit = monthTotalProfit;
    }

    public Integer getMonthVipProfit() {
        return monthVipProfit==null?0:monthVipProfit;
    }

    public void setMonthVipProfit(Integer monthVipProfit) {
        this.monthVipProfit = monthVipProfit;
    }

    public Integer getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(Integer receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public Integer getUnsettleAmount() {
        return unsettleAmount;
    }

    public void setUnsettleAmount(Integer unsettleAmount) {
        this.unsettleAmount = unsettleAmount;
    }
}
