// plain stand-in: Alibaba Baichuan AlibcTrade (opens Taobao pages and trades). There is no Taobao
// on this device: a page given a WebView opens there as an H5 page, as the SDK does without the
// Taobao app; with no WebView the open reports failure through the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int NOT_AVAILABLE = -1;

    public static int openByUrl(Activity activity, String bizCode, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(url);
            return 0;
        }
        if (callback != null) {
            callback.onFailure(NOT_AVAILABLE, "淘宝交易不可用");
        }
        return NOT_AVAILABLE;
    }
}
