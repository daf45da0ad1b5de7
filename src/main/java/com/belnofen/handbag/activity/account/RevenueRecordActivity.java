/*
 * Shows the income summary (withdrawable, total, settled and unsettled amounts) and then a preview
 * of the first ten income records. The two requests run in sequence: the records are fetched only
 * from the summary's success callback, so a failed summary leaves the preview unloaded. One link
 * opens the withdrawal form and the title's right text opens the full paged record list.
 */
package com.belnofen.handbag.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.me.adpater.RevenueDetailsListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.AccountProfitModel;
import com.belnofen.handbag.model.RevenueDetailsModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.view.CustomRecyclerView;

/**
 * @desc 我的收益
 */

public class RevenueRecordActivity extends BaseActivity {


    private TextView putForwardTv = null;

    private TextView totalMoneyTv = null;
    private TextView unsettledTv = null;
    private TextView getMoneyTv = null;
    private TextView toPutForwardTv = null;
    private CustomRecyclerView mCustomRecyclerView;
    private ImageView no_data_iv = null;

    private RevenueDetailsListAdapter listAdapter;



    private RelativeLayout system_hint_view = null;
    private TextView system_hint_tv = null;
    private ImageView arrow_iv = null;

    @Override
    public int getContentView() {
        return R.layout.activity_revenue;
    }

    @Override
    public void init() {
        // Created in init so it already exists when the record preview arrives; it is handed to
        // the recycler view together with the rows.
        listAdapter = new RevenueDetailsListAdapter(this);
    }

    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_white);
        mCustomRecyclerView = findViewById(R.id.custom_recyclerview);

        putForwardTv = findViewById(R.id.put_forward_tv);
        totalMoneyTv = findViewById(R.id.total_money_tv);
        unsettledTv = findViewById(R.id.unsettled_tv);
        getMoneyTv = findViewById(R.id.get_money_tv);
        toPutForwardTv = findViewById(R.id.to_put_forward_tv);

        system_hint_view = findViewById(R.id.system_hint_view);
        system_hint_tv = findViewById(R.id.system_hint_tv);
        arrow_iv = findViewById(R.id.arrow_iv);

        no_data_iv = findViewById(R.id.no_data_iv);

        // Pads the root layout by the status bar height so the header starts below the bar.
        findViewById(R.id.linearLayout).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);

        initlistener();
        // The dialog is shown here and again in the request's onStart; the summary callbacks and
        // the records' onFinish hide it.
        showProgressDialog(this);
        getDate();
    }


    public void initlistener() {
        toPutForwardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.upActivity(RevenueRecordActivity.this, PutForwardActivity.class);
            }
        });
        findViewById(R.id.title_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.upActivity(RevenueRecordActivity.this, RevenueDetailsActivity.class);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the title's left image is handled here; the other clickable views get their own
        // listeners in initlistener.
        if (view.getId() == R.id.title_left_image) {
            finish();
        }
    }


    /**
     * Called only with non-null data. Each amount is formatted with CommonUtil.getNumber before it
     * is shown.
     */
    private void loadShow(AccountProfitModel model) {
        putForwardTv.setText(CommonUtil.getNumber(model.getAllowIncome())); //可提现佣金
        totalMoneyTv.setText(CommonUtil.getNumber(model.getConfirmIncome()));//累计佣金
        getMoneyTv.setText(CommonUtil.getNumber(model.getAlreadyIncome()));//已入账佣金
        unsettledTv.setText(CommonUtil.getNumber(model.getUnConfirmIncome()));//未入账佣金

    }


    /**
     * 获取收益数据
     */
    public void getDate() {
        HttpHelp.getInstance().requestGet(this,
                Urls.URL_ACCOUNT_PROFITS,
                new JsonCallback<ResponseData<AccountProfitModel>>() {
                    @Override
                    public void onStart(Request<ResponseData<AccountProfitModel>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog(RevenueRecordActivity.this);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<AccountProfitModel>> response) {
                        hideProgressDialog();
                        // A null data object only skips filling in the summary; the record preview
                        // is still requested.
                        if (response.body().getData() != null) {
                            loadShow(response.body().getData());
                        }
                        // Chained here so the records load only after the summary succeeds;
                        // onError never reaches this call.
                        getDetails();
                    }

                    @Override
                    public void onError(Response<ResponseData<AccountProfitModel>> response) {
                        super.onError(response);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 获取收益详情 对本页只展示前十条交易详情
     */
    private void getDetails() {
        // Page size 10 and page 1, using the same URL template and the same size-then-index
        // argument order as RevenueDetailsActivity.
        HttpHelp.getInstance().requestGet(this,
                String.format(Urls.URL_REVENUE_RECORD, 10, 1),
                new JsonCallback<ResponseData<ListData<RevenueDetailsModel>>>() {
                    @Override
                    public void onStart(Request<ResponseData<ListData<RevenueDetailsModel>>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressDialog(RevenueRecordActivity.this);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<ListData<RevenueDetailsModel>>> response) {
                        // Null data, a null list or an empty list all show the no-data image
                        // instead of rows.
                        if (response.body().getData() == null ||
                                response.body().getData().getList() == null ||
                                response.body().getData().getList().size() <= 0) {
                            no_data_iv.setVisibility(View.VISIBLE);

                        } else {
                            no_data_iv.setVisibility(View.GONE);
                            // The adapter and the rows are passed together, so the list is filled
                            // in a single call.
                            mCustomRecyclerView.setListAdapter(listAdapter,response.body().getData().getList());
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after error, so the dialog closes whatever the
                        // result.
                        hideProgressDialog();
                    }
                });
    }

}
