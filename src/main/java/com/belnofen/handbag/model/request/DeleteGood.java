/*
 * Holds an item id and a shop type as two independent strings, with plain getters and setters and
 * no checks on either.
 */
package com.belnofen.handbag.model.request;

public class DeleteGood {

    private String itemId;
    private String shopType;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
