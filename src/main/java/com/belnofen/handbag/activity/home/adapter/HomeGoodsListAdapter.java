/*
 * Binds GoodsModel items to product cards in an EasyRecyclerView array adapter. The constructor
 * sizes the Glide request options from the screen width once. Each GoodsListViewHolder then sets
 * the card's margins from the item's index, loads the picture, and fills the title, sales, price,
 * commission and coupon views. Every optional view has its visibility set on each bind, so a
 * recycled holder does not keep the previous item's state.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.DimenUtils;

/**
 * 精选
 */

public class HomeGoodsListAdapter extends RecyclerArrayAdapter<GoodsModel> {

    private Context context;

    private RequestOptions goodsOptions;//商品
    private RequestOptions areaOptions;//广告
    private int zhuantiWidth;   //专题宽度
    /**
     * Set to 37.34% of the screen width: 1080px gives 403.272, which is cast to 403 where it is
     * used. It stays 0, as zhuantiWidth does, if the screen size can't be read.
     */
    private float imageWidth;   //图片宽度

    public HomeGoodsListAdapter(Context context) {
        super(context);
        this.context = context;
        Point size = CommonUtil.getScreenProperty(context);
        if (size != null) {
            imageWidth = size.x * 0.3734f;
            zhuantiWidth = size.x - CommonUtil.dip2px(context, 16);
        }
        // Both option sets show the placeholder while loading and on error. Goods images are
        // resized to an imageWidth square and center-cropped; area images use zhuantiWidth by
        // imageWidth.
        goodsOptions = new RequestOptions().placeholder(R.mipmap.image_placeholder).error(R.mipmap.image_placeholder).override((int) imageWidth, (int) imageWidth).centerCrop();
        areaOptions = new RequestOptions().placeholder(R.mipmap.image_placeholder).error(R.mipmap.image_placeholder).override(zhuantiWidth, (int) imageWidth).centerCrop();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsListViewHolder(parent);
    }

    class GoodsListViewHolder extends BaseViewHolder<GoodsModel> {
        private ImageView itemImageIv = null;
        private TextView itemTitleTv = null;
        private TextView itemSaleNumTv = null;
        private TextView itemBonusAmountTv = null;
        private TextView itemCouponsValueTv = null;
        private TextView itemNowPriceTv = null;
        private View goodsRl;

        GoodsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_jingxuan_goods_list);
            itemImageIv = $(R.id.item_image_iv);
            itemTitleTv = $(R.id.item_title_tv);
            itemSaleNumTv = $(R.id.item_sale_num_tv);
            itemBonusAmountTv = $(R.id.bonus_amount_tv);
            itemCouponsValueTv = $(R.id.coupons_value_tv);
            itemNowPriceTv = $(R.id.now_price_tv);
            goodsRl = $(R.id.goods_rl);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(GoodsModel goodsModel) {
            // The cast holds only while goodsRl is the row's root view inside the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) goodsRl.getLayoutParams();
            layoutParams.bottomMargin = DimenUtils.dp2px(10);
            // Odd indexes get 5dp start and 10dp end margins, and even indexes get the reverse, so
            // neighbouring cards share a 10dp gap (5+5) and the outer edges get 10dp. indexOf
            // returns the first match, so a duplicated model takes its first index; a model that
            // isn't found gives -1 % 2 == -1, which takes the even branch.
            if (getAllData().indexOf(goodsModel) % 2 == 1) {
                layoutParams.setMarginEnd(DimenUtils.dp2px(10));
                layoutParams.setMarginStart(DimenUtils.dp2px(5));
            } else {
                layoutParams.setMarginStart(DimenUtils.dp2px(10));
                layoutParams.setMarginEnd(DimenUtils.dp2px(5));
            }
            goodsRl.setLayoutParams(layoutParams);
            goodsRl.setVisibility(View.VISIBLE);
            Glide.with(context).load(goodsModel.getItemPicUrl()).apply(goodsOptions).into(itemImageIv);
            itemTitleTv.setText(goodsModel.getItemTitle());
            // Sales of 1 to 99 show the label_new text, 100 or more show the formatted count, and
            // 0 or below hide the view entirely.
            if (goodsModel.getItemSale() > 0) {
                String sale = "";
                if (goodsModel.getItemSale() < 100) {
                    sale = context.getString(R.string.label_new);
                } else {
                    sale = context.getString(R.string.label_saled_num_new, CommonUtil.getSaleNumber(goodsModel.getItemSale()));
                }
                itemSaleNumTv.setVisibility(View.VISIBLE);
                itemSaleNumTv.setText(sale);
            } else {
                itemSaleNumTv.setVisibility(View.GONE);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(goodsModel.getItemDiscountPrice())));
            // The first character is sized 12sp and the rest 18sp. Then everything after the first
            // '.' gets a later 12sp span, which overrides the 18sp. If the text were ¥12.50, "¥"
            // and "50" would be small and "12." large.
            builder.setSpan(new AbsoluteSizeSpan(18, true), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (builder.toString().contains(".")) {
                builder.setSpan(new AbsoluteSizeSpan(12, true), builder.toString().indexOf(".") + 1, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemNowPriceTv.setText(builder);

            if (!TextUtils.isEmpty(goodsModel.getTotalCommTitle())) {
                itemBonusAmountTv.setText(goodsModel.getTotalCommTitle());
                itemBonusAmountTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so card heights stay the
                // same.
                itemBonusAmountTv.setVisibility(View.INVISIBLE);
            }

            // intValue truncates, so a coupon worth 0.5 counts as 0 and is hidden.
            if (goodsModel.getCoupon() != null && goodsModel.getCoupon().getCouponMoney()!=null &&goodsModel.getCoupon().getCouponMoney().intValue() > 0) {
                itemCouponsValueTv.setVisibility(View.VISIBLE);
                itemCouponsValueTv.setText(context.getString(R.string.label_rmb_con, CommonUtil.getNumber(goodsModel.getCoupon().getCouponMoney())));
            } else {
                itemCouponsValueTv.setVisibility(View.GONE);
            }
        }
    }



}
