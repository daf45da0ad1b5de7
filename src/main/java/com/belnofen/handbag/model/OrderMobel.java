/*
 * Holds one commission order: creation time, image url, trade id, paid total, a rebate message and
 * fee, and the order type. tradeId is a long, so large ids fit. The money fields are nullable
 * Integers and must be checked before unboxing.
 */
package com.belnofen.handbag.model;

/**
 * 佣金订单，金额单位为分。
 */
public class OrderMobel {
    private String createTime;
    private String imageUrl;
    private long tradeId;
    private Integer alipayTotalPrice;
    private String rebateMsg;
    private Integer rebateFee;
    private String orderType;

    public String getCreateTime() {
        return createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getTradeId() {
        return tradeId;
    }

    public Integer getAlipayTotalPrice() {
        return alipayTotalPrice;
    }

    public String getRebateMsg() {
        return rebateMsg;
    }

    public Integer getRebateFee() {
        return rebateFee;
    }

    public String getOrderType() {
        return orderType;
    }
}
