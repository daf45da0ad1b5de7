/*
 * Goods grid adapter built on BaseQuickAdapter, with item_jingxuan_goods_list as the row layout.
 * Each HomeGoodsViewHolder gets its views through ButterKnife, and convert fills one card from a
 * GoodsModel. convert sets the card's margins by index parity and loads the image with one shared
 * Glide option set. It then writes the title, sales label, styled price, commission title and
 * coupon amount, setting visibility in both branches of each optional part.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.DimenUtils;
import com.belnofen.handbag.view.card.CardLinearLayout;

import java.util.List;

public class HomeGoodsListAadpterNew extends BaseQuickAdapter<GoodsModel, HomeGoodsListAadpterNew.HomeGoodsViewHolder> {
    private RequestOptions goodsOptions;

    public HomeGoodsListAadpterNew(@Nullable List<GoodsModel> data) {
        super(R.layout.item_jingxuan_goods_list, data);
        goodsOptions = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder)//设置错误图片
                .centerCrop();
    }

    @Override
    protected void convert(@NonNull HomeGoodsViewHolder helper, GoodsModel item) {
        // The params are cast to RecyclerView.LayoutParams, so goodsRl must be the row's root view
        // as laid out by the RecyclerView.
        RecyclerView.LayoutParams linearParam = (RecyclerView.LayoutParams) helper.goodsRl.getLayoutParams();
        linearParam.bottomMargin = DimenUtils.dp2px(10);
        // indexOf scans the list on each bind and returns the first equal item, so duplicates
        // share that item's parity. Odd indexes get 10 dp at the end and 5 dp at the start, and
        // even indexes the reverse, making the centre gap 5 + 5 = 10 dp like the outer edges.
        if (getData().indexOf(item) % 2 == 1) {
            linearParam.setMarginEnd(DimenUtils.dp2px(10));
            linearParam.setMarginStart(DimenUtils.dp2px(5));
        } else {
            linearParam.setMarginStart(DimenUtils.dp2px(10));
            linearParam.setMarginEnd(DimenUtils.dp2px(5));
        }
        helper.goodsRl.setLayoutParams(linearParam);
        helper.goodsRl.setVisibility(View.VISIBLE);

        Glide.with(mContext)
                .load(item.getItemPicUrl())
                .apply(goodsOptions).into(helper.itemImageIv);
        helper.itemTitleTv.setText(item.getItemTitle());
        /*销量*/
        if (item.getItemSale() > 0) {
            String txtSale;
            // Sales from 1 to 99 show the label_new text instead of a number. For example, 50
            // gives label_new, while 250 gives label_saled_num_new filled with getSaleNumber(250).
            if (item.getItemSale() < 100) {
                txtSale = mContext.getString(R.string.label_new);
            } else {
                txtSale = mContext.getString(R.string.label_saled_num_new, CommonUtil.getSaleNumber(item.getItemSale()));
            }
            helper.itemSaleNumTv.setVisibility(View.VISIBLE);
            helper.itemSaleNumTv.setText(txtSale);

        } else {
            helper.itemSaleNumTv.setVisibility(View.GONE);
        }
        /**现价*/
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Same size scheme as GoodsListAdapter but with 18sp for the digits. The first character
        // and anything after the first dot get 12sp.
        stringBuilder.append(mContext.getString(R.string.label_rmb_mark, CommonUtil.getNumber(item.getItemDiscountPrice())));
        stringBuilder.setSpan(new AbsoluteSizeSpan(18, true), 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (stringBuilder.toString().contains(".")) {
            stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), stringBuilder.toString().indexOf(".") + 1, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        helper.nowPriceTv.setText(stringBuilder);

        // Only a non-empty commission title is shown; otherwise INVISIBLE keeps its space.
        if (!TextUtils.isEmpty(item.getTotalCommTitle())) {
            helper.bonusAmountTv.setText(item.getTotalCommTitle());
            helper.bonusAmountTv.setVisibility(View.VISIBLE);
        } else {
            helper.bonusAmountTv.setVisibility(View.INVISIBLE);
        }

        // intValue drops the fraction, so an amount such as 0.8 counts as 0 and hides the coupon.
        if (item.getCoupon() != null && item.getCoupon().getCouponMoney() != null && item.getCoupon().getCouponMoney().intValue() > 0) {
            helper.couponsValueTv.setVisibility(View.VISIBLE);
            helper.couponsValueTv.setText(mContext.getString(R.string.label_rmb_con, CommonUtil.getNumber(item.getCoupon().getCouponMoney())));
        } else {
            helper.couponsValueTv.setVisibility(View.GONE);
        }
    }

    public class HomeGoodsViewHolder extends BaseViewHolder {
        @BindView(R.id.item_image_iv)
        ImageView itemImageIv;
        @BindView(R.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R.id.coupons_value_tv)
        TextView couponsValueTv;
        @BindView(R.id.bonus_amount_tv)
        TextView bonusAmountTv;
        @BindView(R.id.now_price_tv)
        TextView nowPriceTv;
        @BindView(R.id.item_sale_num_tv)
        TextView itemSaleNumTv;
        @BindView(R.id.goods_rl)
        CardLinearLayout goodsRl;

        public HomeGoodsViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills each @BindView field above with the view of that id inside
            // view.
            ButterKnife.bind(this, view);
        }
    }
}
