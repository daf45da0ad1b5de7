/*
 * Groups one time slot of a flash sale: a time string and a date string, a numeric status with its
 * display text, and the goods sold in that slot. The goods list is returned as stored and may be
 * null.
 */
package com.belnofen.handbag.model;

import java.util.List;

/**
 * 天天抢购的一个场次。date 为 yyyy-MM-dd；status 0 已结束，1 抢购中，2 即将开始。
 */
public class FlashSaleModel {
    private String time;
    private String date;
    private int status;
    private String statusDesc;
    private List<GoodsModel> goodsList;

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public List<GoodsModel> getGoodsList() {
        return goodsList;
    }
}
