/*
 * Holds one shareable material post: id, text and talk strings, image urls, the sender, a share
 * count, a modification time string, and the attached products as GoodsModel items. Every field is
 * read-only, and the lists are returned as stored and may be null.
 */
package com.belnofen.handbag.model;

import java.util.List;

/**
 * 发圈素材一条。
 */
public class MaterialListMobel {
    private String id;
    private String text;
    private String talk;
    private List<String> imgs;
    private String sendUser;
    private int shareTimes;
    private String gmtModified;
    private List<GoodsModel> itemDetails;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTalk() {
        return talk;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getSendUser() {
        return sendUser;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public List<GoodsModel> getItemDetails() {
        return itemDetails;
    }
}
