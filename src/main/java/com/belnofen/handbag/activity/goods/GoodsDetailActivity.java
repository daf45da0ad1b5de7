/*
 * Shows one product's detail page. It takes the item id from a deep-link URI or an intent extra,
 * requests the product on every resume and on each login-status event, and fills the banner,
 * prices, coupon, shop and detail sections from the returned model. A custom scroll view drives a
 * tab bar and the title background: each scroll reads the current tops of the detail and recommend
 * sections, then picks a tab and restyles the title bar, but only after the first detail has been
 * shown. Buying and sharing both need a logged-in account and a passed authorization check.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.belnofen.handbag.activity.goods;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.goods.view.DetailBannerView;
import com.belnofen.handbag.activity.goods.view.DetailRecommendView;
import com.belnofen.handbag.activity.goods.view.DetailShopView;
import com.belnofen.handbag.activity.goods.view.DetailTabView;
import com.belnofen.handbag.activity.goods.view.DetailWebView;
import com.belnofen.handbag.activity.share.ShareActivity;
import com.belnofen.handbag.activity.webview.SessionWebViewActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.GoodsHowDialog;
import com.belnofen.handbag.dialog.ImageBrowseDialog;
import com.belnofen.handbag.dialog.TaobaoAuthorizationDialog;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.GlideUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.utils.ThirdAppUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.CustomScrollView;
import com.belnofen.handbag.view.EmptyView;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情
 */

public class GoodsDetailActivity extends BaseActivity {

    /**
     * Item to load; a deep-link itemId query parameter takes precedence over the BUNDLE_ITEM_ID
     * extra, see init.
     */
    private String itemId = null;
    private String shopType = null;

    private ImageView backImage = null;
    private ImageView backHome = null;
    private DetailTabView detailTabView = null;

    private TextView buyBtn = null;
    private TextView profitBtn = null;

    private RelativeLayout title_view = null;

    private RelativeLayout vipTipsView = null;
    private DetailBannerView bannerView = null;

    private TextView goodsTitle = null;
    private TextView see_tv = null;
    private TextView discountPrice = null;
    private TextView originalPrice = null;
    private TextView salesVolume = null;

    private TextView couponMoney = null;
    private TextView couponDate = null;
    private TextView makeMoney = null;
    private TextView vip_hint = null;

    private View couponView = null;

    private DetailWebView webView = null;
    private DetailRecommendView recommendView = null;

    private DetailShopView shopView = null;
    private EmptyView emptyView = null;

    private CustomScrollView scrollView = null;

    /**
     * Screen width in pixels, used as the scroll threshold for the title bar and tab sync; stays 0
     * if the screen size cannot be read.
     */
    private int screenWidth;
    /**
     * Title bar height in pixels; scroll targets subtract it so a section's top lands just below
     * the bar.
     */
    private int scrollOffset;
    /**
     * Top of the detail section in scroll-content coordinates; tab taps scroll to it.
     */
    private int webTop;
    /**
     * Set once showDetail has filled the page; until then the tab bar stays hidden and
     * scroll-driven tab selection is skipped.
     */
    private boolean webLoadFinish = false;
    private int recommendTop;

    private List<String> bannerImgs;

    /**
     * Latest loaded product; null until the first successful request, which buy() checks before
     * using it.
     */
    private GoodsModel goodsModel = null;
    private RelativeLayout rl_parent;
    private Button btBack;
    private ImageView iv_miss;
    private TextView tv_goods_miss;
    private TextView title;


    /**
     * The id goes under BUNDLE_ITEM_ID, the key init reads when the intent carries no data URI.
     */
    public static void startActivity(Context context, String itemId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("BUNDLE_ITEM_ID", itemId);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void init() {
        // A deep link's data URI wins; getQueryParameter yields null when the URI has no itemId.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            itemId = uri.getQueryParameter("itemId");
        } else {
            itemId = this.getIntent().getStringExtra("BUNDLE_ITEM_ID");
        }
    }

    @Override
    public void initView() {
        // This activity receives LoginStatusEvent on the main thread; the registration must be
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        vip_hint = findViewById(R.id.vip_hint);

        title_view = findViewById(R.id.title_view);
        // Top padding equal to the status bar height keeps the title content below the status bar.
        title_view.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);

        detailTabView = findViewById(R.id.detail_title_view);
        backImage = findViewById(R.id.back_image);
        backHome = findViewById(R.id.back_home);
        see_tv = findViewById(R.id.see_tv);

        vipTipsView = findViewById(R.id.vip_tips_view);
        buyBtn = findViewById(R.id.buy);
        profitBtn = findViewById(R.id.profit);

        bannerView = findViewById(R.id.banner_view);
        goodsTitle = findViewById(R.id.goods_title);

        discountPrice = findViewById(R.id.discount_price);

        salesVolume = findViewById(R.id.sales_volume);
        couponMoney = findViewById(R.id.coupon_money);
        couponDate = findViewById(R.id.coupon_date);

        couponView = findViewById(R.id.coupon_view);

        webView = findViewById(R.id.content_html);
        recommendView = findViewById(R.id.recommend_view);
        shopView = findViewById(R.id.shop_view);

        scrollView = findViewById(R.id.scroll_view);

        emptyView = findViewById(R.id.empty_view);
        rl_parent = findViewById(R.id.rl_parent);
        btBack = findViewById(R.id.bt_back);


        iv_miss = findViewById(R.id.iv_misses);
        tv_goods_miss = findViewById(R.id.tv_goods_misses);
        title = findViewById(R.id.title);

        originalPrice = findViewById(R.id.original_price);

        makeMoney = findViewById(R.id.make_money);

        // Called only after every view above is found, since it dereferences those fields.
        initListener();

        Point point = CommonUtil.getScreenProperty(this);
        if (null != point) {
            screenWidth = point.x;
        }
        // getDimension returns pixels, so the offset is in the same units as scroll positions.
        scrollOffset = (int) this.getResources().getDimension(R.dimen.title_view_height);

        // Kept hidden until changeTitleView sees the scroll pass its threshold with details
        // loaded.
        detailTabView.setVisibility(View.GONE);
        detailTabView.setTabClickListener(new DetailTabView.TabClickListener() {
            @Override
            public void itemClick(String name, int position) {
                // Positions 0, 1 and 2 are the page top, the detail section and the recommend
                // section; for example webTop 1200 and scrollOffset 150 scroll to 1050.
                switch (position) {
                    case 0:
                        scrollView.scrollTo(0, 0);
                        break;
                    case 1:
                        scrollView.scrollTo(0, webTop - scrollOffset);
                        break;
                    case 2:
                        scrollView.scrollTo(0, recommendTop - scrollOffset);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void back() {
                finish();
            }

            @Override
            public void backHome() {
                MainActivity.startActivity(GoodsDetailActivity.this);
                finish();
            }
        });

        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Section tops are read from the laid-out views, as the loaded detail changes them.
                webTop = webView.getTop();
                recommendTop = recommendView.getTop();
                changeTitleView(scrollY);

                // Checks run from the lowest section up with a 10 px margin: with recommendTop
                // 3000, webTop 1200, scrollOffset 150 and screenWidth 720, scrollY 2841 selects
                // tab 2, 1041 selects tab 1, and 721 to 1040 selects tab 0; at or below
                // screenWidth no tab is selected, so the previous choice stays.
                if (webLoadFinish) {
                    if (scrollY > recommendTop - scrollOffset - 10) {
                        detailTabView.tabClick(2, false);

                    } else if (scrollY > webTop - scrollOffset - 10) {
                        detailTabView.tabClick(1, false);

                    } else if (scrollY > screenWidth) {
                        detailTabView.tabClick(0, false);
                    }
                }
            }
        });

        // The loading state stays until detailRequest succeeds and calls showContent.
        emptyView.showLoading();

        // Only the permission request starts here; the detail request itself starts in onResume.
        checkPermission();
    }


    @Override
    public void initListener() {
        // All these clicks reach onClick below, which dispatches by view id.
        backImage.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        profitBtn.setOnClickListener(this);
        couponView.setOnClickListener(this);
        backHome.setOnClickListener(this);
        btBack.setOnClickListener(this);
        vipTipsView.setOnClickListener(this);
        findViewById(R.id.tv_how).setOnClickListener(v -> {
            GoodsHowDialog.getInstance().show(getFragmentManager(), "");

        });
    }

    private void changeTitleView(int scrollY) {
        // Example: screenWidth 1080 and scrollOffset 150 show the tab bar once scrollY exceeds
        // 930, and only after webLoadFinish is set.
        if (scrollY > screenWidth - scrollOffset && webLoadFinish) {
            detailTabView.setVisibility(View.VISIBLE);
            setStatusBarTextColor(true);
            // The platform allows dark status-bar icons only from API 23 (M), so below that the
            // bar uses colorTextOne instead of white.
            if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT)
                title_view.setBackgroundResource(R.color.colorTextOne);
            else
                title_view.setBackgroundResource(R.color.colorWhite);
        } else {
            detailTabView.setVisibility(View.GONE);
            // A transparent bar with light status text lets the banner show through near the top
            // of the page.
            title_view.setBackgroundResource(R.color.colorAllTransparent);
            setStatusBarTextColor(false);
        }
    }

    private void showDetail(GoodsModel model) {
        this.goodsModel = model;

        // A fresh list on each call keeps old and new images from mixing on reload; a product
        // without pics falls back to its single main picture.
        bannerImgs = new ArrayList<>();
        if (model.getPics() != null && model.getPics().size() >= 1) {
            bannerImgs = model.getPics();
        } else {
            bannerImgs.add(model.getItemPicUrl());
        }
        bannerView.setData(bannerImgs);
        // The listener reads the bannerImgs field at tap time, so it opens the list from the
        // latest load at the tapped position.
        bannerView.setItemClickListener(new DetailBannerView.ItemClickListener() {
            @Override
            public void clickPosition(int position) {
                ImageBrowseDialog dialog = ImageBrowseDialog.getInstance(bannerImgs, position);
                dialog.show(GoodsDetailActivity.this.getFragmentManager(), "ImageBrowseDialog");
            }
        });

        goodsTitle.setText(model.getItemTitle());
        // The title text is captured now; a later reload installs a new listener holding the new
        // text.
        goodsTitle.setOnLongClickListener(new OnLongClickListener(goodsTitle.getText().toString()));

        // 拼接折扣价信息
        SpannableStringBuilder priceSpanned = new SpannableStringBuilder();
        // Coupon status 0 picks the rush-buy label, any other status the discount label, both with
        // the same discount price.
        if (model.getCouponStatus() == 0) {
            priceSpanned.append(getString(R.string.label_goods_detail_rush_buy_price, CommonUtil.getNumber(model.getItemDiscountPrice())));
        } else {
            priceSpanned.append(getString(R.string.label_goods_detail_discount_price, CommonUtil.getNumber(model.getItemDiscountPrice())));
        }
        // Characters from index 3 to the end are drawn at 18 dp; the first three keep the view's
        // size.
        priceSpanned.setSpan(new AbsoluteSizeSpan(18, true), 3, priceSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        discountPrice.setText(priceSpanned);

        if (model.isShowUpgradeBar()) {
            String string = "分享" + model.getUpgradeCommText() + "\n朋友购买即可赚取";
            SpannableString spannableString = new SpannableString(string);
            // The span starts at length minus 8, covering the eight characters after the line
            // break; with commission text of 3 characters the string is 14 long and the span runs
            // from 6 to 14, leaving the newline and the commission text at the default size.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), string.length()-8, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            profitBtn.setText(spannableString);

        }
        // 立即购买价
        buyBtn.setText("领券购买 " + "\u00a5" + " " + CommonUtil.getNumber(model.getItemDiscountPrice()));

        makeMoney.setText(model.getCommText());
        // 原价
        SpannableStringBuilder originalPriceSpannable = new SpannableStringBuilder();
        originalPriceSpannable.append(getString(R.string.label_goods_detail_original_price, CommonUtil.getNumber(model.getItemPrice())));
        // The strikethrough starts at the first yuan sign, so any label text before the price
        // stays unstruck.
        originalPriceSpannable.setSpan(new StrikethroughSpan(), originalPriceSpannable.toString().indexOf("\u00a5"), originalPriceSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalPrice.setText(originalPriceSpannable);
        //月销量
        if (model.getItemSale() > 0) {
            salesVolume.setText(getString(R.string.label_sale_month, CommonUtil.getSaleNumber(model.getItemSale())));
        } else {
            // Sales of zero or less hide the line instead of showing a zero count.
            salesVolume.setVisibility(View.GONE);
        }
        // Status 0 hides the coupon and uses the plain buy label; otherwise the coupon is shown
        // when present, with status 2 switching the button to the start label, and a missing
        // coupon object is handled like status 0.
        if (model.getCouponStatus() == 0) {
            couponView.setVisibility(View.GONE);
            buyBtn.setText(getString(R.string.button_buy));
        } else {
            if (model.getCoupon() != null) {
                String couponMoneyText = getString(R.string.label_rmb_mark, CommonUtil.getNumber(model.getCoupon().getCouponMoney()));
                couponMoney.setText(couponMoneyText);
                String couponDateText = getString(R.string.label_goods_coupon_date, model.getCoupon().getStartTime(), model.getCoupon().getEndTime());
                couponDate.setText(couponDateText);
                if (model.getCouponStatus() == 2) {
                    buyBtn.setText(getString(R.string.button_start));
                }
            } else {
                couponView.setVisibility(View.GONE);
                buyBtn.setText(getString(R.string.button_buy));
            }
        }

        shopView.setData(model);
        // 详情

        if (model.getExisted() == 0 && !TextUtils.isEmpty(model.getDetailUrl())) {

            // A web page is shown when getExisted() is 0 and a detail URL exists; otherwise one
            // image view is added per entry in imgDetail.
            webView.showDetail(model.getDetailUrl(), true);
        } else {
            LinearLayout ll_imgs = findViewById(R.id.ll_imgs);
            // Cleared first because every resume and login event reloads the detail and would
            // otherwise append the images again.
            ll_imgs.removeAllViews();
            List<String> imgDetails = model.getImgDetail();
            if (imgDetails != null) {
                for (String img : imgDetails) {
                    ImageView imageView = new ImageView(this);
                    // Each image spans the container width and takes its height from its content.
                    LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_imgs.addView(imageView, lpView);
                    GlideUtil.load(imageView, img);
                }
            }
        }
        // Set right after the detail content is requested or added, which enables scroll-driven
        // tab selection and the title bar from now on.
        webLoadFinish = true;

        if (model.isShowUpgradeBar()) {
            vipTipsView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getUpgradeCommText())) {
                SpannableStringBuilder vipHint = new SpannableStringBuilder();
                vipHint.append("最高可");
                vipHint.append(model.getUpgradeCommText());
                // The prefix is three characters, so the colour span from index 3 covers exactly
                // the appended commission text.
                vipHint.setSpan(new ForegroundColorSpan(Color.parseColor("#F3233B")), 3, vipHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vip_hint.setText(vipHint);
            }
            see_tv.setText(model.getUpgradeDisplay());
        } else {
            vipTipsView.setVisibility(View.GONE);
        }
    }

    // 计算轮播头部的高度
    private int getBannerHeight(double ratio) {
        // Banner width is the screen width minus 24 dp; a nonzero ratio scales it, otherwise a
        // 75:351 ratio applies. Example: 1080 px wide at density 3 gives 1008, and 1008 * 75 / 351
        // = 215 by integer division.
        Point point = CommonUtil.getScreenProperty(this);
        if (null != point && ratio != 0) {
            return (int) ((point.x - CommonUtil.dip2px(this, 24)) * ratio);
        }
        return (point.x - CommonUtil.dip2px(this, 24)) * 75 / 351;
    }

    // html拼接
    private String getItemDetail(List<String> itemDetail) {
        // Returns null for a null or empty list; otherwise each URL becomes an img scaled to full
        // page width, in list order.
        if (null != itemDetail && itemDetail.size() >= 1) {
            StringBuilder html = new StringBuilder();
            html.append("<html><body>");
            for (String imgUrl : itemDetail) {
                html.append("<img style=\"width:100%;height:auto\" src=\"");
                html.append(imgUrl);
                html.append("\"/>");
            }
            html.append("</body></html>");
            return html.toString();
        }
        return null;
    }

    private void detailRequest() {
        // itemId fills the placeholder in the detail URL template.
        String goodsDetailUrl = String.format(Urls.URL_GOODS_DETAIL, itemId);
        String url = String.format(goodsDetailUrl, itemId);
        HttpHelp.getInstance().requestGet(this, url, new JsonCallback<ResponseData<GoodsModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<GoodsModel>> response) {
                // The loading view is swapped for content before the model is bound.
                emptyView.showContent();
                showDetail(response.body().getData());
            }

            @Override
            public void onError(Response<ResponseData<GoodsModel>> response) {
                // An error with no exception message leaves the empty view unchanged; messages
                // containing 4001 go to showErrorInfo, all others to the empty view's error state.
                if (response.getException() != null && response.getException().getMessage() != null) {
                    String errorTip = response.getException().getMessage();
                    if (errorTip.contains("4001")) {
                        showErrorInfo(response.getException().getMessage());
                    } else {
                        emptyView.showError(response.getException().getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the switch then dispatches by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.back_home:
                MainActivity.startActivity(this);
                finish();
                break;
            case R.id.buy:
                buy();
                break;
            case R.id.profit:
                // Sharing needs a logged-in account and a passed authorization check; otherwise
                // this method does nothing more.
                if (AccountUtil.getInstance().isLogin(this)) {
                    if (TaobaoAuthorUtil.getInstens().isAuthorRelationId(this)) {
                        ShareActivity.startActivity(this, goodsModel);
                    }
                }
                break;
            // Tapping the coupon behaves exactly like the buy button.
            case R.id.coupon_view:
                buy();
                break;
            case R.id.bt_back:
                finish();
                break;
            case R.id.vip_tips_view:
                // The upgrade link opens through the scheme router only when a model is loaded and
                // the link is non-empty.
                if (null != goodsModel && !TextUtils.isEmpty(goodsModel.getUpgradeUrl()))
                    SchemeUtil.schemePage(this, goodsModel.getUpgradeUrl());
                break;
        }
    }

    private void buy() {
        // Same login and authorization gate as sharing; the product link opens only once the model
        // has loaded and has a click URL.
        if (AccountUtil.getInstance().isLogin(this)) {
            if (TaobaoAuthorUtil.getInstens().isAuthorRelationId(this)) {
                // 详情尚未加载完成
                if (goodsModel == null) {
                    return;
                }
                if (TextUtils.isEmpty(goodsModel.getClickUrl())) {
                    ToastUtil.showToast(this, R.string.toast_coupon_url_null);
                    return;
                }
                ThirdAppUtil.openTb(this, goodsModel.getClickUrl(), goodsModel.getItemTitle(), "");

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Web view cleanup and SDK teardown run before super.onDestroy, and the unregistration
        // pairs with the register call in initView.
        webView.clearWebview();
        AlibcTradeSDK.destory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so share flows started from this screen receive
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the page refreshes whenever the user
        // returns.
        detailRequest();

    }

    /**
     * 登录状态改变后重新请求详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent status) {
        detailRequest();
    }

    private void checkPermission() {
        // Requests the storage permission group; the rationale step calls execute at once, so the
        // request goes on without showing an explanation.
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE)
                .rationale(new Rationale() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        executor.execute();
                    }
                }).onGranted(new Action() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).start();
    }

    public void showErrorInfo(String error) {
        // The last five characters of the message are taken as the code: one ending in 40012 sets
        // the title and shows the overlay, one ending in 40013 also swaps in the commission image
        // and text, and any other ending changes nothing.
        String errorCode = error.substring(error.length() - 5, error.length());
        if (errorCode.equals("40012")) {
            title.setText(CommonUtil.getErrorText(error));
            rl_parent.setVisibility(View.VISIBLE);
        } else if (errorCode.equals("40013")) {
            // This branch posts its view updates through runOnUiThread, unlike the 40012 branch.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title.setText(CommonUtil.getErrorText(error));
                    iv_miss.setImageResource(R.mipmap.default_commission);
                    tv_goods_miss.setText(CommonUtil.getErrorText(error));
                    rl_parent.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    public void InstallTaobaoAuthorization() {
        // The dialog is added in a transaction committed with commitAllowingStateLoss, which does
        // not throw if the activity state was already saved.
        TaobaoAuthorizationDialog taobaoAuthorizationDialog = TaobaoAuthorizationDialog.getInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(taobaoAuthorizationDialog, "taobaoAuthorizationDialog");
        taobaoAuthorizationDialog.setOnCallBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback opens SessionWebViewActivity with a fixed authorization URL passed
                // under BUNDLE_URL.
                HashMap<String, Object> map = new HashMap<>();
                map.put("BUNDLE_URL", "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_APP_KEY");
                ActivityUtil.upActivity(GoodsDetailActivity.this, SessionWebViewActivity.class, map);
            }
        });
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shares its simple name with View.OnLongClickListener, so inside this activity the bare name
     * refers to this class.
     */
    class OnLongClickListener implements View.OnLongClickListener {
        private String title = "";

        public OnLongClickListener(String title) {
            this.title = title;
        }

        @Override
        public boolean onLongClick(View v) {
            if (!TextUtils.isEmpty(title)) {
                CommonUtil.copy(GoodsDetailActivity.this, title, true);
            }
            return false;
        }
    }

    public void maiDian(String eventName, String jsonValue) {
        // Posts the event name and JSON value as parameters to the tracking URL; neither callback
        // acts on the response.
        Map<String, String> params = new HashMap<>();
        params.put("eventName", eventName);
        params.put("jsonValue", jsonValue);
        HttpHelp.getInstance().requestPost(this, Urls.URL_SENSORS_TRACK, params, new JsonCallback<ResponseData<ListData<GoodsModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<GoodsModel>>> response) {

            }

            @Override
            public void onError(Response<ResponseData<ListData<GoodsModel>>> response) {

            }
        });

    }

}
