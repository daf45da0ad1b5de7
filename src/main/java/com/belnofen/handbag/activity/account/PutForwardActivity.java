/*
 * Builds the withdrawal form. On start it fetches the account's withdrawal settings into
 * putForwardModel and fills in the name, account, withdrawable amount, minimum-amount hint and fee
 * from them. Every validation reads that model, so the submit button stays off until the fetch
 * succeeds. Each change to the amount re-runs the checks and switches the button on or off. A
 * valid submit posts the amount in hundredths with the name and account, then opens the success
 * screen for a result.
 */
package com.belnofen.handbag.activity.account;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.PutForwardModel;
import com.belnofen.handbag.model.PutForwardSuccessMobel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 提现
 */

public class PutForwardActivity extends BaseActivity {

    private EditText nameEv = null;
    private EditText ailipayAccountEv = null;
    private EditText inputMoneyEv = null;
    private TextView canPutForwardTv = null;
    private TextView adllPutForwardTv = null;
    private TextView serviceFeeTv = null;
    private TextView alterAccountTv;
    private Button putForwardBnt = null;
    private TextView rightText;
    private Long lastId = 0l;

    /**
     * Withdrawal settings from the server. It is null until getPutForwardInfo succeeds, and
     * isSubmitPutOrder treats null as "cannot submit".
     */
    private PutForwardModel putForwardModel;

    @Override
    public int getContentView() {
        return R.layout.activity_put_forward;
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_black);
        setTitleText(R.string.title_put_forward);

        rightText = findViewById(R.id.title_right_text);
        rightText.setTextColor(Color.parseColor("#848484"));
        rightText.setText(R.string.title_put_forward_datails);
        nameEv = findViewById(R.id.name_ev);
        ailipayAccountEv = findViewById(R.id.ailipay_account_ev);
        inputMoneyEv = findViewById(R.id.input_money_ev);
        alterAccountTv = findViewById(R.id.alter_account);
        canPutForwardTv = findViewById(R.id.can_put_forward_tv);
        adllPutForwardTv = findViewById(R.id.adll_put_forward_tv);
        serviceFeeTv = findViewById(R.id.service_fee_tv);
        putForwardBnt = findViewById(R.id.put_forward_bnt);

        // Pads the top of the root layout by the status bar height so the title row sits below the
        // bar.
        findViewById(R.id.linearLayout).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);

        setStatusBarTextColor(true);
        // The settings request starts only after all findViewById calls above, because its
        // callback writes into these views.
        getPutForwardInfo();
    }

    @Override
    public void initListener() {
        rightText.setOnClickListener(this);
        putForwardBnt.setOnClickListener(this);
        alterAccountTv.setOnClickListener(this);
        adllPutForwardTv.setOnClickListener(this);
        findViewById(R.id.title_left_image).setOnClickListener(this);

        inputMoneyEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed copy is used only for the decimal check below; the size switch uses
                // the raw length.
                String string = s.toString().trim();
                // Any entered text is shown at size 32 with no padding; an empty field drops back
                // to 18 with a 7dp bottom padding under the hint.
                if (s.length() > 0) {
                    inputMoneyEv.setTextSize(32);
                    inputMoneyEv.setPadding(0, 0, 0, 0);
                } else {
                    inputMoneyEv.setTextSize(18);
                    inputMoneyEv.setPadding(0, 0, 0, CommonUtil.dip2px(7));
                }
                // Re-validated on every change, so the button follows the current input; a failing
                // check also shows its toast from here.
                if (isSubmitPutOrder()) {
                    putForwardBnt.setEnabled(true);
                    putForwardBnt.setBackgroundResource(R.drawable.bg_red_gradient_round_5dp);
                } else {
                    putForwardBnt.setEnabled(false);
                    putForwardBnt.setBackgroundResource(R.drawable.btn_gray);
                }

                // keep at most two decimal places
                if (string.contains(".")) {
                    // Counts the digits after the dot. For "12.345" the dot is at index 2 and the
                    // length is 6, so 6-1-2 = 3 > 2, and the text is cut to substring(0, 5) =
                    // "12.34". The setText below runs this watcher again, and with 2 digits
                    // nothing changes, so the cut happens once.
                    if (string.length() - 1 - string.indexOf(".") > 2) {
                        string = string.substring(0, string.indexOf(".") + 2 + 1);
                        inputMoneyEv.setText(string);
                        // Puts the cursor back at the end after replacing the text.
                        inputMoneyEv.setSelection(string.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    private void listInputMoneyEv() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.put_forward_bnt:
                submitPutOrder();
                break;
            case R.id.adll_put_forward_tv:
                // "All" fills in the full allowed income; setText runs the watcher, so the submit
                // button is re-checked too. Before the info has arrived there is nothing to fill in.
                if (putForwardModel != null && putForwardModel.getAllowIncome() != null) {
                    inputMoneyEv.setText(CommonUtil.getNumber((putForwardModel.getAllowIncome())));
                }
                break;
            case R.id.title_right_text:
                ActivityUtil.upActivity(PutForwardActivity.this, PutForwardDetailsActivity.class);
                break;
            case R.id.title_left_image:
                finish();
                break;
        }
    }

    /**
     * Each server value is written only when present. A missing name or account leaves the field
     * as it is, and a missing minimum keeps the layout's hint.
     */
    private void loadShow(PutForwardModel putForwardModel) {
        //支付宝
        if (!TextUtils.isEmpty(putForwardModel.getCapitalOutAccount())) {
            ailipayAccountEv.setText(putForwardModel.getCapitalOutAccount());
        }

        //支付宝  真实姓名
        if (!TextUtils.isEmpty(putForwardModel.getRealName())) {
            nameEv.setText(putForwardModel.getRealName());
        }

        //可提现佣金
        if (putForwardModel.getAllowIncome() != null) {
            canPutForwardTv.setText(getString(R.string.label_can_put_forward_commissio, CommonUtil.getNumber(putForwardModel.getAllowIncome())));
        }

        //最小提现金额
        if (putForwardModel.getMinOutIncome() != null) {
            inputMoneyEv.setHint(getString(R.string.label_min_put_money,
                    CommonUtil.getNumber(putForwardModel.getMinOutIncome())));
        }

        //手续费
        if (putForwardModel.getPoundageMoney() != null) {
            serviceFeeTv.setText(getString(R.string.label_service_fee,
                    CommonUtil.getNumber(putForwardModel.getPoundageMoney())));
        }

    }


    /**
     * 获取创建提现页面所需的信息
     *
     */
    public void getPutForwardInfo() {
        Map<String, Object> params = new HashMap<>();
        // A GET with an empty parameter map; the response body's data is a PutForwardModel.
        HttpHelp.getInstance().requestGet(this, Urls.URL_CREATE_PUT_FORWARD, params,
                new JsonCallback<ResponseData<PutForwardModel>>() {

                    @Override
                    public void onSuccess(Response<ResponseData<PutForwardModel>> response) {
                        // Stored before display, so later clicks and text changes validate against
                        // these settings.
                        putForwardModel = response.body().getData();
                        loadShow(putForwardModel);
                    }

                    @Override
                    public void onError(Response<ResponseData<PutForwardModel>> response) {
                        // On failure both submit and "All" are switched off, since without the
                        // settings no amount can be checked or filled in.
                        putForwardBnt.setEnabled(false);
                        adllPutForwardTv.setEnabled(false);
                        ToastUtil.showToast(PutForwardActivity.this, CommonUtil.getErrorText(response.getException().getMessage()));
                    }
                });
    }


    /**
     * 提交提现订单  到服务器
     *
     */
    public void submitPutOrder() {
        // Validates again just before sending; a failed check has already shown its toast inside
        // isSubmitPutOrder.
        if (!isSubmitPutOrder()) {
            putForwardBnt.setEnabled(true);
            return;
        }

        // The progress dialog is closed in both onSuccess and onError below.
        showProgressDialog(this);
        Map<String, Object> params = new HashMap<>();
        // Sends the amount as an int in hundredths, rounded to the fen: "12.5" becomes 1250.
        params.put("capitalOutAmount", (int) Math.round(Double.valueOf(inputMoneyEv.getText().toString())*100));
        params.put("capitalOutAccount", ailipayAccountEv.getText().toString());
        params.put("realName", nameEv.getText().toString());//支付宝 真实姓名
        HttpHelp.getInstance().requestPost(this, Urls.URL_SUBMIT_PUT_FORWARD, params,
                new JsonCallback<ResponseData<PutForwardSuccessMobel>>() {

                    @Override
                    public void onSuccess(Response<ResponseData<PutForwardSuccessMobel>> response) {
                        hideProgressDialog();
                        putForwardBnt.setEnabled(true);

                        Map<String, Object> params = new HashMap<>();
                        params.put("subTitle", response.body().getData().getSubTitle());
                        params.put("title", response.body().getData().getTitle());
                        // Opens the success screen with request code 100. That screen reads the
                        // "title" and "subTitle" extras and finishes with result 200.
                        ActivityUtil.upActivityForResult(PutForwardActivity.this, PutForwardApplySuccessActivity.class, 100, params);
                    }

                    @Override
                    public void onError(Response<ResponseData<PutForwardSuccessMobel>> response) {
                        hideProgressDialog();
                        putForwardBnt.setEnabled(true);
                        ToastUtil.showToast(PutForwardActivity.this, CommonUtil.getErrorText(response.getException().getMessage()));
                    }
                });
    }

    private boolean isSubmitPutOrder() {
        // Checks run in this order and stop at the first failure, each with its own toast:
        // withdrawal open, name, account, amount, then range. Until the info has arrived (or when
        // it failed) nothing can be checked, so submit stays off.
        if (putForwardModel == null) {
            return false;
        }
        if (!putForwardModel.isOpenCapitalOut()) {
            ToastUtil.showToast(this, putForwardModel.getCapitalOutMsg());
            return false;
        }
        if (nameEv.getText() == null || TextUtils.isEmpty(nameEv.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.check_name));
            return false;
        }

        if (ailipayAccountEv.getText() == null || TextUtils.isEmpty(ailipayAccountEv.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.check_alipay));
            return false;
        }

        if (inputMoneyEv.getText() == null || TextUtils.isEmpty(inputMoneyEv.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.check_input_money));
            return false;
        }

        String alipay = ailipayAccountEv.getText().toString();
        // Converts the typed amount to hundredths, so "12.34" becomes 1234, and compares it with
        // the model's limits in that unit. With a minimum of 1000, "9.99" gives 999 and fails the
        // first check below.
        int inputMoney = Math.round(Float.parseFloat(inputMoneyEv.getText().toString()) * 100);

        // Both bounds are inclusive: an amount equal to the minimum or the maximum passes.
        if (inputMoney < putForwardModel.getMinOutIncome().intValue()) {
            ToastUtil.showToast(this, getString(R.string.check_input_money_min,
                    CommonUtil.getNumber(putForwardModel.getMinOutIncome())));
            return false;
        }

        if (inputMoney > putForwardModel.getMaxOutIncome().intValue()) {
            ToastUtil.showToast(this, getString(R.string.check_input_money_max));
            return false;
        }


        return true;
    }


}
