/*
 * Binds each GoodsModel to an item_search row in a RecyclerArrayAdapter list. The constructor
 * works out one square image size and one shared set of Glide options, and every ItemViewHolder
 * reuses both. setData then fills the image, title, sales label, a price with mixed text sizes, an
 * optional coupon amount and an optional commission.
 */
package com.belnofen.handbag.activity.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.utils.CommonUtil;

/**
 * Each row's image side length and image request options are computed once here, not for every
 * row.
 */
public class SearchListAdapter extends RecyclerArrayAdapter<GoodsModel> {

    /**
     * Side of the square product image in pixels: 34% of the screen width, for example 1080 px
     * gives 367. It stays 0 if the screen size cannot be read.
     */
    private int imageWidth;
    private Activity context;
    private RequestOptions options;

    public SearchListAdapter(Activity context) {
        super(context);
        this.context = context;
        // The same placeholder is shown while loading and on error, and centerCrop fills the
        // square without distortion.
        options = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder).centerCrop();
        Point point = CommonUtil.getScreenProperty(context);
        if (point != null) {
            // The cast truncates, so 1080 * 0.34 = 367.2 becomes 367.
            imageWidth = (int) (point.x * 0.34f);
        }
    }

    /**
     * Every call inflates a new row from item_search through ItemViewHolder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    /**
     * This holder is an inner class, so it reads imageWidth, context and options from the adapter
     * that created it.
     */
    class ItemViewHolder extends BaseViewHolder<GoodsModel> {
        private ImageView image;
        private TextView shopTv;
        private TextView commission;
        private TextView title;
        private TextView sale;
        private TextView discountPrice;
        private TextView couponMoney;
        private TextView priceHintTv;
        private LinearLayout qwView;
        private ImageView ivRecommd;

        ItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search);
            image = $(R.id.image);
            shopTv = $(R.id.shop_tv);
            commission = $(R.id.commission);
            title = $(R.id.title);
            sale = $(R.id.sale);
            discountPrice = $(R.id.discount_price);
            couponMoney = $(R.id.coupon_money);
            priceHintTv = $(R.id.price_hint_tv);
            qwView = $(R.id.qw_view);
            ivRecommd = $(R.id.iv_recommd);
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void setData(GoodsModel dataModel) {
            // Width and height are both set to imageWidth so the cell is square, and the CDN image
            // is requested at the same size.
            image.getLayoutParams().width = imageWidth;
            image.getLayoutParams().height = imageWidth;
            // Glide.with(Activity) ties the load to the activity's lifecycle.
            Glide.with(context).load(CommonUtil.getImageForCDN(dataModel.getItemPicUrl(), imageWidth, imageWidth, 1f, true))
                    .apply(options)
                    .into(image);
            title.setText(dataModel.getItemTitle());
            // A count of -1 or lower hides the label. Counts from 0 to 99 show the label_new text,
            // and 100 or more show the formatted count.
            if (dataModel.getItemSale() > -1) {
                String sales;
                if (dataModel.getItemSale() < 100) {
                    sales = context.getString(R.string.label_new);
                } else {
                    sales = context.getString(R.string.label_saled_num, CommonUtil.getSaleNumber(dataModel.getItemSale()));
                }
                sale.setText(sales);
                sale.setVisibility(View.VISIBLE);
            } else {
                sale.setVisibility(View.GONE);
            }
            // The first character gets 12dp and the rest 20dp. If there is a dot, a 12dp span is
            // also laid over the digits after it. For "X12.50" the 20dp span covers 1..6, the 12dp
            // span covers 0..1, and because the dot is at 3 the extra span covers 4..6.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(dataModel.getItemDiscountPrice())));
            spannable.setSpan(new AbsoluteSizeSpan(20, true), 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (spannable.toString().contains(".")) {
                spannable.setSpan(new AbsoluteSizeSpan(12, true), spannable.toString().indexOf(".") + 1, spannable.toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            discountPrice.setText(spannable);
            spannable = new SpannableStringBuilder();
            // The coupon is shown only when the coupon and its amount are both non-null and
            // intValue() is positive. An amount of 0.5 truncates to 0, so it hides the coupon.
            if (dataModel.getCoupon() != null && (dataModel.getCoupon().getCouponMoney() != null && dataModel.getCoupon().getCouponMoney().intValue() > 0)) {
                spannable.append(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(dataModel.getCoupon().getCouponMoney())));
                couponMoney.setText(spannable);
                couponMoney.setVisibility(View.VISIBLE);
                priceHintTv.setText(context.getString(R.string.label_coupon_last));
            } else {
                priceHintTv.setText(context.getString(R.string.label_shoping));
                couponMoney.setVisibility(View.GONE);
            }
            if (dataModel.getTotalComm() != null && dataModel.getTotalComm().intValue() > 0) {
                commission.setVisibility(View.VISIBLE);
                commission.setText(context.getString(R.string.label_rmb_mark_shape, CommonUtil.getNumber(dataModel.getTotalComm())));
            } else {
                // INVISIBLE keeps the commission's layout space, so rows with and without
                // commission line up. GONE would let the neighbouring views shift.
                commission.setVisibility(View.INVISIBLE);
            }
        }
    }
}
