/*
 * Shows a two-column grid of goods for one category, loaded page by page. Before each request the
 * URL is rebuilt from the page size, page index and category code, and filter and price choices
 * are sent as query parameters taken from serachRequest. onRefresh resets to the first page and
 * reloads, and onMoreShow requests another page; ListLoadUtil puts each result into the adapter
 * and the empty view. Filter clicks replace serachRequest through SearchHelp and then refresh. The
 * category comes from the arguments that getInstance sets, and init reads them before initView
 * triggers the first request.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.home.adapter.GoodsListAdapter;
import com.belnofen.handbag.activity.search.help.SearchHelp;
import com.belnofen.handbag.activity.search.view.SearchFilterView;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.CategoryModel;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.request.SerachRequest;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;

import java.util.Map;

/**
 * Description:商品分类列表
 */
public class GoodsClassifyListFragment extends BaseListFragment {

    private String listUrl = null;  //请求地址

    private CategoryModel category = null;  //商品分类模型

    private SerachRequest serachRequest;    //提交参数

    private GoodsListAdapter listAdapter = null;

    private SearchFilterView filterView;

    private SearchHelp searchHelp;

    /**
     * The "BUNDLE_CATEGORY" key must match the one init reads. Creating the fragment any other way
     * leaves getArguments null, and init then fails.
     */
    public static GoodsClassifyListFragment getInstance(CategoryModel category) {
        GoodsClassifyListFragment fragment = new GoodsClassifyListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_CATEGORY", category);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 刷新URL
     */
    private void refreshUrl()
    {
        // The page size and index come from the base class at the time of the call. category must
        // already be set by init, or getCategoryCode throws.
        listUrl = String.format(Urls.URL_CATEGORY_GOODS_KEY,listPageSize,listPageIndex,category.getCategoryCode());
    }

    @Override
    public void init() {
        serachRequest   = new SerachRequest();
        category        = getArguments().getParcelable("BUNDLE_CATEGORY");

    }

    @Override
    public void initView() {
        searchHelp = SearchHelp.getInstens();

        // Sets up a grid list with 2 passed as the span count, and the goods adapter is attached
        // to it next.
        initRecyclerView(rootView, true, RecyclerViewCode.GRID, 2);
        filterView      = rootView.findViewById(R.id.search_filter);
        filterView.setVisibility(View.VISIBLE);
        recyclerView.setBackgroundResource(R.color.white); //设置背景

        //设置适配器
        recyclerView.setAdapter(listAdapter = new GoodsListAdapter(getContext()));  //设置适配器
        // Registers this fragment as the load-more listener, which is how onMoreShow gets called
        // at the end of the list.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            //列表单击事件
            @Override
            public void onItemClick(int position) {
                //进入商品详情页面
                GoodsModel goodsModel = listAdapter.getItem(position);
                GoodsDetailActivity.startActivity(getActivity(), goodsModel.getItemId());
            }
        });
         /* 执行刷新 */
        onRefresh();
        // The first request is sent before the filter view is configured, so it uses the default
        // SerachRequest.
        filterView.setPriceFilter(false);
        filterView.isShowConponSwitch(false);
        filterView.setSelectViewVisiable();
        filterView.setFilterList(searchHelp.getInitFilterGoodsList(0), 0);
        // A non-zero drawable id only sets the price icon, and serachRequest is not changed.
        upDatePriceUI(filterView.getPriceText(), R.mipmap.icon_sc_on_default);
    }

    @Override
    public void initListener() {
        filterView.setFilterList(searchHelp.getInitFilterGoodsList(0), 0);
        filterView.setFilterClickListener(new SearchFilterView.FilterClickListener() {
            @Override
            public void filterClick(int position) {
                // The filter type is always read from the list built for position 0, and then the
                // list is rebuilt for the clicked position so that entry is shown as selected.
                filter(searchHelp.getInitFilterGoodsList(0).get(position).getType());
                filterView.setFilterList(searchHelp.getInitFilterGoodsList(position), position);
            }

            @Override
            public void filterClick(String orderName, int isAsc) {
                // isAsc is passed as the filter type, and orderName is not used.
                filter(isAsc);
            }

            @Override
            public void conponSwitch(boolean isChecked) {
            }

            @Override
            public void filterPrice(long min, long max) {
                // New price bounds apply from the first page, because onRefresh resets the page
                // index.
                serachRequest.setMinDiscountPrice(min);
                serachRequest.setMaxDiscountPrice(max);
                onRefresh();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calssify_goods_list;
    }


    //加载数据 refresh  true:刷新  false:加载更多
    private void getList( final boolean refresh) {
        // The URL has to be rebuilt here so it carries the current page index rather than the one
        // from the previous request.
        refreshUrl();
        Map<String, Object> params = CommonUtil.entityToMap(serachRequest);
        HttpHelp.getInstance().requestGet(getActivity(), listUrl,params,new JsonCallback<ResponseData<ListData<GoodsModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<GoodsModel>>> response) {
                // The refresh flag and the page size are passed to ListLoadUtil, which fills the
                // adapter and the empty view from the response body.
                ListLoadUtil.getInstance().loadList(refresh, response.body(), emptyView, listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<ListData<GoodsModel>>> response) {
                // A failed request shows the exception message in the empty view.
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    /**
     * 更新价格UI显示
     *
     * priceView    价格显示文本
     * drawableId   图标地址
     */
    private void upDatePriceUI(TextView priceView, int drawableId) {

        // A drawableId of 0 picks the off-selected price icon and also applies SearchHelp's rank
        // setting to serachRequest.
        Drawable priceDrawable = CommonUtil.getDrawable(drawableId == 0 ? R.mipmap.icon_sc_off_selected : drawableId);

        priceView.setCompoundDrawables(null, null, priceDrawable, null);

        if (drawableId == 0) {
            serachRequest = SearchHelp.getInstens().getRankUrl(serachRequest);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // The index is set to 1 before getList so that refreshUrl builds the first page's URL.
        listPageIndex = 1;
        getList(true);
    }

    /**
     * 加载更多
     */
    @Override
    public void onMoreShow() {
        super.onMoreShow();
        getList(false);
    }

    private void filter(int type){
        // The returned request replaces the current one, and the empty view shows loading until
        // the refreshed list arrives.
        serachRequest = searchHelp.getLoadUrl(type, serachRequest);
        emptyView.showLoading();
        onRefresh();
    }

}
