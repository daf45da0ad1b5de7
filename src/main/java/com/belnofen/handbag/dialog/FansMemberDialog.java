/*
 * Shows a profile card for one team member. The member model given to getInstance travels through
 * the arguments bundle and init reads it back. initView then fills the name and avatar at once and
 * fetches the full record by the member's user id. When that reply arrives while the dialog is
 * still showing, loadShow fills the invitation code, WeChat id, profits and registration time, and
 * changeUI arranges the layout by market type. The two copy views read inventorId and wechatId
 * only when tapped, so they copy empty text until the record has loaded.
 */
package com.belnofen.handbag.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.FansListModel;
import com.belnofen.handbag.model.TeamUserIndoModel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.date.DateStyle;
import com.belnofen.handbag.utils.date.DateUtil;

public class FansMemberDialog extends BaseDialogFragment {

    private TextView memberNameTv = null;
    private TextView memberIdTv = null;
    private ImageView memberImgIv = null;
    private TextView lastMonthProfitTv = null;
    private TextView totalProfitTv = null;
    private TextView registerTimeTv = null;
    private TextView tv_wechart_id = null;
    private TextView tv_invent_id = null;
    private TextView tv_weixin_id = null;
    /**
     * Both start empty and are set only by loadShow; wechatId stays empty when the server returns
     * no WeChat id.
     */
    private String inventorId = "";
    private String wechatId = "";
    private FansListModel teamListModel;

    /**
     * The model is stored in the arguments under "BUNDLE_DATA", the key init reads, so it comes
     * back when the fragment is recreated.
     */
    public static FansMemberDialog getInstance(FansListModel teamListModel) {
        FansMemberDialog fansMemberDialog = new FansMemberDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_DATA", teamListModel);
        fansMemberDialog.setArguments(bundle);
        return fansMemberDialog;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_fans_member;
    }

    @Override
    public void initView() {
        memberNameTv = rootView.findViewById(R.id.member_name_tv);
        memberIdTv = rootView.findViewById(R.id.member_id_tv);
        memberImgIv = rootView.findViewById(R.id.member_img_iv);
        lastMonthProfitTv = rootView.findViewById(R.id.last_month_profit_tv);
        totalProfitTv = rootView.findViewById(R.id.total_profit_tv);
        registerTimeTv = rootView.findViewById(R.id.register_time_tv);
        tv_wechart_id = rootView.findViewById(R.id.tv_wechart_id);
        tv_invent_id = rootView.findViewById(R.id.tv_invent_id);
        tv_weixin_id = rootView.findViewById(R.id.tv_weixin_id);

        tv_invent_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copy(getContext(),inventorId,true);
            }
        });
        tv_weixin_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.copy(getContext(),wechatId,true);
            }
        });

        // dismissAllowingStateLoss lets the close tap work even after the host has saved its
        // state.
        rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // teamListModel must already have been set by init, or this line throws.
        memberNameTv.setText(teamListModel.getUserNick());
        // The avatar is requested at 45 dp square, converted to pixels for the current screen
        // density.
        Glide.with(getContext())
                .load(teamListModel.getWxHeadImg())
                .apply(RequestOptionsUtil.getOptions(getContext(), new int[]{CommonUtil.dip2px(getContext(), 45), CommonUtil.dip2px(getContext(), 45)}, 22))
                .into(memberImgIv);

        // The member's user id is put into the URL template with String.format.
        HttpHelp.getInstance().requestGet(getActivity(), String.format(Urls.Url_TEAM_USER_INFO, teamListModel.getUserId()), new JsonCallback<ResponseData<TeamUserIndoModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<TeamUserIndoModel>> response) {
                // Skips the update when the dialog has closed or is not showing before the reply
                // arrives, so the views of a closed dialog are not filled.
                if (getDialog() == null || !getDialog().isShowing()) return;
                loadShow(response.body().getData());
            }
        });
    }

    @Override
    public void init() {
        // Reads back the model stored by getInstance; initView depends on it.
        teamListModel = getArguments().getParcelable("BUNDLE_DATA");
    }

    @SuppressLint("StringFormatInvalid")
    private void loadShow(TeamUserIndoModel data) {
        // The layout is arranged by market type before any text is filled.
        changeUI(data.getMarketType());
        inventorId = data.getInvitationCode();
        memberIdTv.setText(inventorId);
        if (TextUtils.isEmpty(data.getWechatId())) {
            tv_wechart_id.setText(R.string.no_wechart_id);
        } else {
            wechatId = data.getWechatId();
            tv_wechart_id.setText(wechatId);


        }
        SpannableStringBuilder lastMonthProfit = new SpannableStringBuilder();
        lastMonthProfit.append(getResources().getString(R.string.label_rmb_mark, CommonUtil.getNumber(data.getLastMonthProfit())));
        // Only the first character of the formatted amount text gets the 14 sp size; the rest
        // keeps the text view's own size.
        lastMonthProfit.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getContext(), 14)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastMonthProfitTv.setText(lastMonthProfit);

        SpannableStringBuilder totalProfit = new SpannableStringBuilder();
        totalProfit.append(getResources().getString(R.string.label_rmb_mark, CommonUtil.getNumber(data.getTotalProfit())));
        totalProfit.setSpan(new AbsoluteSizeSpan(CommonUtil.sp2px(getContext(), 14)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalProfitTv.setText(totalProfit);

        SpannableStringBuilder registerTime = new SpannableStringBuilder();
        registerTime.append(getContext().getString(R.string.label_register_time, DateUtil.getDateStr(Long.valueOf(data.getCreateTime()), DateStyle.YYYY_MM_DD_HH_MM_SS)));
        // Colors from just after the first space to the end, so a label before that space keeps
        // its own color; with no space, indexOf gives -1, the span starts at 0 and the whole text
        // is colored.
        registerTime.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                registerTime.toString().indexOf(" ") + 1, registerTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerTimeTv.setText(registerTime);
    }

    private void changeUI(int marketType) {
        // The existing params are changed in place and set back at the end so the view is laid out
        // again.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_invent_id.getLayoutParams();
        // Market type 3 hides both WeChat views and centers the invitation code with a 10 dp top
        // margin; any other value shows them and places the code with a 30 dp left and 10 dp top
        // margin.
        if (marketType == 3) {
            tv_weixin_id.setVisibility(View.GONE);
            tv_wechart_id.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, CommonUtil.dip2px(10), 0, 0);
        } else {
            tv_weixin_id.setVisibility(View.VISIBLE);
            tv_wechart_id.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.setMargins(CommonUtil.dip2px(30), CommonUtil.dip2px(10), 0, 0);
        }
        tv_invent_id.setLayoutParams(layoutParams);
    }

}
