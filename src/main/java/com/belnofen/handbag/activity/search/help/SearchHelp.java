/*
 * Stateless helper for the search screen. getInstens returns a new instance on each call. It
 * builds the selectable sort-menu entries, writes the chosen sort rank into a SerachRequest, flips
 * the price direction, and merges two result lists into one ListData response. The request methods
 * change the request they are given and return that same object.
 */
package com.belnofen.handbag.activity.search.help;

import android.text.TextUtils;

import com.belnofen.handbag.activity.search.SearchResultActivity;
import com.belnofen.handbag.activity.search.view.SearchFilterView;
import com.belnofen.handbag.model.FilterData;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.SearchModel;
import com.belnofen.handbag.model.request.SerachRequest;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;

import java.util.ArrayList;
import java.util.List;

public class SearchHelp {

    public static final int TB = 1;
    public static final int TQ = TB + 1;
    public static final int JD = 3;
    public static final int PDD = JD + 1;

    public static SearchHelp getInstens() {
        return new SearchHelp();
    }

    private SearchHelp() {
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
        // The type values are the codes that getLoadUrl turns into ranks: recommend, rateDesc and
        // rateAsc.
        data.setType(SearchFilterView.COMMISION_RATIO_DESC);
        data.setName("佣金比例由高到低");
        if (index == 1) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        data = new FilterData();
        data.setType(SearchFilterView.COMMISION_RATIO_ASC);
        data.setName("佣金比例由低到高");
        if (index == 2) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        return list;
    }

    /**
     * 获取商品的菜单栏列表
     */
    public List<FilterData> getInitFilterGoodsList(int index) {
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
        data.setType(SearchFilterView.FILTER_SAVE);
        data.setName("优惠券面值由高到低");
        if (index == 1) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        data = new FilterData();
        data.setType(SearchFilterView.FILTER_PROFIT);
        data.setName("佣金金额由高到低");
        if (index == 2) {
            data.setSelect(true);
        } else {
            data.setSelect(false);
        }
        list.add(data);
        return list;
    }


    /**
     * 设置初始加载的URL
     */
    public SerachRequest getLoadUrl(int index, SerachRequest request) {
        // index is a SearchFilterView type code, not a list position. A code with no case leaves
        // the current rank as it is.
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
            case SearchFilterView.FILTER_SAVE:
                request.setRank("couponAmountDesc");
                break;
            case SearchFilterView.FILTER_PROFIT:
                request.setRank("commAmountDesc");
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
            case SearchFilterView.COMMISION_RATIO_ASC:
                request.setRank("rateAsc");
                break;
        }
        return request;
    }

    /**
     * 设置排序规则URL
     */
    public SerachRequest getRankUrl(SerachRequest request) {
        // Only the two price ranks are swapped: "priceAsc" becomes "priceDesc" and the reverse.
        // Any other rank, including null or empty, is returned unchanged. The isEmpty checks come
        // before equals, so a null rank never reaches equals.
        if ((!TextUtils.isEmpty(request.getRank()) && request.getRank().equals("priceAsc")) || (!TextUtils.isEmpty(request.getRank()) && request.getRank().equals("priceDesc"))) {
            if (request.getRank().equals("priceAsc")) {
                request.setRank("priceDesc");
            } else {
                request.setRank("priceAsc");
            }
        }
        return request;
    }

    /**
     * Returns the request unchanged and does not read freeId.
     */
    public SerachRequest getFilterUrl(SerachRequest request, String freeId) {
        return request;
    }


    /**
     * 界面上显示数据填充
     *
     * @param result 结果集
     */
    public ResponseData<ListData<GoodsModel>> dataMerge(SearchResultActivity activity, ResponseData<SearchModel> result, boolean isRefresh) {
        List<GoodsModel> tblist = null;
        List<GoodsModel> qwitems = null;
        if (result.getData().getItemLibResult() != null) {
            tblist = result.getData().getItemLibResult();
        } else {
            tblist = null;
        }
        if (result.getData().getTbSearchResult() != null) {
            qwitems = result.getData().getTbSearchResult();
        } else
            qwitems = null;

        //联合数据
        ResponseData<ListData<GoodsModel>> responseData = new ResponseData<>();
        ListData<GoodsModel> listData = new ListData<>();
        listData.setList(new ArrayList<>());
        if (tblist != null && tblist.size() > 0) {
            listData.getList().addAll(tblist);
        }

        if (qwitems != null && qwitems.size() > 0) {
            // The activity's first-load flag is cleared the first time the second list has items.
            if (activity.isFristLoadQw) {
                activity.isFristLoadQw = false;
            }
            listData.getList().addAll(qwitems);

        }
        listData.setEndPage(result.getData().isEndPage());
        responseData.setCode(200);
        responseData.setData(listData);
        int itembegin = 0;
        if (isRefresh) {
            itembegin = listData.getList().size() - 1;
        }
        return responseData;
    }

}
