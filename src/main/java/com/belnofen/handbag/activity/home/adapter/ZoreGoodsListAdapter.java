/*
 * Binds GoodsModel items to zero-price purchase cards. The constructor fixes a square image size
 * at 37.34% of the screen width. Each bind applies that size to the image view, requests a CDN
 * image URL of that size, and fills the price, coupon and button texts from the item's getFree()
 * data, or blanks them when there is none.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.utils.CommonUtil;

/**
 * 0元购
 */

public class ZoreGoodsListAdapter extends RecyclerArrayAdapter<GoodsModel> {

    private Context context;

    private RequestOptions goodsOptions;
    private float imageWidth;   //图片宽度
    private boolean isHome;

    public ZoreGoodsListAdapter(Context context) {
        super(context);
        this.context = context;
        // The result of getScreenProperty is used directly, so the adapter needs a readable screen
        // size at construction time.
        imageWidth = CommonUtil.getScreenProperty(context).x * 0.3734f;
        goodsOptions = new RequestOptions().placeholder(R.mipmap.image_placeholder).error(R.mipmap.image_placeholder).override((int) imageWidth, (int) imageWidth).centerCrop();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsListViewHolder(parent);
    }


    class GoodsListViewHolder extends BaseViewHolder<GoodsModel> {
        private RelativeLayout goods_view;
        private ImageView itemImageIv;
        private TextView itemTitleTv;
        private TextView coupons_value_tv;
        private TextView priceTv;
        private TextView buy_tv;

        GoodsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_zore_goods_list);
            itemImageIv = $(R.id.item_image_iv);
            itemTitleTv = $(R.id.item_title_tv);
            coupons_value_tv = $(R.id.coupons_value_tv);
            priceTv = $(R.id.price_tv);
            buy_tv = $(R.id.buy_tv);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setData(GoodsModel goodsModel) {
            // The view is sized to the same square the CDN URL and the Glide override ask for, so
            // the loaded image matches the view without further scaling.
            itemImageIv.getLayoutParams().width = (int) imageWidth;
            itemImageIv.getLayoutParams().height = (int) imageWidth;
            Glide.with(context).load(CommonUtil.getImageForCDN(goodsModel.getItemPicUrl(),(int)imageWidth,(int)imageWidth,1,true)).apply(goodsOptions).into(itemImageIv);
            itemTitleTv.setText(goodsModel.getItemTitle());
            // When getFree() is null, the price, coupon and button texts are cleared, so a recycled
            // row shows none of the previous item's.
            if (goodsModel.getFree() != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(goodsModel.getFree().getRealPriceTitle());
                // Only the text after the first "￥" is enlarged to 18sp; a title without that mark
                // keeps its default size. For a title X￥9.9, only "9.9" is enlarged.
                if (builder.toString().indexOf("￥") != -1) {
                    builder.setSpan(new AbsoluteSizeSpan(18, true), builder.toString().indexOf("￥") + 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                priceTv.setText(builder);
                coupons_value_tv.setText(goodsModel.getFree().getFreeTitle());
                buy_tv.setText(goodsModel.getFree().getButtonTitle());
            } else {
                priceTv.setText("");
                coupons_value_tv.setText("");
                buy_tv.setText("");
            }
        }
    }
}
