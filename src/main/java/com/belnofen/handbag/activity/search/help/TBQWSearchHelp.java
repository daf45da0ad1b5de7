/*
 * Same sort-menu and rank helper as SearchHelp, with its own rank names and with a getFilterUrl
 * that turns FilterDialog's joined parm string into four request fields. Each method changes the
 * passed SerachRequest and returns that same object.
 */
package com.belnofen.handbag.activity.search.help;

import android.text.TextUtils;

import com.belnofen.handbag.activity.search.view.SearchFilterView;
import com.belnofen.handbag.model.FilterData;
import com.belnofen.handbag.model.request.SerachRequest;

import java.util.ArrayList;
import java.util.List;

public class TBQWSearchHelp {

    public static final int TB = 1;
    public static final int TQ = TB + 1;
    public static final int JD = 3;
    public static final int PDD = JD + 1;

    public static TBQWSearchHelp getInstens() {
        return new TBQWSearchHelp();
    }

    private TBQWSearchHelp() {
    }


    /**
     * 获取初始菜单栏列表
     */
    public List<FilterData> getInitFilterList(int index) {
        List<FilterData> list = new ArrayList<>();
        FilterData data = new FilterData();
        data.setType(SearchFilterView.FILTER_MULTIPLE);
        data.setName("综合");
        if (index == 0) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        data = new FilterData();
        data.setType(SearchFilterView.COMMISION_RATIO_DESC);
        data.setName("佣金比例由高到低");
        if (index == 10) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        return list;
    }

    /**
     * Every call sets or clears all four fields, so a filter left out of filterParm is removed
     * from the request and cannot carry over from an earlier call. For example
     * "&freeShipping=1&shopType=B" gives freeShipping "1" and shopType "B", with juItem and
     * sourceType null. A null or empty string clears all four.
     */
    public SerachRequest getFilterUrl(SerachRequest request, String filterParm) {
        if (!TextUtils.isEmpty(filterParm)) {
            if (filterParm.contains("&freeShipping=1"))
                request.setFreeShipping("1");
            else
                request.setFreeShipping(null);
            if (filterParm.contains("&shopType=B")) {
                request.setShopType("B");
            } else {
                request.setShopType(null);
            }
            if (filterParm.contains("&juItem=1")) {
                request.setJuItem("1");
            } else {
                request.setJuItem(null);
            }
            if (filterParm.contains("&sourceType=9")) {
                request.setSourceType("9");
            } else {
                request.setSourceType(null);
            }
        } else {
            request.setFreeShipping(null);
            request.setShopType(null);
            request.setJuItem(null);
            request.setSourceType(null);
        }
        return request;
    }


    /**
     * 设置初始加载的URL
     */
    public SerachRequest getLoadUrl(int index, SerachRequest request) {
        // index is a SearchFilterView type code. A code with no case leaves the current rank
        // unchanged.
        switch (index) {
            case SearchFilterView.FILTER_MULTIPLE:
                request.setRank("recommend");
                break;
            case SearchFilterView.FILTER_SALE:
                request.setRank("sale");
                break;
            case SearchFilterView.FILTER_UPDATE:
                request.setRank("newset");
                break;
            case SearchFilterView.FILTER_PRICE:
                request.setRank("price");
                break;
            // FILTER_SAVE and FILTER_PROFIT use different rank names here than in SearchHelp. There
            // is no case COMMISION_RATIO_ASC, so rateAsc is never set by this class.
            case SearchFilterView.FILTER_SAVE:
                request.setRank("discount");
                break;
            case SearchFilterView.FILTER_PROFIT:
                request.setRank("most_earn");
                break;
            case SearchFilterView.FILTER_ASC:
                request.setRank("priceAsc");
                break;
            case SearchFilterView.FILTER_DESC:
                request.setRank("priceDesc");
                break;
            case SearchFilterView.COMMISION_RATIO_DESC:
                request.setRank("rateDesc");
                break;
            case SearchFilterView.SALE_DESC:
                request.setRank("saleDesc");
                break;
            case SearchFilterView.SALE_ASC:
                request.setRank("saleAsc");
                break;
        }
        return request;
    }

    /**
     * 设置排序规则URL
     */
    public SerachRequest getRankUrl(SerachRequest request) {
        // Swaps "priceAsc" and "priceDesc" in the same way as SearchHelp.getRankUrl. Any other
        // rank, including null, is left alone.
        if ((!TextUtils.isEmpty(request.getRank()) && request.getRank().equals("priceAsc")) || (!TextUtils.isEmpty(request.getRank()) && request.getRank().equals("priceDesc"))) {
            if (request.getRank().equals("priceAsc")) {
                request.setRank("priceDesc");
            } else {
                request.setRank("priceAsc");
            }
        }
        return request;
    }

}
