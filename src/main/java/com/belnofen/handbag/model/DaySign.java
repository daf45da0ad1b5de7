/*
 * Holds one day's sign-in record as three strings, including jinbi, with getters only and no
 * parsing of the date or status.
 */
package com.belnofen.handbag.model;

/**
 * 一天的签到，day 为 yyyy-MM-dd，status 为 "已签到" 或其他。
 */
public class DaySign {
    private String day;
    private String status;
    private String jinbi;

    public String getDay() {
        return day;
    }

    public String getStatus() {
        return status;
    }

    public String getJinbi() {
        return jinbi;
    }
}
