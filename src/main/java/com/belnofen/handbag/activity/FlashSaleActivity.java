/*
 * Shows the flash-sale time slots as tabs, with the goods of the selected slot in a grid list.
 * onRefresh fetches the slot list, rebuilds the tabs and keeps a selection. Selecting a tab,
 * whether by the user or through addTab, calls showSlot, which fills listAdapter from that slot's
 * goods. The slots field is shared by all three steps, so it is replaced before any tab is added.
 */
package com.belnofen.handbag.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.home.adapter.HomeGoodsListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.FlashSaleModel;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ResponseData;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 天天抢购：顶部为当天的场次，下方为所选场次的商品。
 * 首次取服务端的当天场次，下拉刷新按已显示的日期重新获取。
 */
public class FlashSaleActivity extends BaseListActivity {

    private TabLayout tabLayout;
    /**
     * Null until the first response; after that it holds whatever the last successful response
     * held, possibly an empty list.
     */
    private List<FlashSaleModel> slots;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FlashSaleActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_flash_sale;
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        setBack();
        setTitleText("天天抢购");
        tabLayout = findViewById(R.id.tab_layout);
        initRecyclerView(false, true, RecyclerViewCode.GRID);
        listAdapter = new HomeGoodsListAdapter(this);
        recyclerView.setAdapter(listAdapter);
        onRefresh();
    }

    @Override
    public void initListener() {
        listAdapter.setOnItemClickListener(position ->
                GoodsDetailActivity.startActivity(this, ((GoodsModel) listAdapter.getItem(position)).getItemId()));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSlot(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without slots the date-less URL is used. Otherwise the first slot's date is formatted
        // into the URL, so a refresh reloads the same day.
        String url = slots == null || slots.isEmpty() ? Urls.URL_GETTTQGACTIVITY_NODATE
                : String.format(Urls.URL_GETTTQGACTIVITY, slots.get(0).getDate());
        HttpHelp.getInstance().requestGet(this, url, new JsonCallback<ResponseData<List<FlashSaleModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<List<FlashSaleModel>>> response) {
                recyclerView.setRefreshing(false);
                // Read before removeAllTabs, because removing the tabs clears the selection.
                int selected = tabLayout.getSelectedTabPosition();
                slots = response.body().getData();
                tabLayout.removeAllTabs();
                // An empty result leaves slots empty, so the next refresh falls back to the
                // date-less URL.
                if (slots == null || slots.isEmpty()) {
                    listAdapter.clear();
                    emptyView.showEmpty();
                    return;
                }
                // 刷新时保留所选场次，首次打开选正在抢购的场次（没有则选第一个即将开始的）
                if (selected < 0 || selected >= slots.size()) {
                    // On first open, selected is -1. With statuses [2, 2, 1], indexOfStatus(1)
                    // returns 2. With [0, 2] no 1 is found, so index 1 is taken. With [0, 0] both
                    // lookups return -1 and Math.max picks 0. A kept position beyond a shorter new
                    // list also falls back here.
                    selected = indexOfStatus(1);
                    if (selected < 0) {
                        selected = Math.max(indexOfStatus(2), 0);
                    }
                }
                for (int i = 0; i < slots.size(); i++) {
                    FlashSaleModel slot = slots.get(i);
                    // Passing true for the chosen index selects that tab, which fires
                    // onTabSelected and so showSlot; every other tab is added unselected.
                    tabLayout.addTab(tabLayout.newTab().setText(slot.getTime() + "\n" + slot.getStatusDesc()), i == selected);
                }
            }

            @Override
            public void onError(Response<ResponseData<List<FlashSaleModel>>> response) {
                recyclerView.setRefreshing(false);
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    /**
     * Linear scan that returns the first slot whose status matches, or -1.
     */
    private int indexOfStatus(int status) {
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).getStatus() == status) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null goods list gives an empty grid and the empty view rather than an error.
     */
    private void showSlot(int position) {
        List<GoodsModel> goods = slots.get(position).getGoodsList();
        listAdapter.clear();
        if (goods != null) {
            listAdapter.addAll(goods);
        }
        if (listAdapter.getCount() > 0) {
            emptyView.showContent();
        } else {
            emptyView.showEmpty();
        }
    }
}
