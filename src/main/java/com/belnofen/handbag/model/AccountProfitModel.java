/*
 * A read-only income summary of seven amounts and one message, exposed through getters only.
 * Dividing an amount by 100 gives yuan, so 12345 reads as 123.45.
 */
package com.belnofen.handbag.model;

/**
 * 收益概况，金额单位为分。
 */
public class AccountProfitModel {
    /**
     * Boxed Integer, so any amount here can be null when never set; unboxing one into int without
     * a check would throw.
     */
    private Integer estimateIncome;
    private Integer estimateIncomeToday;
    private Integer confirmIncomeToday;
    private Integer allowIncome;
    private String allowIncomeMsg;
    private Integer confirmIncome;
    private Integer alreadyIncome;
    private Integer unConfirmIncome;

    public Integer getEstimateIncome() {
        return estimateIncome;
    }

    public Integer getEstimateIncomeToday() {
        return estimateIncomeToday;
    }

    public Integer getConfirmIncomeToday() {
        return confirmIncomeToday;
    }

    public Integer getAllowIncome() {
        return allowIncome;
    }

    public String getAllowIncomeMsg() {
        return allowIncomeMsg;
    }

    public Integer getConfirmIncome() {
        return confirmIncome;
    }

    public Integer getAlreadyIncome() {
        return alreadyIncome;
    }

    public Integer getUnConfirmIncome() {
        return unConfirmIncome;
    }
}
