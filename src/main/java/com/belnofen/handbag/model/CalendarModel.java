/*
 * A plain bean for a calendar reminder holding title, description, url, start time, end time and a
 * remind value, each with a getter and setter.
 */
package com.belnofen.handbag.model;

/**
 * H5 传来的日历提醒（fastjson 解析）。时间为毫秒，remind 为提前的分钟数，url 用于删除。
 */
public class CalendarModel {
    private String title;
    private String description;
    private String url;
    private long startTime;
    private long endTime;
    /**
     * Worked example: with remind 15 the alert falls 15 × 60000 = 900000 ms before startTime.
     */
    private int remind;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRemind() {
        return remind;
    }

    /**
     * fastjson builds the object with the implicit no-argument constructor and fills it through
     * these setters, so both must stay.
     */
    public void setRemind(int remind) {
        this.remind = remind;
    }
}
