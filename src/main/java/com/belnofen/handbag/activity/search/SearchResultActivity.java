/*
 * Shows a paged grid of goods that match a search query, with filter, price and coupon controls.
 * init builds one SerachRequest from the launch extras. Every filter change edits that same
 * request and calls onRefresh, which resets to page 1 and posts it, while onMoreShow posts the
 * current page index. Responses are merged by SearchHelp and passed to ListLoadUtil along with the
 * list adapter and the empty view. The input box cannot be edited here: tapping it or going back
 * reopens SearchHistoryActivity with the query, item ID and shop type.
 */
package com.belnofen.handbag.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.home.adapter.HomeGoodsListAdapter;
import com.belnofen.handbag.activity.search.help.SearchHelp;
import com.belnofen.handbag.activity.search.view.SearchFilterView;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.SearchModel;
import com.belnofen.handbag.model.request.SerachRequest;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ListLoadUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品搜索结果列表
 */

public class SearchResultActivity extends BaseListActivity {
    // 搜索按钮
    private TextView searchBtn = null;
    // 删除内容
    private ImageView clearBtn = null;
    // 输入框
    private EditText searchInput = null;
    // 返回
    private ImageView back = null;
    // 内容分类
    private SearchFilterView filterView = null;
    // 搜索内容
    public String searchText = null;
    // 搜索类型
    private String shopType = null;
    // 商品ID
    private String itemId = null;
    //搜索工具类
    private SearchHelp searchHelp;
    //搜索请求参数
    private SerachRequest serachRequest = null;

    private boolean isFristGetData = true;

    public boolean isFristLoadQw = false;


    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an activity.
     */
    public static void startActivity(Context context, String data, String shopType, String itemId) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("BUNDLE_DATA", data);
        intent.putExtra("BUNDLE_SHOP_TYPE", shopType);
        intent.putExtra("BUNDLE_ITEM_ID", itemId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        searchText = getIntent().getStringExtra("BUNDLE_DATA");
        shopType = getIntent().getStringExtra("BUNDLE_SHOP_TYPE");
        itemId = getIntent().getStringExtra("BUNDLE_ITEM_ID");
        // The ranking always starts at "recommend", and the item ID is sent only when it is
        // non-empty.
        serachRequest = new SerachRequest();
        serachRequest.setRank("recommend");
        serachRequest.setKeyWords(searchText);
        if (!TextUtils.isEmpty(itemId)) {
            serachRequest.setItemId(itemId);
        }

        searchHelp = SearchHelp.getInstens();
    }

    @Override
    public void initView() {
        searchBtn = findViewById(R.id.btn_search);
        clearBtn = findViewById(R.id.input_search_del);
        searchInput = findViewById(R.id.input_search);
        if (!TextUtils.isEmpty(searchText))
            searchInput.setText(searchText);
        back = findViewById(R.id.btn_back);
        filterView = findViewById(R.id.search_filter);
        // Starts with filter list 0, which filterClick(int) also uses as its lookup table for
        // filter types.
        filterView.setFilterList(searchHelp.getInitFilterList(0), 0);
        filterView.isShowConponSwitch(true);
        back.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        // Because the box is not focusable, a tap fires the click handler, which returns to the
        // history screen for editing.
        searchInput.setFocusable(false);
        clearBtn.setVisibility(View.GONE);
        searchBtn.setVisibility(View.VISIBLE);
        listAdapter = new HomeGoodsListAdapter(this);
        setShowEmptyViewLoading(false);
        initRecyclerView(false, true, RecyclerViewCode.GRID);
        // Registering this activity for the "more" footer is what drives onMoreShow for paging.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GoodsModel model = (GoodsModel) listAdapter.getItem(position);
                //跳转到商品详情
                GoodsDetailActivity.startActivity(SearchResultActivity.this, model.getItemId());

            }

        });
        recyclerView.setAdapter(listAdapter);
        if (!TextUtils.isEmpty(searchText)) {
            searchInput.setText(searchText);
        }
        // Loads page 1 at once; if no text was passed, the request carries null keywords.
        onRefresh();
    }

    @Override
    public void initListener() {
        filterView.setFilterClickListener(new SearchFilterView.FilterClickListener() {
            @Override
            public void conponSwitch(boolean isCheck) {
                // When checked, withCoupon is sent as "0"; when unchecked, it is set back to null.
                serachRequest.setWithCoupon(isCheck ? "0" : null);
                onRefresh();
            }

            @Override
            public void filterClick(int type) {
                // For example, tapping filter 2 shows filter list 2 and applies the type of entry
                // 2 in list 0 to the request.
                filterView.setFilterList(searchHelp.getInitFilterList(type), type);
                serachRequest = searchHelp.getLoadUrl(searchHelp.getInitFilterList(0).get(type).getType(), serachRequest);
                onRefresh();
            }

            @Override
            public void filterClick(String content, int type) {
                filterView.isShowZH = false;
                serachRequest = searchHelp.getLoadUrl(type, serachRequest);

                onRefresh();
            }

            @Override
            public void filterPrice(long minPrice, long maxPrice) {
                filterView.isShowZH = false;
                // The price bounds stay on the request for later refreshes and pages until they
                // are changed again.
                serachRequest.setMinDiscountPrice(minPrice);
                serachRequest.setMaxDiscountPrice(maxPrice);
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.btn_back:
                back();
                break;
            case R.id.input_search:
                back();
                break;
        }
    }

    private void search(final boolean isRefresh) {
        // Only a refresh shows the progress dialog; loading the next page does not.
        if (isRefresh) {
            showProgressDialog(this);
        }
        HttpHelp.getInstance().requestPost(this, Urls.URL_SEARCH_KEY, serachRequest, new JsonCallback<ResponseData<SearchModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<SearchModel>> response) {
                hideProgressDialog();
                ResponseData<SearchModel> data = response.body();
                if (isFristGetData)
                    isFristGetData = false;
                ListLoadUtil.getInstance().loadList(isRefresh,
                        searchHelp.dataMerge(SearchResultActivity.this, data, isRefresh), emptyView,
                        listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<SearchModel>> response) {
                super.onError(response);
                hideProgressDialog();
                // The toast shows the message of the exception carried by the failed response.
                ToastUtil.showToast(SearchResultActivity.this, response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                // The dialog is hidden here as well, so it closes however the request ends.
                super.onFinish();
                hideProgressDialog();
            }

        });

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        isFristLoadQw = true;
        // Every refresh restarts at page 1 with the current keywords, filters, coupon switch and
        // price bounds.
        listPageIndex = 1;
        serachRequest.setPageIndex(listPageIndex);
        search(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        // Sends whatever listPageIndex holds after the base class's onMoreShow; this class itself
        // only ever sets it to 1.
        serachRequest.setPageIndex(listPageIndex);
        search(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search_result;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, back() reopens the history screen with the query.
        super.onBackPressed();
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //退出
    private void back() {
        // type is null, so the history screen reads -1 and the shop-type letter alone picks its
        // tab; "C" or null picks none.
        SearchHistoryActivity.startActivity(this, searchText, itemId, null, shopType);
        finish();
    }

    /**
     * Builds a map from the fields declared on the object's runtime class (inherited fields are
     * not included), keyed by lowercased field name, and skips null values. For example, a
     * pageIndex field holding 2 gives the entry "pageindex" mapped to "2".
     */
    private static Map<String, String> obj2Map(Object obj) {
        Map<String, String> map = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String varName = fields[i].getName().toLowerCase();
            try {
                boolean access = fields[i].isAccessible();
                fields[i].setAccessible(true);
                Object value = fields[i].get(obj);
                if (value != null) map.put(varName, value.toString());
                fields[i].setAccessible(access);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return map;
    }

}
