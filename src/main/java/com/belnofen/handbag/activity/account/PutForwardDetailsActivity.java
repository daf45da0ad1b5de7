/*
 * Lists the user's withdrawal records page by page on top of the shared list base class. A refresh
 * sets the page index to 1 and reloads, while showing the "more" footer requests the next page.
 * Each request formats the page size and page index into the URL and shows a progress dialog while
 * it runs. The body goes to ListLoadUtil together with an empty-view model that offers a refresh.
 */
package com.belnofen.handbag.activity.account;

import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.me.adpater.PutForwardListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.EmptyViewModel;
import com.belnofen.handbag.model.PutForwardRecordModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;

/**
 * @desc 提现详情
 */

public class PutForwardDetailsActivity extends BaseListActivity {

    private TextView timeTv;
    private PutForwardListAdapter listAdapter;

    private String timeData = null;
    static boolean ifFromWithdrawAmountPaidui = false;
    private Long lastId = 0l;

    @Override
    public int getContentView() {
        return R.layout.activity_revenue_details;
    }

    @Override
    public void init() {
        setTitleText(R.string.title_put_forward_datails);
        setBack(R.mipmap.btn_back_black);

        timeData = CommonUtil.getTimeTransformDate(System.currentTimeMillis(), "yyyyMM");
        // Loads the first page right away; onRefresh is the only place here that resets the page
        // index to 1.
        onRefresh();
    }

    @Override
    public void initView() {
        findViewById(R.id.linearLayout).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        timeTv = findViewById(R.id.time_tv);
        initRecyclerView(true, true);
        recyclerView.setAdapter(listAdapter = new PutForwardListAdapter(this));
        // The "more" footer reports back to this activity, whose onMoreShow loads the next page;
        // setNoMore supplies the footer layout for the end of the list.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
    }


    private void getData(final boolean isRefresh) {
        // The page size comes before the page index in the format arguments, in the same order as
        // RevenueDetailsActivity and the ten-row preview.
        HttpHelp.getInstance().requestGet(this,
                String.format(Urls.URL_PUTFORWARRD_DATEILS, listPageSize, listPageIndex),
                new JsonCallback<ResponseData<ListData<PutForwardRecordModel>>>() {
                    @Override
                    public void onStart(Request<ResponseData<ListData<PutForwardRecordModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog(PutForwardDetailsActivity.this);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<ListData<PutForwardRecordModel>>> response) {
                        EmptyViewModel emptyViewModel = new EmptyViewModel(R.mipmap.order_no, "刷新");
                        // loadList receives the refresh flag, the body, the list views and the
                        // page size; the empty model supplies the icon and the "刷新" label for an
                        // empty result.
                        ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, emptyViewModel, listAdapter, listPageSize);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success and after error, so the dialog closes
                        // whatever the outcome.
                        hideProgressDialog();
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
        // The base class's handling runs first, then the next page is requested without the
        // refresh flag.
        super.onMoreShow();
        getData(false);
    }
}
