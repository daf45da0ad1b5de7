/*
 * Pairs a GoodsModel with a url string; both are read-only and returned as stored.
 */
package com.belnofen.handbag.model;

/**
 * H5 new_freebuy 传来的商品与二维码网址。
 */
public class ShareFreeBuyMobel {
    private GoodsModel object;
    private String url;

    public GoodsModel getObject() {
        return object;
    }

    public String getUrl() {
        return url;
    }
}
