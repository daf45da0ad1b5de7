/*
 * Holds one income line: the type description, the trade and confirm times as strings, and the
 * amount as a nullable Integer that stays null when it is absent.
 */
package com.belnofen.handbag.model;

/**
 * 收益明细一行，金额单位为分。
 */
public class RevenueDetailsModel {
    private String incomeTypeDesc;
    private String tradeTime;
    private String confirmTime;
    private Integer incomeMoney;

    public String getIncomeTypeDesc() {
        return incomeTypeDesc;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public Integer getIncomeMoney() {
        return incomeMoney;
    }
}
