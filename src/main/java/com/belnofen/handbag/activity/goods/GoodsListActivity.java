/*
 * Shows a paged grid of goods for one type and opens the detail screen for a tapped item.
 * startActivity stores the title and type as intent extras that init reads back; initView builds
 * the adapter and triggers the first load, and initListener wires item taps. onRefresh and
 * onMoreShow both call getData, which requests one page and passes the response to ListLoadUtil
 * with the empty view and adapter.
 */
package com.belnofen.handbag.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.home.adapter.HomeGoodsListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ListLoadUtil;

/**
 * 商品列表页面
 */
public class GoodsListActivity extends BaseListActivity {

    private String title;
    private String type;

    /**
     * 跳转到商品列表
     */
    public static void startActivity(Context context, String title, String type) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        // These extra keys must match the ones read back in init.
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("BUNDLE_TITLE");
        type = getIntent().getStringExtra("BUNDLE_TYPE");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_black);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        initRecyclerView(false, true, RecyclerViewCode.GRID);
        // initListener dereferences listAdapter, so it relies on this assignment having happened
        // first.
        listAdapter = new HomeGoodsListAdapter(this);
        recyclerView.setAdapter(listAdapter);
        // Registers this activity as the load-more listener, which is how onMoreShow gets called.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        onRefresh();
    }

    @Override
    public void initListener() {
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (listAdapter == null || listAdapter.getAllData() == null || listAdapter.getAllData().size() < 1) {
                    return;
                }
                GoodsModel item = (GoodsModel) listAdapter.getItem(position);
                GoodsDetailActivity.startActivity(GoodsListActivity.this, item.getItemId());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 so the request fetches the first page; isRefresh true tells
        // ListLoadUtil this is a reload.
        listPageIndex = 1;
        getData(true);
    }

    @Override
    public void onMoreShow() {
        // The base handling runs first, so the request below uses whatever page index it leaves
        // behind.
        super.onMoreShow();
        getData(false);
    }

    private void getData(final boolean isRefresh) {
        // Format arguments go in the order type, page size, page index; on refresh the last one is
        // 1.
        HttpHelp.getInstance().requestGet(this, String.format(Urls.URL_GOODS_LIST, type, listPageSize,
                listPageIndex), new JsonCallback<ResponseData<ListData<GoodsModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<GoodsModel>>> response) {
                // A missing data object or list ends the callback without touching the adapter or
                // empty view, so the shown list stays as it was.
                if (response.body().getData() == null || response.body().getData()
                        .getList() == null) {
                    return;
                }
                ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<ListData<GoodsModel>>> response) {
                emptyView.setBackgroundResource(R.color.colorWhite);
                emptyView.showError(response.getException().getMessage());
            }

        });
    }

}
