/*
 * Holds a picture, a label and a price as three strings. The price stays text, so nothing here
 * converts or validates it.
 */
package com.belnofen.handbag.model;

/**
 * 活动块里的商品，itemPrice 为元。
 */
public class HomeActItem {
    private String itemPic;
    private String itemLabel;
    private String itemPrice;

    public String getItemPic() {
        return itemPic;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public String getItemPrice() {
        return itemPrice;
    }
}
