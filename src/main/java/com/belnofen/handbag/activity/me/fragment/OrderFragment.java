/*
 * Shows one tab of the order list and pages through the order list endpoint. getInstance stores
 * the tab type in the arguments. getOrderList formats that type, the page size and the page index
 * into the request URL, then passes the response, the isRefresh flag, the empty view with its
 * message, the adapter and the page size to ListLoadUtil.loadList. onRefresh resets the page index
 * to 1 before requesting, and init triggers that first load. onMoreShow, reached through the more
 * layout registered in initView, requests with isRefresh set to false.
 */
package com.belnofen.handbag.activity.me.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.me.OrderActivity;
import com.belnofen.handbag.activity.me.adpater.OrderListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.EmptyViewModel;
import com.belnofen.handbag.model.OrderMobel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.EmptyView;

public class OrderFragment extends BaseListFragment {
    /**
     * Stored on each request so onRefresh and onMoreShow pass it again, although the URL takes its
     * type from the fragment arguments.
     */
    private int mOrderType = 0;
    private OrderListAdapter listAdapter;

    @Override
    public int getContentView() {
        return R.layout.fragment_order_tab;
    }

    @Override
    public void init() {
        onRefresh();
    }

    @Override
    public void initView() {
        initRecyclerView(rootView, true, RecyclerViewCode.LIST);
        // Order images are requested at 78dp by 78dp.
        listAdapter = new OrderListAdapter(getActivity(), RequestOptionsUtil.getOptions(getActivity(),
                new int[]{CommonUtil.dip2px(getActivity(), 78), CommonUtil.dip2px(getActivity(), 78)}));
        recyclerView.setAdapter(listAdapter);
        // Registering this fragment together with the more layout is what lets the adapter call
        // onMoreShow for the next page.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        // The host activity must be an OrderActivity, or the cast in the reload action throws;
        // that action closes the activity.
        emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
            @Override
            public void reloadListener() {
                ((OrderActivity) getActivity()).activityFinish();
            }
        });
        listAdapter.setmOnLongClickListener(new OrderListAdapter.setOnLongCopyOrderNunListener() {
            @Override
            public void copy(String orderNum) {
                // A long press on an order copies its order number through CommonUtil.copy.
                CommonUtil.copy(getActivity(), orderNum, true);
            }
        });

        listAdapter.setmOnClickListener(new ListAdapterOnClickListener());
    }

    class ListAdapterOnClickListener implements OrderListAdapter.setOnClickListener{

        @Override
        public void onClick(int position, OrderMobel mobel) {

        }
    }

    private void getOrderList(final boolean isRefresh, int type) {
        mOrderType = type;
        // The type defaults to 0 when BUNDLE_TYPE is absent. getArguments must be non-null, which
        // holds for fragments built by getInstance because it always sets a Bundle.
        HttpHelp.getInstance().requestGet(getActivity(),
                String.format(Urls.Url_ORDER_LIST, getArguments().getInt("BUNDLE_TYPE", 0), listPageSize, listPageIndex),
                new JsonCallback<ResponseData<ListData<OrderMobel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<OrderMobel>>> response) {
                        response.body().getData().getList();

                        // Message and button text for the empty view, passed to ListLoadUtil with
                        // the response.
                        EmptyViewModel emptyViewModel = new EmptyViewModel("还没有相关订单~", "马上去逛逛");

                        ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, emptyViewModel,listAdapter,listPageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<OrderMobel>>> response) {
                        ToastUtil.showToast(getContext(), CommonUtil.getErrorText(response.getException().getMessage()));
                    }
                });
    }

    /**
     * The type goes into the arguments Bundle, so it survives when the system recreates the
     * fragment.
     */
    public static Fragment getInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes every refresh start again from the first page.
        listPageIndex = 1;
        getOrderList(true,mOrderType);
    }

    @Override
    public void onMoreShow() {
        // The base class runs first, then the request goes out with isRefresh false and the
        // current page index.
        super.onMoreShow();
        getOrderList(false,mOrderType);
    }
}
