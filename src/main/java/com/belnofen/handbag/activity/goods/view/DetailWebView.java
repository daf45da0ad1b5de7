/*
 * WebView subclass for product detail pages: showDetail configures the view and loads a URL, and
 * clearWebview tears the view down.
 */
package com.belnofen.handbag.activity.goods.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品详情网页，在本 View 内打开（链接也不跳出）
 */
public class DetailWebView extends WebView {

    public DetailWebView(Context context) {
        super(context);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param fitWidth true 时页面按本 View 宽度缩放显示
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showDetail(String url, boolean fitWidth) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(fitWidth);
        settings.setLoadWithOverviewMode(fitWidth);
        // A plain WebViewClient makes link navigation load inside this view instead of handing the
        // URL to another app.
        setWebViewClient(new WebViewClient());
        loadUrl(url);
    }

    /**
     * 页面销毁时释放：停止加载、移出父布局并销毁
     */
    public void clearWebview() {
        stopLoading();
        // Detached from its parent before destroy; the view must not be used after this call.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
