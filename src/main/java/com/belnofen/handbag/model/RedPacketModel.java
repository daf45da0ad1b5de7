/*
 * Holds one red packet: a timeout time string, the total and activated amounts, title text, a
 * status, the helper list as ResistanceModel entries, and a share url.
 */
package com.belnofen.handbag.model;

import java.util.List;

/**
 * 助力红包，金额单位为分。
 */
public class RedPacketModel {
    private String timeoutTime;
    /**
     * These amounts are primitive ints, so an unset amount reads as 0 rather than null, unlike the
     * Integer money fields elsewhere.
     */
    private int amountSum;
    private int amountActivate;
    private String titleText;
    private int status;
    private List<ResistanceModel> detailList;
    private String shareUrl;

    public String getTimeoutTime() {
        return timeoutTime;
    }

    public int getAmountSum() {
        return amountSum;
    }

    public int getAmountActivate() {
        return amountActivate;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getStatus() {
        return status;
    }

    public List<ResistanceModel> getDetailList() {
        return detailList;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
