/*
 * Shows a web page passed in by intent and, when the current page matches one of the configured
 * product-detail URL patterns and carries an item id, adds a one-key button that looks up coupon
 * data for that item. init reads the intent extras, and initView then builds the views and WebView
 * and loads the URL, so init must run first. Each page start calls loadUIView through the
 * WebViewClient, which sets webUrl and picks the bottom panel. A one-key click sends a GET request
 * whose result goes to upConPonUI, which swaps in the share and buy buttons. Those buttons then
 * use the stored searchCoupon or webUrl.
 */
package com.belnofen.handbag.activity.webview;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.webview.help.LoadUrlHelp;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.TaobaoAuthorizationDialog;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.utils.ThirdAppUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 一键领券
 */

public class SuperInWebViewActivity extends BaseActivity {

    private String title = null;
    private String url = null;
    /**
     * The URL of the page most recently started in the WebView. It is reset on every page start
     * and replaced by the goods click URL when a coupon lookup returns status 0, 1 or 2.
     */
    private String webUrl = null;
    private String itemId = null;
    /**
     * Read from the BUNDLE_TYPE extra, default false. When true, the title bar is transparent and
     * the web view fills the screen from the top.
     */
    private boolean statusBarTransparent = false;

    private ImageView back = null;
    private TextView titleText = null;
    private ImageView close = null;
    private ImageView refresh = null;
    private RelativeLayout titleView = null;
    private View titleLine = null;
    private WebView webView = null;
    private FrameLayout superInView = null;
    private RelativeLayout superInViewTop = null;
    private LinearLayout voucherView = null;
    private Button oneKeyBtn = null;
    private Button shareMakeMoneyBtn = null;
    private Button buyBtn = null;

    /**
     * Holds the last non-null goods data from a coupon lookup. The buy button prefers its click
     * URL over webUrl.
     */
    private GoodsModel searchCoupon = null;

    private ProgressBar progressBar = null;

    /**
     * True only when LoadUrlHelp.isShare returns 1 for the start URL. It turns the refresh icon
     * into a share icon and makes refresh fetch share info instead of reloading.
     */
    private boolean isShare = false;


    @Override
    public void init() {
        // All four extras can be absent; title and url then stay null and statusBarTransparent
        // falls back to false.
        this.hideCopyDialog();
        this.itemId = getIntent().getStringExtra("BUNDLE_ITEM_ID");
        this.title = getIntent().getStringExtra("BUNDLE_URL_TITLE");
        this.url = getIntent().getStringExtra("BUNDLE_URL");
        this.statusBarTransparent = getIntent().getBooleanExtra("BUNDLE_TYPE", false);

        if (LoadUrlHelp.getInstance().isShare(this.url) == 1) {
            isShare = true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        this.back = findViewById(R.id.title_left_image);
        this.titleText = findViewById(R.id.title_middle_text);
        this.close = findViewById(R.id.close_image);
        this.refresh = findViewById(R.id.refresh_image);
        this.titleView = findViewById(R.id.title_view);
        this.titleLine = findViewById(R.id.title_line);
        this.webView = findViewById(R.id.web_view);
        this.superInView = findViewById(R.id.super_in_view);
        this.voucherView = findViewById(R.id.voucher_view);
        this.oneKeyBtn = findViewById(R.id.one_key_btn);
        this.shareMakeMoneyBtn = findViewById(R.id.share_make_money_btn);
        this.buyBtn = findViewById(R.id.buy_btn);
        this.progressBar = findViewById(R.id.progress_view);
        this.superInViewTop = findViewById(R.id.super_in_view_top);

        // oneKeyBtn gets no listener here; loadUIView attaches it only when a detail page with an
        // item id is shown.
        this.shareMakeMoneyBtn.setOnClickListener(this);
        this.buyBtn.setOnClickListener(this);
        this.back.setOnClickListener(this);
        this.close.setOnClickListener(this);
        this.refresh.setOnClickListener(this);

        // Runs before the title text is set, and it needs this.webView and the title views already
        // found above.
        statusBar(this.statusBarTransparent);
        if (isShare) {
            this.refresh.setImageResource(R.mipmap.icon_share_black);
        }

        if (!TextUtils.isEmpty(this.title)) {
            // Titles longer than 10 characters are cut. A 15-character title shows its first 10
            // characters followed by "...", while a 10-character title is shown whole.
            this.titleText.setText((this.title.length() > 10 ? this.title.substring(0, 10) + "..." : this.title));
        }

        WebSettings ws = this.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 页面开始加载时 loadUIView 判断是否淘宝 H5 详情页
        this.webView.setWebViewClient(webViewClient);
        this.webView.setWebChromeClient(webChromeClient);
        this.webView.loadUrl(this.url);
    }

    /**
     * Switches between full-screen and normal layout. Transparent mode zeroes the web view margins
     * and hides the title, close and refresh views. Otherwise the web view sits 54 dp below the
     * top, which leaves room for the title bar, and those views are shown again. The else branch
     * does not restore the title bar background colours.
     */
    private void statusBar(boolean transparent) {
        if (transparent) {
            RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            layoutParmas.setMargins(0, 0, 0, 0);
            this.webView.setLayoutParams(layoutParmas);

            this.titleView.setBackgroundColor(Color.TRANSPARENT);
            this.titleLine.setBackgroundColor(Color.TRANSPARENT);

            this.titleText.setVisibility(View.GONE);
            this.close.setVisibility(View.GONE);
            this.refresh.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            layoutParmas.setMargins(0, CommonUtil.dip2px(this, 54.0F), 0, 0);
            this.webView.setLayoutParams(layoutParmas);

            this.close.setVisibility(View.VISIBLE);
            this.refresh.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_super_in_webview;
    }

    @Override
    public void onClick(View view) {
        // one_key_btn only reaches this switch after loadUIView has set this activity as its
        // listener.
        switch (view.getId()) {
            case R.id.title_left_image:
                back();
                break;
            case R.id.close_image:
                finish();
                break;
            case R.id.refresh_image:
                refresh();
                break;
            case R.id.one_key_btn:
                searchConpon();
                break;
            case R.id.share_make_money_btn:
                ToastUtil.showToast(this, "暂时无法分享");
                break;
            case R.id.buy_btn:
                // A goods click URL from a successful lookup wins. Without one, the page currently
                // shown is opened instead.
                if (this.searchCoupon != null && !TextUtils.isEmpty(this.searchCoupon.getClickUrl())) {
                    ThirdAppUtil.openTb(this, this.searchCoupon.getClickUrl(), "");
                } else {
                    ThirdAppUtil.openTb(this, this.webUrl, "");
                }
                break;
        }
    }

    /**
     * Walks back through the WebView history first and closes the activity only when there is
     * nothing left to go back to.
     */
    private void back() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    private void refresh() {
        if (!this.isShare) {
            this.webView.reload();
        } else {
            // Share info is requested only if the URL still counts as shareable and the user is
            // logged in. Otherwise a tap on the share icon does nothing.
            if (LoadUrlHelp.getInstance().isShare(this.url) == 1 && AccountUtil.getInstance().isLogin(this)) {
                showProgressDialog(this);
                LoadUrlHelp.getInstance().getShareInfo(this, itemId, null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so it can finish share or login flows
        // it started.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.back();
            // The back key is handled by back() in every case, and returns false instead of
            // passing the event to the superclass.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void InstallTaobaoAuthorization() {
        TaobaoAuthorizationDialog taobaoAuthorizationDialog = TaobaoAuthorizationDialog.getInstance();
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        fragmentTransaction .add(taobaoAuthorizationDialog, "taobaoAuthorizationDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where a plain commit would throw.
        fragmentTransaction .commitAllowingStateLoss();
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String onPageUrl, Bitmap favicon) {
            super.onPageStarted(webView, onPageUrl, favicon);

            // Disabled while a page loads. loadUIView, called next, re-enables it for detail
            // pages, and onPageFinished or onReceivedError enable it again afterwards.
            oneKeyBtn.setEnabled(false);

            loadUIView(onPageUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String onPageUrl) {
            super.onPageFinished(webView, onPageUrl);

            oneKeyBtn.setEnabled(true);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            oneKeyBtn.setEnabled(true);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so each
            // new page load brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(webView, newProgress);
        }
    };

    //处理点击分享赚钱、点击返回优惠券使用网址过来的网址显示一键领券还是优惠券显示购买
    private void loadUIView(String url) {
        // Stored before any checks, so searchConpon and the buy button always see the page that
        // started most recently.
        this.webUrl = url;

        Log.d("url", url);

        boolean itIsH5Detail = false;
        boolean hasItemId = false;

        //判断是否是淘宝H5
        List<String> list = ConfigUtil.getInstance().getH5DetailsUrlList();

        // A null list from ConfigUtil means no page is treated as a detail page, so the else
        // branch resets the UI.
        if (list != null) {
            for (String itemData : list) {
                // A plain substring match: any configured fragment found anywhere in the URL,
                // query string included, counts.
                if (url.contains(itemData)) {
                    itIsH5Detail = true;
                    break;
                }
            }
        }

        //进入页面 如果URL中解析不到ID 就把一键领券按钮禁用
        if (itIsH5Detail && (!TextUtils.isEmpty(CommonUtil.getParameter(url, "id"))
                || !TextUtils.isEmpty(CommonUtil.getParameter(url, "itemId"))
                || !TextUtils.isEmpty(CommonUtil.getParameter(url, "item_id")))) {
            // hasItemId becomes true when the detail URL does carry an id, itemId or item_id
            // value. That is the case in which the one-key button is offered.
            hasItemId = true;
        }

        if (itIsH5Detail && hasItemId) {
            // Both views visible means a coupon result is on screen. In that case a new detail
            // page only brings the one-key button back and hides the voucher buttons, without
            // resetting text or background.
            if (this.superInView.getVisibility() == View.VISIBLE && this.voucherView.getVisibility() == View.VISIBLE) {
                this.oneKeyBtn.setVisibility(View.VISIBLE);
                this.voucherView.setVisibility(View.GONE);
                return;
            }

            this.superInView.setVisibility(View.VISIBLE);
            this.superInViewTop.setVisibility(View.VISIBLE);

            this.oneKeyBtn.setEnabled(true);
            this.oneKeyBtn.setOnClickListener(this);
            this.oneKeyBtn.setVisibility(View.VISIBLE);
            this.voucherView.setVisibility(View.GONE);

            this.oneKeyBtn.setBackgroundResource(R.drawable.bg_black_gradient);
            this.oneKeyBtn.setText(getString(R.string.button_one_key));
        } else {
            // Re-applies the title bar layout, so leaving a detail page returns the screen to the
            // mode chosen by the intent.
            statusBar(this.statusBarTransparent);

            this.superInView.setVisibility(View.GONE);
            this.superInViewTop.setVisibility(View.GONE);

            this.oneKeyBtn.setEnabled(false);
            this.oneKeyBtn.setBackgroundResource(R.drawable.bg_black_gradient);
            this.oneKeyBtn.setText(getString(R.string.button_one_key));
        }
    }

    private void searchConpon() {
        // Only the id parameter is read here. A detail URL that carries only itemId or item_id
        // passes loadUIView's check, but this method then returns without sending a request.
        Uri uri = Uri.parse(this.webUrl);
        String goodId = uri.getQueryParameter("id");
        if (TextUtils.isEmpty(goodId)) {
            return;
        }

        String url = Urls.URL_GOODS_DETAIL;
        // Urls.URL_GOODS_DETAIL is treated as a format string with the goods id filled into it.
        url = String.format(url, goodId);

        HttpHelp.getInstance().requestGet(this, String.format(url, goodId), new JsonCallback<ResponseData<GoodsModel>>() {

            @Override
            public void onStart(Request<ResponseData<GoodsModel>, ? extends Request> request) {
                super.onStart(request);
                // The dialog shown here is hidden in onFinish, which runs after both success and
                // error.
                showProgressDialog(SuperInWebViewActivity.this);
            }

            @Override
            public void onSuccess(Response<ResponseData<GoodsModel>> response) {
                // A response without data shows a failure toast and leaves searchCoupon and the
                // buttons as they were.
                if (response.body().getData() == null) {
                    ToastUtil.showToast(SuperInWebViewActivity.this, R.string.label_commission_fail);
                    return;
                }

                searchCoupon = response.body().getData();

                upConPonUI(response.body().getData());
            }

            @Override
            public void onError(Response<ResponseData<GoodsModel>> response) {
                // A network or parse error is turned into a model with coupon status 3. That value
                // falls into upConPonUI's last branch, so the button shows the not-involved text
                // and is disabled.
                GoodsModel goodsModel = new GoodsModel();
                goodsModel.setCouponStatus(3);
                upConPonUI(goodsModel);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }
        });
    }

    /**
     * Status 0 and status 1 or 2 both replace webUrl with the click URL and show the share and buy
     * buttons. Status 0 labels buy as no voucher, 1 shows the coupon amount, and 2 overrides that
     * label with the start text. Any other status, such as 3 from the error path, shows a grey,
     * disabled one-key button.
     */
    private void upConPonUI(GoodsModel goodsModel) {
        if (goodsModel.getCouponStatus() == 0) {
            this.webUrl = goodsModel.getClickUrl();

            this.oneKeyBtn.setVisibility(View.GONE);
            this.voucherView.setVisibility(View.VISIBLE);
            // The share label is filled with the total commission run through
            // CommonUtil.getNumber.
            this.shareMakeMoneyBtn.setText(getString(R.string.button_share_make_money, CommonUtil.getNumber(goodsModel.getTotalComm())));
            this.buyBtn.setText(getString(R.string.button_no_voucher));
        } else if (goodsModel.getCouponStatus() == 1 || goodsModel.getCouponStatus() == 2) {
            this.webUrl = goodsModel.getClickUrl();

            this.oneKeyBtn.setVisibility(View.GONE);
            this.voucherView.setVisibility(View.VISIBLE);
            this.shareMakeMoneyBtn.setText(getString(R.string.button_share_make_money, CommonUtil.getNumber(goodsModel.getTotalComm())));
            // Calls getCoupon() for both status 1 and status 2, so the model must carry a coupon
            // object in either case.
            this.buyBtn.setText(getString(R.string.button_voucher_buy, CommonUtil.getNumber(goodsModel.getCoupon().getCouponMoney())));

            if (goodsModel.getCouponStatus() == 2) {
                // Runs after the coupon label is set, so for status 2 the start text replaces the
                // coupon amount.
                this.buyBtn.setText(getString(R.string.button_start));
            }
        } else {
            this.voucherView.setVisibility(View.GONE);
            this.oneKeyBtn.setVisibility(View.VISIBLE);
            this.oneKeyBtn.setBackgroundResource(R.color.colorGray);
            this.oneKeyBtn.setText(getString(R.string.button_not_involved));
            this.oneKeyBtn.setEnabled(false);
        }
    }
}
