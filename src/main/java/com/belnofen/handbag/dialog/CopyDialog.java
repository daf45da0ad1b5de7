/*
 * Shows a popup for copied content in one of two modes, chosen by whether a GoodsModel was passed
 * in: a goods card with picture, title, price, coupon and subsidy, or a search prompt that shows
 * the passed title. getInstance stores the title and model as arguments and init reads them back.
 * initView binds the views, then calls upDataUi, which either fills the card through loadShow or
 * sets the search-mode texts. Clicks go through onClick, either to the registered
 * onclickSearchListener or to the goods detail screen. The dialog is registered on EventBus from
 * initView until onDestroy, and a login event fetches the goods detail again and redraws the card.
 */
package com.belnofen.handbag.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 复制内容弹出框
 */
public class CopyDialog extends BaseDialogFragment {
    /**
     * Title taken from BUNDLE_TITLE; it is shown only in search mode and is always passed on to
     * listener.search.
     */
    private String searchTilte;
    private RelativeLayout goodsView;
    private ImageView exitIv;
    private TextView dialogTitleTv;
    private TextView searchTitleTv;
    private ImageView itemImageIv;
    private TextView itemTitleTv;
    private TextView bonusAmountTv;
    private TextView couponsValueTv;
    private TextView nowPriceTv;
    private TextView priceDescriptionTv;
    private TextView searchBtn;
    private TextView cancelBtn;
    /**
     * Set through onclickSearchListener(...); while it is null, taps on the search and cancel
     * buttons do nothing.
     */
    private onclickSearchListener listener;
    /**
     * Starts as the argument model and is replaced by the fetched model in getData; whether it is
     * null decides the isDetail flag sent to cancel.
     */
    private GoodsModel goodsModel;
    /**
     * itemId, existed and shopType are copied from the model only in goods mode and are used to
     * build the detail URL in getData.
     */
    private String itemId;
    private int existed;
    private String shopType;

    /**
     * Either argument may be null; a null model makes the dialog open in search mode.
     */
    public static CopyDialog getInstance(String title, GoodsModel model) {
        CopyDialog dialog = new CopyDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TITLE", title);
        bundle.putParcelable("BUNDLE_DATA", model);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void init() {
        // upDataUi, called from initView, reads searchTilte and goodsModel, so both must be loaded
        // before the views are set up.
        this.searchTilte = getArguments().getString("BUNDLE_TITLE");
        goodsModel = getArguments().getParcelable("BUNDLE_DATA");
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_copy;
    }

    @Override
    public void initView() {
        // Once registered, LoginStatusEvent posts reach onMessageEvent until onDestroy unregisters
        // the dialog.
        EventBus.getDefault().register(this);
        goodsView = findViewById(R.id.goods_view);
        exitIv = findViewById(R.id.exit_iv);
        dialogTitleTv = findViewById(R.id.dialog_title_tv);
        searchTitleTv = findViewById(R.id.search_title_tv);
        itemImageIv = findViewById(R.id.item_image_iv);
        itemTitleTv = findViewById(R.id.item_title_tv);
        bonusAmountTv = findViewById(R.id.bonus_amount_tv);
        couponsValueTv = findViewById(R.id.coupons_value_tv);
        nowPriceTv = findViewById(R.id.now_price_tv);
        priceDescriptionTv = findViewById(R.id.price_description_tv);
        searchBtn = findViewById(R.id.search_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        // Runs only after every view is bound, because both branches write to these views.
        upDataUi(goodsModel);
    }

    /**
     * 是否显示详情
     *
     * @param model
     */
    private void upDataUi(GoodsModel model) {
        // Goods mode: the card and close icon are shown, the search title is hidden, and the
        // cancel button becomes the view-detail entry.
        if (model != null) {
            goodsView.setVisibility(View.VISIBLE);
            exitIv.setVisibility(View.VISIBLE);
            searchTitleTv.setVisibility(View.GONE);
            dialogTitleTv.setText("猜你想买");
            cancelBtn.setText("查看详情");
            itemId = model.getItemId();
            shopType = model.getShopType();
            existed = model.getExisted();
            loadShow(model);
        } else {
            goodsView.setVisibility(View.GONE);
            exitIv.setVisibility(View.GONE);
            searchTitleTv.setVisibility(View.VISIBLE);
            dialogTitleTv.setText("猜你想找");
            searchBtn.setText("立即搜索");
            cancelBtn.setText(getActivity().getString(R.string.button_cancel));
            if (!TextUtils.isEmpty(searchTilte)) {
                searchTitleTv.setText(searchTilte);
            }
        }

    }

    @Override
    public void initListener() {
        // Each view is checked before its listener is attached, so a layout without one of these
        // ids still gets the others.
        if (exitIv != null) {
            exitIv.setOnClickListener(this);
        }
        if (searchBtn != null) {
            searchBtn.setOnClickListener(this);
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }

        if (goodsView != null) {
            goodsView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_iv:
                dismissAllowingStateLoss();
                break;
            // Opens the detail screen with the current model's id, which is the fetched model once
            // a login refresh has succeeded.
            case R.id.goods_view:
                if (goodsModel != null) {
                    GoodsDetailActivity.startActivity(getActivity(), goodsModel.getItemId());
                }
                break;
            case R.id.search_btn:
                if (listener != null) {
                    // itemId is null here unless a model was passed in arguments, because only
                    // upDataUi assigns it.
                    listener.search(goodsModel, itemId, searchTilte);
                }
                break;
            case R.id.cancel_btn:
                if (listener != null) {
                    // isDetail is true exactly when a model is present, so the caller can tell a
                    // view-detail tap from a plain cancel.
                    listener.cancel(goodsModel != null, goodsModel);
                }
                break;
        }
    }

    /**
     * 拉取数据
     */
    private void getData() {
        // The detail URL is filled with itemId, shopType and existed in that order. onError does
        // nothing, so the card keeps its earlier contents.
        HttpHelp.getInstance(false).requestGet(getActivity(), String.format(Urls.URL_GOODS_DETAIL, itemId, shopType, existed), new JsonCallback<ResponseData<GoodsModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<GoodsModel>> response) {
                // A reply that arrives after the dialog has left its activity is dropped.
                if (response.body() != null && getActivity() != null) {
                    // Storing the fetched model means later taps on the card and the buttons use
                    // the fresh data.
                    goodsModel = response.body().getData();
                    loadShow(response.body().getData());
                }

            }

            @Override
            public void onError(Response<ResponseData<GoodsModel>> response) {

            }
        });
    }

    /**
     * 数据展示
     *
     * @param data
     */
    private void loadShow(GoodsModel data) {
        // A null model leaves every view as it was.
        if (data == null) {
            return;
        }
        try {
            // The button shows the total saving: coupon money plus total commission when a coupon
            // exists, otherwise the commission alone, each cut to an int; for example coupon 5.8
            // and commission 2.3 give 5 + 2 = 7. If a value is missing, the NullPointerException
            // is caught and the button keeps its earlier text.
            searchBtn.setText(String.format("购买省¥%s", CommonUtil.getNumber(data.getCoupon() == null ? data.getTotalComm().intValue() : data.getCoupon().getCouponMoney().intValue() + data.getTotalComm().intValue())));
        } catch (NullPointerException e) {
            e.fillInStackTrace();
        }
        // The original picture URL is tried first. If it fails, and the dialog still has an
        // activity, Glide retries with the CDN URL that CommonUtil builds for an 85dp square.
        Glide.with(getActivity()).load(data.getItemPicUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                itemImageIv.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                if (getActivity() != null) {
                    Glide.with(CopyDialog.this.getActivity()).load(CommonUtil.getImageForCDN(data.getItemPicUrl(), CommonUtil.dip2px(85), CommonUtil.dip2px(85), 1, true)).into(itemImageIv);
                }
            }
        });
        // Falls back to the full title when the short title is empty.
        itemTitleTv.setText(TextUtils.isEmpty(data.getItemTitle()) ? data.getItemFullTitle() : data.getItemTitle());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getActivity().getString(R.string.label_rmb_mark, CommonUtil.getNumber(data.getItemDiscountPrice())));
        // The first character is sized 12sp and the rest 20sp. When there is a decimal point, the
        // part after the first '.' is spanned at 12sp again; for example, if the text were
        // "¥19.90", then "¥" and "90" would be small and "19." large.
        builder.setSpan(new AbsoluteSizeSpan(20, true), 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (builder.toString().contains(".")) {
            builder.setSpan(new AbsoluteSizeSpan(12, true), builder.toString().indexOf(".") + 1, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nowPriceTv.setText(builder);
        builder.clear();

        SpannableStringBuilder couponBuilder = new SpannableStringBuilder();
        // The coupon counts only when its int value is above zero, so a coupon of 0.5 follows the
        // no-coupon branch.
        if (data.getCoupon() != null && data.getCoupon().getCouponMoney() != null
                && data.getCoupon().getCouponMoney().intValue() > 0) {
            couponBuilder.append(getActivity().getString(R.string.button_voucher, CommonUtil.getNumber(data.getCoupon().getCouponMoney())));
            couponsValueTv.setText(couponBuilder);
            couponsValueTv.setVisibility(View.VISIBLE);
            priceDescriptionTv.setText(getActivity().getString(R.string.label_coupon_last));
        } else {
            priceDescriptionTv.setText(getActivity().getString(R.string.label_shoping));
            couponsValueTv.setVisibility(View.GONE);
        }
        //优惠卷
        couponsValueTv.setVisibility(View.GONE);
        // The subsidy label appears only when the integer part of the total commission is
        // positive.
        if (data.getTotalComm() != null && data.getTotalComm().intValue() > 0) {
            bonusAmountTv.setVisibility(View.VISIBLE);
            bonusAmountTv.setText("补贴" + CommonUtil.getNumber(data.getTotalComm()));
        } else {
            bonusAmountTv.setVisibility(View.GONE);
        }
    }


    /**
     * Register before the user can tap, because clicks made while no listener is set are dropped.
     */
    public void onclickSearchListener(onclickSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the two bottom buttons.
     */
    public interface onclickSearchListener {
        void cancel(boolean isDetail, GoodsModel goodsModel);

        void search(GoodsModel bean, String goodsId, String name);
    }

    /**
     * 登录状态改变
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent event) {
        // Only a change to logged in triggers a refresh; because of ThreadMode.MAIN, the handler
        // runs on the main thread, where it is safe to touch the views.
        if (event.getLogin()) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
