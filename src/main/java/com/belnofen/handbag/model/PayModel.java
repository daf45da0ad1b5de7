/*
 * Pairs a payment-way code with a signature string; both are read-only.
 */
package com.belnofen.handbag.model;

/**
 * payWay 1 微信，2 支付宝，3 银行卡。
 */
public class PayModel {
    private int payWay;
    private String paySign;

    public int getPayWay() {
        return payWay;
    }

    public String getPaySign() {
        return paySign;
    }
}
