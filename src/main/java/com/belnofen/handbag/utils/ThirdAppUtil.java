/*
 * Opens shopping links either in an installed app through a custom URL scheme or in an in-app web
 * view. The openTb overloads funnel into the four-argument form, except the isTkl path, which
 * treats the text as a code to copy and then launches the app with package com.taobao.taobao.
 * openPdd rewrites web links into the scheme of the app in PKG_PDD, and startScheme reports
 * whether any activity accepted the intent, which decides the fallback.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.activity.webview.TbWebViewActivity;

/**
 * 打开第三方平台: 已安装时用 URL scheme 打开 App, 未安装时在应用内网页打开
 */
public class ThirdAppUtil {

    private static final String PKG_PDD = "com.xunmeng.pinduoduo";

    /**
     * @param isTkl true: 传入的是淘口令, 复制后打开淘宝
     */
    public static void openTb(Activity activity, String url, boolean isTkl) {
        openTb(activity, url, activity.getString(R.string.label_goods_platform_tb), isTkl);
    }

    public static void openTb(Activity activity, String url, String title, boolean isTkl) {
        // An http or https url is opened as a link even when isTkl is true; an empty non-link code
        // is ignored without a message.
        if (!isTkl || isHttp(url)) {
            openTb(activity, url, title, "");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CommonUtil.copy(activity, url, false);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which ends in a toast naming title.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
        if (intent == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.no_installed_app, title));
            return;
        }
        activity.startActivity(intent);
    }

    public static void openTb(Activity activity, String url, String title) {
        openTb(activity, url, title, "");
    }

    /**
     * @param percent 应用内打开时加载页显示的内容
     */
    public static void openTb(Activity activity, String url, String title, String percent) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(activity, R.string.toast_coupon_url_null);
            return;
        }
        if (CommonUtil.isPkgInstalledTb() && startScheme(activity, url.replaceFirst("^https?://", "taobao://"))) {
            return;
        }
        TbWebViewActivity.startActivity(activity, title, url, percent);
    }

    public static void openPdd(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(activity, R.string.toast_coupon_url_null);
            return;
        }
        Uri uri = Uri.parse(url);
        // Only web links are converted: the original host is dropped and the encoded path and
        // query are appended to the pinduoduo base, so path /a/b with query x=1 becomes the base
        // plus /a/b?x=1.
        if (CommonUtil.isPkgInstalled(PKG_PDD) && isHttp(url)
                && startScheme(activity, "pinduoduo://com.xunmeng.pinduoduo" + uri.getEncodedPath()
                + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery()))) {
            return;
        }
        CustomWebViewActivity.startActivity(activity, title, url, false);
    }

    private static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static boolean startScheme(Activity activity, String schemeUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
