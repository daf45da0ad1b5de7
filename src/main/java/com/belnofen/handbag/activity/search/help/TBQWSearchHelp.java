package com.belnofen.handbag.activity.search.help;

import android.text.TextUtils;

import com.belnofen.handbag.model.FilterData;
import com.belnofen.handbag.model.request.SerachRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A variant of SearchHelp with its own menu and rank names for this search source.
 */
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
        data.setType(0);
        data.setName("综合");
        if (index == 0) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        data = new FilterData();
        data.setType(10);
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
     * filterParm is the string built by FilterDialog.done(). Each flag is set or cleared on every
     * call, so nothing carries over from an earlier filter.
     */
    public SerachRequest getFilterUrl(SerachRequest view, String filterParm) {
        if (!TextUtils.isEmpty(filterParm)) {
            // This is a substring test, so the order of fragments in filterParm does not matter.
            if (filterParm.contains("&freeShipping=1"))
                view.setFreeShipping("1");
            else
                view.setFreeShipping(null);
            if (filterParm.contains("&shopType=B")) {
                view.setShopType("B");
            } else {
                view.setShopType(null);
            }
            if (filterParm.contains("&juItem=1")) {
                view.setJuItem("1");
            } else {
                view.setJuItem(null);
            }
            if (filterParm.contains("&sourceType=9")) {
                view.setSourceType("9");
            } else {
                view.setSourceType(null);
            }
        } else {
            view.setFreeShipping(null);
            view.setShopType(null);
            view.setJuItem(null);
            view.setSourceType(null);
        }
        return view;
    }


    /**
     * 设置初始加载的URL
     */
    public SerachRequest getLoadUrl(int index, SerachRequest view) {
        switch (index) {
            case 0:
                view.setRank("recommend");
                break;
            case 1:
                view.setRank("sale");
                break;
            case 2:
                view.setRank("newset");
                break;
            case 3:
                view.setRank("price");
                break;
            // Codes 5 and 6 use different rank names here than in SearchHelp. There is no case 13,
            // so rateAsc is never set by this class.
            case 5:
                view.setRank("discount");
                break;
            case 6:
                view.setRank("most_earn");
                break;
            case 8:
                view.setRank("priceAsc");
                break;
            case 9:
                view.setRank("priceDesc");
                break;
            case 10:
                view.setRank("rateDesc");
                break;
            case 11:
                view.setRank("saleDesc");
                break;
            case 12:
                view.setRank("saleAsc");
                break;
        }
        return view;
    }

    /**
     * 设置排序规则URL
     */
    public SerachRequest getRankUrl(SerachRequest view) {
        if ((!TextUtils.isEmpty(view.getRank()) && view.getRank().equals("priceAsc")) || (!TextUtils.isEmpty(view.getRank()) && view.getRank().equals("priceDesc"))) {
            if (view.getRank().equals("priceAsc")) {
                view.setRank("priceDesc");
            } else {
                view.setRank("priceAsc");
            }
        }
        return view;
    }

}
