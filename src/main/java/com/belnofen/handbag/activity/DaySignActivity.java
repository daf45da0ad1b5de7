/*
 * Daily sign-in screen. initView styles the step view and then sends the sign request. Whatever
 * that request's outcome, loadData fetches the sign record and turns each day into a step label
 * with getStepBean. It also fills the two coin texts and, once only, embeds a HomeListFragment
 * tied to the page's NestedScrollView. The rule link opens RuleActivity with the sign type.
 */
package com.belnofen.handbag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.home.fragment.HomeListFragment;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.DaySign;
import com.belnofen.handbag.model.DaySignBean;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.utils.date.DateStyle;
import com.belnofen.handbag.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日一签
 */
public class DaySignActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DaySignActivity.class);
        context.startActivity(intent);
    }


    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.tv_coin_1)
    TextView tvCoin1;
    @BindView(R.id.tv_now_coin_1)
    TextView tvNowCoin1;
    @BindView(R.id.step_view)
    HorizontalStepView stepView;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_coin_2)
    TextView tvCoin2;
    @BindView(R.id.tv_now_coin_2)
    TextView tvNowCoin2;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Set after the list fragment is first added, so a later loadData run does not add a second
     * fragment to R.id.frameLayout.
     */
    private boolean hasAdd = false;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleLeftImage.setOnClickListener((view) -> {
            finish();
        });
        // Red marks signed days and completed lines, near-black marks unsigned ones; getStepBean
        // uses the same two values for label text.
        int redColor = Color.parseColor("#F0300A");
        int grayColor = Color.parseColor("#1A1A1A");
        stepView
                .setTextSize(12)
                .setStepsViewIndicatorCompletedLineColor(Color.parseColor("#F0300A"))
                .setStepsViewIndicatorUnCompletedLineColor(Color.parseColor("#F77760"))
                .setStepViewComplectedTextColor(redColor)
                .setStepViewUnComplectedTextColor(grayColor)
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.mipmap.complete_icon))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.mipmap.default_icon))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.mipmap.attention_icon));
        // Runs only after the views are bound and styled, because both callbacks end in loadData,
        // which writes to stepView and the coin texts.
        toSign();
    }


    @Override
    public int getContentView() {
        return R.layout.activity_day_sign;
    }

    @Override
    public void init() {

    }


    /**
     * The sign request runs first. The step list and coin totals load after it, also when it is
     * refused (already signed today), with the refusal shown.
     */
    private void toSign() {
        // The map holds the single task code parameter sent with the GET request.
        Map map = new HashMap();
        map.put("taskCode", "signDay");
        HttpHelp.getInstance().requestGet(this, Urls.URL_COMPLETETASK,
                map, new JsonCallback<ResponseData<Object>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<Object>> response) {
                        ToastUtil.showToast(DaySignActivity.this, "今日已签到");
                        loadData();
                    }

                    @Override
                    public void onError(Response<ResponseData<Object>> response) {
                        // A refusal shows the exception message mapped through
                        // CommonUtil.getErrorText instead of the success toast.
                        ToastUtil.showToast(DaySignActivity.this, CommonUtil.getErrorText(response.getException().getMessage()));
                        loadData();
                    }
                });
    }

    private void loadData() {
        HttpHelp.getInstance().requestGet(this, Urls.URL_GETUSERSIGN,
                new JsonCallback<ResponseData<DaySignBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<DaySignBean>> response) {
                        // An empty body or missing data leaves the screen unchanged, and this
                        // callback shows no message.
                        if (response.body() == null || response.body().getData() == null) {
                            return;
                        }
                        List<StepBean> stepList = new ArrayList<>();
                        List<DaySign> daySignList = response.body().getData().getDaySign();

                        // Builds one step per entry, in the order received; index and size let
                        // getStepBean treat the last entry differently.
                        for (int index = 0; index < daySignList.size(); index++) {
                            StepBean stepBean = getStepBean(index, daySignList.size(), daySignList.get(index));
                            stepList.add(stepBean);
                        }
                        stepView.setStepViewTexts(stepList);
                        tvCoin1.setText(response.body().getData().getTodayJinbi());
                        tvCoin2.setText(response.body().getData().getTotalJinbi());
                        if (!hasAdd){
                            HomeListFragment homeListFragment = HomeListFragment.getInstance(
                                    response.body().getData().getApi().substring("mrjx://api/".length()));
                            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, homeListFragment).commit();
                            hasAdd = true;
                            homeListFragment.bindLoadMoreScroll(scrollView);
                        }
                    }
                });
    }

    /**
     * Scans the whole list and keeps the coins of the last entry whose status is "已签到", or "" if
     * none is signed. For entries signed 5, signed 10 and unsigned 15 it returns "10".
     */
    private String getLastCoin(List<DaySign> daySignList) {
        String lastCoin = "";
        for (int index = 0; index < daySignList.size(); index++) {
            if ("已签到".equals(daySignList.get(index).getStatus())) {
                lastCoin = daySignList.get(index).getJinbi();
            }
        }
        return lastCoin;
    }

    /**
     * Builds one step label: the status text, a blank line, then the date. The last entry always
     * gets stage 0 whatever its status; earlier entries get 1 when signed and -1 otherwise, so
     * signed, signed, unsigned gives 1, 1, 0. Signed entries read "已领取" in red, others "+" plus
     * their coins in near-black.
     */
    private StepBean getStepBean(int index, int daySignSize, DaySign daySign) {
        String statusStr;
        String date;
        int textColor;
        int stage;
        int grayColor = Color.parseColor("#1A1A1A");
        int redColor = Color.parseColor("#F0300A");
        int whiteColor = Color.WHITE;
        // Reformats the day from the year-month-day pattern to the month-day style before display.
        date = DateUtil.StringToString(daySign.getDay(), DateStyle.YYYY_MM_DD.getValue(), DateStyle.MM_DD);
        if (index == daySignSize - 1) {
            if ("已签到".equals(daySign.getStatus())) {
                textColor = redColor;
                stage = 0;
                statusStr = "已领取";
            } else {
                textColor = grayColor;
                stage = 0;
                statusStr = "+" + daySign.getJinbi();
            }
        } else {
            if ("已签到".equals(daySign.getStatus())) {
                textColor = redColor;
                stage = 1;
                statusStr = "已领取";
            } else {
                textColor = grayColor;
                stage = -1;
                statusStr = "+" + daySign.getJinbi();
            }
        }
        String showStr = statusStr + "\n\n" + date;
        SpannableString spannableString = new SpannableString(showStr);
        // Only the status part takes textColor; from statusStr.length() to the end, the newlines
        // and date are white. For "+5" the first two characters are near-black and the rest white.
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, statusStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(whiteColor), statusStr.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return new StepBean(spannableString, stage);
    }


    /**
     * Wired to the tv_rule view by DaySignActivity_ViewBinding.
     */
    @OnClick(R.id.tv_rule)
    public void onViewClicked() {
        RuleActivity.startActivity(this, RuleActivity.TYPE_SIGN);
    }
}
