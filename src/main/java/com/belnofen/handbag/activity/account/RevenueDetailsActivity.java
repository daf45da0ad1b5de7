/*
 * Shows the user's income records as a paged list. A refresh reloads from page 1, and reaching the
 * "more" footer fetches the following page. Each request uses the revenue record URL formatted
 * with page size and index. Results go to ListLoadUtil together with the base class's empty view,
 * and a progress dialog covers each request. The header's refresh_image view is reused to show a
 * calendar icon.
 */
package com.belnofen.handbag.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.me.adpater.RevenueDetailsListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.RevenueDetailsModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;

/**
 * @desc 我的收益
 */

public class RevenueDetailsActivity extends BaseListActivity {

    private TextView timeTv;
    private ImageView timeIv = null;
    private RevenueDetailsListAdapter listAdapter;

    private String timeData = null;
    static boolean ifFromWithdrawAmountPaidui = false;
    private Long lastId = 0l;

    @Override
    public int getContentView() {
        return R.layout.activity_revenue_details;
    }

    @Override
    public void init() {
        setTitleText(R.string.title_account_details);
        setBack(R.mipmap.btn_back_black);

        timeData = CommonUtil.getTimeTransformDate(System.currentTimeMillis(), "yyyyMM");
        // Starts the first load; onRefresh resets listPageIndex to 1 before fetching.
        onRefresh();
    }

    @Override
    public void initView() {
        timeIv = findViewById(R.id.refresh_image);
        timeTv = findViewById(R.id.time_tv);
        initRecyclerView(true, true);
        // The adapter and its "more" and "no more" footers are set up the same way as in the
        // withdrawal record list.
        recyclerView.setAdapter(listAdapter = new RevenueDetailsListAdapter(this));
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        timeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The icon is set and the view made visible here; the withdrawal records screen uses the
        // same layout and leaves them as they are.
        timeIv.setImageResource(R.mipmap.icon_or_calender);
        timeIv.setVisibility(View.VISIBLE);

    }


    private void getDetails(final boolean isRefresh) {
        // Same endpoint as the ten-row preview on the income summary screen, but with this list's
        // own page size and index.
        HttpHelp.getInstance().requestGet(this,
                String.format(Urls.URL_REVENUE_RECORD, listPageSize, listPageIndex),
                new JsonCallback<ResponseData<ListData<RevenueDetailsModel>>>() {
                    @Override
                    public void onStart(Request<ResponseData<ListData<RevenueDetailsModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog(RevenueDetailsActivity.this);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<ListData<RevenueDetailsModel>>> response) {
                        // Unlike the withdrawal record list, no empty-view model is passed, so the
                        // empty state is whatever this loadList overload shows.
                        ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, listAdapter, listPageSize);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after error, so the dialog always closes.
                        hideProgressDialog();
                    }
                });
    }


    @Override
    public void onRefresh() {
        listPageIndex = 1;
        getDetails(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        getDetails(false);
    }
}
