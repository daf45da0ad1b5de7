/*
 * One coin ledger entry, readable only through getters. ExChangeAdapter shows title, createTime
 * and amount; id, remark and flowType are not used there.
 */
package com.belnofen.handbag.model;

/**
 * 金币流水一条。
 */
public class AccountDetails {
    private long id;
    private String title;
    private String remark;
    /**
     * A plain int, so it stays 0 if never set.
     */
    private int amount;
    private String createTime;
    private String flowType;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFlowType() {
        return flowType;
    }
}
