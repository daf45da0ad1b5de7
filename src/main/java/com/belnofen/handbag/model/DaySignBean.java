/*
 * Groups the list of daily sign-in records with today's and the total jinbi, both as strings, and
 * an api link, all read-only. getDaySign returns the field as stored, so it is null when never
 * set.
 */
package com.belnofen.handbag.model;

import java.util.List;

/**
 * 签到信息。api 形如 mrjx://api/<url>。
 */
public class DaySignBean {
    private List<DaySign> daySign;
    private String todayJinbi;
    private String totalJinbi;
    private String api;

    public List<DaySign> getDaySign() {
        return daySign;
    }

    public String getTodayJinbi() {
        return todayJinbi;
    }

    public String getTotalJinbi() {
        return totalJinbi;
    }

    public String getApi() {
        return api;
    }
}
