/*
 * Holds one message: a type code, info and title text, a trade id, an order type, price and income
 * amounts, and a creation time string.
 */
package com.belnofen.handbag.model;

/**
 * 消息一条。type 1 收入，2 售后扣除，3 系统；金额单位为分。
 */
public class MsgListModel {
    private int type;
    private String info;
    private String title;
    private long tradeId;
    private String orderType;
    private Integer totalPrice;
    /**
     * The amounts are nullable Integer, while tradeId is a primitive long, so a missing trade id
     * reads as 0 but a missing amount reads as null.
     */
    private Integer incomeMoney;
    private String createTime;

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public long getTradeId() {
        return tradeId;
    }

    public String getOrderType() {
        return orderType;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public Integer getIncomeMoney() {
        return incomeMoney;
    }

    public String getCreateTime() {
        return createTime;
    }
}
