/*
 * Two-column goods list adapter built on RecyclerArrayAdapter. The constructor derives a square
 * image size from the screen width and builds one shared Glide option set. Each
 * GoodsListViewHolder finds its views once and, in setData, fills them from a GoodsModel: it pads
 * the card by position parity, loads the picture, then writes the title, sales, crossed-out
 * original price, styled discount price, coupon and commission. Each optional part sets its
 * visibility in both branches, so a recycled row does not keep the previous item's state. Apart
 * from loadImg, the private helpers are not called from setData.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.TopicModel;
import com.belnofen.handbag.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter extends RecyclerArrayAdapter<GoodsModel> {
    private RequestOptions options;
    private Context context;
    private int imageWidth;
    private boolean isFullTitile;


    public GoodsListAdapter(Context context) {
        this(context, true);
    }

    /**
     * Private; the public constructor always passes true for isFullTitile.
     */
    private GoodsListAdapter(Context context, boolean isFullTitile) {
        super(context);
        this.context = context;
        this.isFullTitile = isFullTitile;
        Point point = CommonUtil.getScreenProperty(context);
        if (null != point) {
            // Half of the screen width minus 26 dp, giving one of two equal columns. For example,
            // point.x 1080 and dip2px returning 78 gives (1080-78)/2 = 501 px. If the screen size
            // is unavailable, imageWidth stays 0.
            imageWidth = (point.x - CommonUtil.dip2px(context, 26)) / 2;
        }
        // One option set shared by every bind: the placeholder shows while loading and on error,
        // and the image is centre-cropped into the square.
        options = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder)//设置错误图片
                .centerCrop();
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsListViewHolder(parent);
    }

    class GoodsListViewHolder extends BaseViewHolder<GoodsModel> {
        private ImageView itemImageIv;
        private TextView itemTitleTv;
        private TextView itemOriginalPriceTv;
        private LinearLayout couponsValueView;
        private TextView tvJuanhou_pic;
        private TextView itemCouponsValueTv;
        private TextView itemSaleNumTv;
        private TextView itemBonusAmountTv;
        private View itemView;
        private TextView itemNowPriceTv;//添加价格

        GoodsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_goods_list);
            itemImageIv = $(R.id.item_image_iv);
            itemTitleTv = $(R.id.item_title_tv);
            itemOriginalPriceTv = $(R.id.item_original_price_tv);
            couponsValueView = $(R.id.coupons_value_view);
            tvJuanhou_pic = $(R.id.iv_juanhou_pic);
            itemSaleNumTv = $(R.id.item_sale_num_tv);
            itemView = $(R.id.item_view);
            itemBonusAmountTv = $(R.id.bonus_amount_tv);
            itemCouponsValueTv = $(R.id.coupons_value_tv);
            itemNowPriceTv = $(R.id.now_price_tv);

        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void setData(GoodsModel model) {
            // Even positions get 7 dp on the left and odd positions 7 dp on the right, with 3.5 dp
            // on every other side. The outer edges and the gap between columns (3.5 + 3.5) are
            // therefore all 7 dp.
            int position = GoodsListAdapter.this.getPosition(model);
            if (position % 2 == 0) {
                itemView.setPadding(CommonUtil.dip2px(context, 7), CommonUtil.dip2px(context, 3.5f), CommonUtil.dip2px(context, 3.5f), CommonUtil.dip2px(context, 3.5f));
            } else {
                itemView.setPadding(CommonUtil.dip2px(context, 3.5f), CommonUtil.dip2px(context, 3.5f), CommonUtil.dip2px(context, 7), CommonUtil.dip2px(context, 3.5f));
            }
            // Square of imageWidth, so every picture cell has the same size whatever the source
            // image's shape.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            /**主图*/
            itemImageIv.setLayoutParams(layoutParams);
                // The square size is passed to CommonUtil.getImageForCDN to build the URL that
                // Glide loads.
                loadImg(context, options, itemImageIv, CommonUtil.getImageForCDN(model.getItemPicUrl(), imageWidth, imageWidth, 1f, true));

            /*商品名称*/
            itemTitleTv.setLines(2);
            // setLines(2) above makes the title exactly two lines tall.
            itemTitleTv.setText(model.getItemTitle());

            /*销量*/
            if (model.getItemSale() > 0) {
                // Shown only for a positive sale count, formatted by getSaleNumber. Zero or below
                // hides it with GONE, which frees its space.
                itemSaleNumTv.setText(context.getString(R.string.label_saled_num, CommonUtil.getSaleNumber(model.getItemSale())));
                itemSaleNumTv.setVisibility(View.VISIBLE);
            } else {
                itemSaleNumTv.setVisibility(View.GONE);
            }

            /*原价*/
            if (model.getItemPrice() != null) {
                // setPaintFlags replaces all paint flags with strike-through alone, which clears
                // anti-aliasing, so the next line turns it back on.
                itemOriginalPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                itemOriginalPriceTv.getPaint().setAntiAlias(true);//抗锯齿
                itemOriginalPriceTv.setText(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(model.getItemPrice())));
            } else {
                // A null price clears the text but leaves any strike-through flag set by an
                // earlier bind.
                itemOriginalPriceTv.setText("");
            }


            /**价格*/
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The first character of the formatted text is treated as the currency mark and gets
            // 12sp, while the rest gets 20sp. Everything after the first dot is spanned at 12sp as
            // well. For a six-character result with the dot at index 3, indexes 1–5 get 20sp and
            // indexes 4–5 also get 12sp.
            stringBuilder.append(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(model.getItemDiscountPrice())));
            stringBuilder.setSpan(new AbsoluteSizeSpan(20, true), 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (stringBuilder.toString().contains(".")) {
                stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), stringBuilder.toString().indexOf(".") + 1, stringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemNowPriceTv.setText(stringBuilder);
            stringBuilder.clear();

            /*优惠券价格*/
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // A coupon counts only if it exists, its amount is non-null and the amount's intValue
            // is above 0. intValue drops the fraction, so 0.5 gives 0 and takes the no-coupon
            // branch.
            if (model.getCoupon() != null && model.getCoupon().getCouponMoney() != null && model.getCoupon().getCouponMoney().intValue() > 0) {
                itemCouponsValueTv.setVisibility(View.VISIBLE);
                couponsValueView.setVisibility(View.VISIBLE);
                tvJuanhou_pic.setText(context.getString(R.string.label_coupon_last));
                itemCouponsValueTv.setText(context.getString(R.string.label_rmb_con, CommonUtil.getNumber(model.getCoupon().getCouponMoney())));
            } else {
                // INVISIBLE keeps the coupon area's space in the layout, unlike the GONE used for
                // the amount text.
                couponsValueView.setVisibility(View.INVISIBLE);
                tvJuanhou_pic.setText(context.getString(R.string.label_shoping));
                itemCouponsValueTv.setVisibility(View.GONE);
            }

            // Same positive-intValue test for the commission. When hidden, it stays INVISIBLE and
            // holds its place.
            if (model.getTotalComm() != null && model.getTotalComm().intValue() > 0) {
                itemBonusAmountTv.setText(context.getString(R.string.label_income, CommonUtil.getNumber(model.getTotalComm())));
                itemBonusAmountTv.setVisibility(View.VISIBLE);
            } else {
                itemBonusAmountTv.setVisibility(View.INVISIBLE);
            }


        }
    }

    /**
     * Loads url into imageView through Glide, using the field context and the shared options.
     */
    private void loadImg(Context mContext, RequestOptions options, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .apply(this.options).into(imageView);
    }

    /**
     * 设置图标
     *
     * @param mark     icom 区分标示
     * @param isSelffJD 是否是京东自营  1 是 0 不是
     */
    private int setIcom(String mark, int isSelffJD) {
        // Switching on a String throws NullPointerException when mark is null. Any unlisted mark
        // falls back to the C icon.
        switch (mark) {
            case "C":
                return R.mipmap.icon_tk_taobao;
            case "B":
                return R.mipmap.icon_tk_tmall;
            case "J":
                // For J, isSelffJD equal to 1 selects the jdself icon, and any other value selects
                // the plain one.
                return isSelffJD == 1 ? R.mipmap.icon_tk_jdself : R.mipmap.icon_tk_jd;
            case "P":
                return R.mipmap.icon_tk_pdd;
            default:
                return R.mipmap.icon_tk_taobao;
        }
    }

    public class MTSpannableStringBuilder extends SpannableStringBuilder {
        void appendSpan(String text, Object what, int flags) {
            // The start is taken before appending, so the span covers exactly the new text. For
            // example, a length of 3 followed by appending "ab" spans 3..5.
            int start = length();
            append(text);
            setSpan(what, start, length(), flags);
        }
    }

    /*自定义事件统计*/
    private void eventTracking(String eventName, String topicId, String topicTitle, int position) {
        List<TopicModel> models = new ArrayList<>();
        TopicModel topicModel = new TopicModel();
        topicModel.setPosition(position);
        // Long.valueOf throws NumberFormatException when topicId is not a decimal long.
        topicModel.setTopicId(Long.valueOf(topicId));
        topicModel.setTopicTitle(topicTitle);
        models.add(topicModel);
        Map<String, String> params = new HashMap<>();
        params.put("eventName", eventName);
        // The event goes out as one field holding a JSON array with a single TopicModel, and the
        // empty onSuccess ignores the response.
        params.put("jsonValue", JSON.toJSONString(models));
        HttpHelp.getInstance().requestPost(context, Urls.URL_EVENT_TRACKING, params, new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });


    }

    /**
     * 拼接字符
     */
    private SpannableStringBuilder getStringBuilder(String price, String label) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(price).append(" ");
        stringBuilder.append(label).append(" ");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        // Both colour spans cover indexes 0..2. The appended spaces make the text at least two
        // characters long, so the range fits; with a one-character price it covers the price and
        // the space after it.
        stringBuilder.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(Color.parseColor("#FF4C4C"));
        stringBuilder.setSpan(backgroundSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

}
