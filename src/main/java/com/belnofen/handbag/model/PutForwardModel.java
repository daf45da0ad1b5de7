/*
 * Holds what a withdrawal screen reads: the payout account and real name, the withdrawable amount,
 * the minimum and maximum per withdrawal, the fee, whether withdrawal is open, and a message. The
 * amounts are nullable Integers, so a missing limit is null rather than 0. The class stores every
 * value as received and compares nothing.
 */
package com.belnofen.handbag.model;

/**
 * 提现前的账户与限额，金额单位为分。
 */
public class PutForwardModel {
    private String capitalOutAccount;
    private String realName;
    private Integer allowIncome;
    private Integer minOutIncome;
    private Integer maxOutIncome;
    private Integer poundageMoney;
    private boolean openCapitalOut;
    private String capitalOutMsg;

    public String getCapitalOutAccount() {
        return capitalOutAccount;
    }

    public String getRealName() {
        return realName;
    }

    public Integer getAllowIncome() {
        return allowIncome;
    }

    public Integer getMinOutIncome() {
        return minOutIncome;
    }

    public Integer getMaxOutIncome() {
        return maxOutIncome;
    }

    public Integer getPoundageMoney() {
        return poundageMoney;
    }

    public boolean isOpenCapitalOut() {
        return openCapitalOut;
    }

    public String getCapitalOutMsg() {
        return capitalOutMsg;
    }
}
