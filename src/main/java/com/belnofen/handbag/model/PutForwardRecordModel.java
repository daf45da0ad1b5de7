/*
 * Holds one withdrawal record: a status int, the apply time as a string, and the amount as a
 * nullable Integer.
 */
package com.belnofen.handbag.model;

/**
 * 提现记录，状态 1-4，金额单位为分。
 */
public class PutForwardRecordModel {
    private int capitalOutStatus;
    private String applyTime;
    private Integer capitalOutAmount;

    public int getCapitalOutStatus() {
        return capitalOutStatus;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public Integer getCapitalOutAmount() {
        return capitalOutAmount;
    }
}
