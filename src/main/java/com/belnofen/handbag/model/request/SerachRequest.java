/*
 * Search query parameters: paging, keywords, category ids, filters and a discount-price range,
 * with plain accessors except for a few that rewrite values. The price setters turn 0 into null,
 * getRank turns null into an empty string, and getCid unboxes its Long. The class extends
 * BaseModel and overrides its parcel methods. @SuppressLint silences Android lint's check for a
 * CREATOR field, which this class does not declare.
 */
package com.belnofen.handbag.model.request;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import com.belnofen.handbag.model.imp.BaseModel;

import java.util.List;

@SuppressLint("ParcelCreator")
public class SerachRequest extends BaseModel {
    private int pageIndex;
    private List<Integer> filterTypes;
    private String keyWords;

    private String itemId;
    private Long cid;

    private String rank;
    private String rootCid;
    private String secondCid;
    private String sourceType;
    private String shopType;
    private String jdCoupon;
    private String freeShipping;
    private String juItem;
    private String withCoupon;
    /**
     * Both bounds start at 0L, but the setters store null for 0. So a fresh request reads 0, while
     * one explicitly set to 0 reads null.
     */
    private Long maxDiscountPrice = 0L;
    private Long minDiscountPrice = 0L;
    /**
     * Defaults to 10 items per page until setPageSize is called; pageIndex starts at 0.
     */
    private int pageSize = 10;
    private Long lastId;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Long getMaxDiscountPrice() {
        return maxDiscountPrice;
    }

    public void setMaxDiscountPrice(Long maxDiscountPrice) {

        // Comparing with 0L unboxes the argument, so a null argument throws NullPointerException.
        // For example, 0L is stored as null and 2999L is stored unchanged.
        this.maxDiscountPrice = maxDiscountPrice == 0L ? null : maxDiscountPrice;
    }

    public Long getMinDiscountPrice() {
        return minDiscountPrice;
    }

    public void setMinDiscountPrice(Long minDiscountPrice) {
        this.minDiscountPrice = minDiscountPrice == 0L ? null : minDiscountPrice;
    }

    public String getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(String freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getJuItem() {
        return juItem;
    }

    public void setJuItem(String juItem) {
        this.juItem = juItem;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getJdCoupon() {
        return jdCoupon;
    }

    public void setJdCoupon(String jdCoupon) {
        this.jdCoupon = jdCoupon;
    }

    public String getRootCid() {
        return rootCid;
    }

    public void setRootCid(String rootCid) {
        this.rootCid = rootCid;
    }

    public String getSecondCid() {
        return secondCid;
    }

    public void setSecondCid(String secondCid) {
        this.secondCid = secondCid;
    }


    /**
     * The return type is primitive long, so the Long field is unboxed. setCid must first be given
     * a non-null value, or this throws NullPointerException.
     */
    public long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public List<Integer> getFilterTypes() {
        return filterTypes;
    }

    public void setFilterTypes(List<Integer> filterTypes) {
        this.filterTypes = filterTypes;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getRank() {

        // TextUtils.isEmpty covers both null and "", so rank never reads back as null; an unset
        // rank returns "".
        return TextUtils.isEmpty(rank) ? "" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Despite the is-prefix, it returns the stored String unchanged, or null when unset.
     */
    public String isWithCoupon() {
        return withCoupon;
    }

    public void setWithCoupon(String withCoupon) {
        this.withCoupon = withCoupon;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
