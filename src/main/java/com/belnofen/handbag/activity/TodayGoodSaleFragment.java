/*
 * Shows a refreshable, single-page list of goods for one subject type, and opens a goods detail
 * screen when a row is tapped. getInstance stores the type in the arguments, init reads it back,
 * and initView binds the views, starts the first request and wires pull-to-refresh to the same
 * request. Each successful response replaces the adapter's whole list. The adapter draws each row
 * with a hot icon before the title, a rank badge on the first three rows, a sized price, a sale
 * count, a coupon value and commission text.
 */
package com.belnofen.handbag.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseFragment;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.GlideUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TodayGoodSaleFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created with the fragment, so a response has a target for replaceData even before the
     * adapter is attached to the list.
     */
    private TodayGoodSaleAdapter mAdapter = new TodayGoodSaleAdapter(new ArrayList<>());
    /**
     * Subject type inserted into the request URL; stays null if no arguments were set.
     */
    private String type;

    public static TodayGoodSaleFragment getInstance(String type) {
        TodayGoodSaleFragment fragment = new TodayGoodSaleFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);
        // The request starts before the layout manager and adapter are set, which works because
        // results go to mAdapter rather than to the view.
        loadData();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only pull-down refresh is offered; every request fetches the full list again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsModel model = mAdapter.getData().get(position);
            GoodsDetailActivity.startActivity(getActivity(), model.getItemId());
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_today_good_sale;
    }


    private void loadData() {
        HttpHelp.getInstance().requestGet(getContext(),
                String.format(Urls.URL_SUBJECTGOODS, type),
                new JsonCallback<ResponseData<ListData<GoodsModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<GoodsModel>>> response) {
                        // Both callbacks end the refresh first, so the spinner stops whether or
                        // not data arrives.
                        refreshLayout.finishRefresh();
                        // When the body carries no data or no list, the rows shown before stay
                        // unchanged.
                        if (response.body().getData() != null && response.body().getData().getList() != null) {
                            mAdapter.replaceData(response.body().getData().getList());
                        }
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<GoodsModel>>> response) {
                        refreshLayout.finishRefresh();
                        // The toast text is the exception message passed through
                        // CommonUtil.getErrorText.
                        ToastUtil.showToast(getContext(), CommonUtil.getErrorText(response.getException().getMessage()));
                    }
                });
    }


    class TodayGoodSaleAdapter extends BaseQuickAdapter<GoodsModel, TodayGoodSaleAdapter.ViewHolder> {
        public TodayGoodSaleAdapter(@Nullable List<GoodsModel> data) {
            super(R.layout.item_today_good_sale, data);
        }

        @Override
        protected void convert(@NonNull ViewHolder holder, GoodsModel item) {
            GlideUtil.load(holder.iv, item.getItemPicUrl());
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.iv_hot);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // ALIGN_BOTTOM lines the icon up with the bottom of the text line.
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // The leading space is a placeholder: the span covers index 0 to 1, so the icon takes
            // the place of that one character before the title.
            SpannableString spannableString = new SpannableString(" " + item.getItemTitle());
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(spannableString);
            // A recycled holder may still have the badge hidden from an earlier row, so it is
            // shown again before the rank check.
            holder.ivTop.setVisibility(View.VISIBLE);

            holder.tvDes.setText(item.getSubTitle());
            // Rank comes from the item's index in the data, not the holder position. Indices 0, 1
            // and 2 get the top_1, top_2 and top_3 badges, and any later row hides the badge. An
            // item equal to an earlier one gets that earlier index.
            if (mData.indexOf(item) == 0) {
                holder.ivTop.setImageResource(R.mipmap.top_1);
            } else if (mData.indexOf(item) == 1) {
                holder.ivTop.setImageResource(R.mipmap.top_2);
            } else if (mData.indexOf(item) == 2) {
                holder.ivTop.setImageResource(R.mipmap.top_3);
            } else {
                holder.ivTop.setVisibility(View.GONE);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The spans below assume this price text has at least one character.
            String money = mContext.getString(R.string.label_rmb_mark_after, CommonUtil.getNumber(item.getItemDiscountPrice()));
            builder.append(money);
            // 设置第一个字符之后部分的大小
            AbsoluteSizeSpan timesSpan = new AbsoluteSizeSpan(18, true);
            // true makes the size count in dip. Characters from index 1 to the end get 18 dip and
            // character 0 gets 12, so the first character stands smaller than the rest.
            builder.setSpan(timesSpan, 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置第一个字符的大小
            AbsoluteSizeSpan times = new AbsoluteSizeSpan(12, true);
            builder.setSpan(times, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvMoney.setText(builder);

            // Sales of 1 to 99 show the new label, 100 or more show the count through
            // getSaleNumber, and zero or less hides the line. For example, 50 gives the new label
            // and 250 gives the formatted count.
            if (item.getItemSale() > 0) {
                String desc;
                if (item.getItemSale() < 100) {
                    desc = mContext.getString(R.string.label_new);
                } else {
                    desc = mContext.getString(R.string.label_saled_num_new
                            , CommonUtil.getSaleNumber(item.getItemSale()));
                }
                holder.tvSaleNum.setVisibility(View.VISIBLE);
                holder.tvSaleNum.setText(desc);
            } else {
                holder.tvSaleNum.setVisibility(View.GONE);
            }
            // The coupon value shows only when a coupon exists and its money, cut to an int, is
            // above zero; 0.5 cuts to 0 and is hidden.
            if (item.getCoupon() != null && item.getCoupon().getCouponMoney() != null && item.getCoupon().getCouponMoney().intValue() > 0) {
                holder.tvCouponsValue.setVisibility(View.VISIBLE);
                holder.tvCouponsValue.setText(mContext.getString(R.string.label_rmb_con
                        , CommonUtil.getNumber(item.getCoupon().getCouponMoney())));
            } else {
                holder.tvCouponsValue.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getTotalCommTitle())) {
                holder.tvCouponsAmount.setText(item.getTotalCommTitle());
                holder.tvCouponsAmount.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row layout's space for the empty commission
                // text.
                holder.tvCouponsAmount.setVisibility(View.INVISIBLE);
            }
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.iv)
            ImageView iv;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_des)
            TextView tvDes;
            @BindView(R.id.tv_money)
            TextView tvMoney;
            @BindView(R.id.tv_sale_num)
            TextView tvSaleNum;
            @BindView(R.id.tv_coupons_value)
            TextView tvCouponsValue;
            @BindView(R.id.tv_coupons_amount)
            TextView tvCouponsAmount;
            @BindView(R.id.iv_top)
            ImageView ivTop;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

}
