/*
 * Shows a paged list of account detail records fetched by POST from URL_QUERYACCOUNTDETAIL.
 * onRefresh resets the page index to 1 and requests with refresh set to true. onMoreShow requests
 * with refresh set to false. On success, the response, the refresh flag, the page size, the
 * adapter and the empty view all go to ListLoadUtil.loadList.
 */
package com.belnofen.handbag.activity.vip;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.vip.adapter.ExChangeAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.AccountDetails;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ListLoadUtil;

import java.util.HashMap;
import java.util.Map;

public class ExchangeDetailsActivity extends BaseListActivity {

    @Override
    public void init() {

    }

    @Override
    public void initView() {

        setTitleText("兑换明细");
        setBack(R.mipmap.btn_back_black);
        listAdapter = new ExChangeAdapter(this);
        // The more and no-more footers are attached after this call and before the adapter is set
        // on the list.
        initRecyclerView(false, true);
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(listAdapter);
        // The first page loads as soon as the view is built.
        onRefresh();
    }

    /**
     * The refresh flag is passed through unchanged to loadList, which receives it together with
     * the response body.
     */
    private void getData(final boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "" + listPageSize);
        params.put("pageIndex", "" + listPageIndex);
        // Both of these values are sent unchanged with every page request.
        params.put("workRoomId", "10000");
        params.put("flowType", "1");
        HttpHelp.getInstance().requestPost(ExchangeDetailsActivity.this, Urls.URL_QUERYACCOUNTDETAIL, params, new JsonCallback<ResponseData<ListData<AccountDetails>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<AccountDetails>>> response) {
                // The content state is shown first, and loadList, which also receives emptyView,
                // runs after it.
                emptyView.showContent();
                ListLoadUtil.getInstance().loadList(refresh, response.body(), emptyView, listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<ListData<AccountDetails>>> response) {
                // On failure, the exception message is shown in the empty view.
                emptyView.showError(response.getException().getMessage());

            }
        });
    }

    @Override
    public void onRefresh() {
        listPageIndex = 1;
        getData(true);
    }

    @Override
    public void onMoreShow() {
        // The base class runs first, so whatever it updates happens before getData builds the page
        // parameters.
        super.onMoreShow();
        getData(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_exchange_details;
    }
}
