/*
 * Routes a link string to a screen: http and https links open in CustomWebViewActivity, and links
 * with scheme mrjx and host page are matched on their last path segment to start one native
 * activity, with some screens reading query parameters from the Uri. Every plain Intent start goes
 * through start, which adds FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belnofen.handbag.activity.DaySignActivity;
import com.belnofen.handbag.activity.FlashSaleActivity;
import com.belnofen.handbag.activity.TodayGoodSaleActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.goods.GoodsListActivity;
import com.belnofen.handbag.activity.home.MessageActivity;
import com.belnofen.handbag.activity.me.PosterActivity;
import com.belnofen.handbag.activity.me.RebPacketActivity;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.activity.vip.ExchangeDetailsActivity;
import com.belnofen.handbag.activity.vip.RobotActivity;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;

/**
 * 链接跳转: http(s) 打开网页, mrjx://page/页面名[?参数] 打开对应的原生页面, 其他链接不处理
 */
public class SchemeUtil {

    private static final String SCHEME = "mrjx";
    private static final String HOST_PAGE = "page";

    public static void schemePage(Context context, String url) {
        schemePage(context, url, null);
    }

    public static void schemePage(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openWeb(context, url, title);
            return;
        }
        // A link with scheme mrjx, host page and path /goodsDetail yields those three parts; an
        // opaque form such as mrjx:page has no host and is rejected, as are other schemes, other
        // hosts and links without a path.
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || !SCHEME.equals(uri.getScheme()) || !HOST_PAGE.equals(uri.getHost())
                || uri.getLastPathSegment() == null) {
            return;
        }
        // Only the last path segment is matched, so extra leading segments do not change the
        // target; an unknown name falls through the switch and nothing opens.
        switch (uri.getLastPathSegment()) {
            case "daySign":
                DaySignActivity.startActivity(context);
                break;
            case "flashSale":
                FlashSaleActivity.startActivity(context);
                break;
            case "todayGoodSale":
                TodayGoodSaleActivity.startActivity(context);
                break;
            case "robot":
                start(context, new Intent(context, RobotActivity.class));
                break;
            case "exchangeDetails":
                start(context, new Intent(context, ExchangeDetailsActivity.class));
                break;
            case "goodsDetail":
                // GoodsDetailActivity 从 data 的 itemId 参数取商品
                start(context, new Intent(context, GoodsDetailActivity.class).setData(uri));
                break;
            case "goodsList":
                // A missing title or itemSubject parameter is passed on as null.
                GoodsListActivity.startActivity(context, uri.getQueryParameter("title"), uri.getQueryParameter("itemSubject"));
                break;
            case "search":
                // 带关键字直接搜索
                Intent search = new Intent(context, SearchHistoryActivity.class);
                // The keyword goes in as BUNDLE_DATA, and BUNDLE_IS_SEARCH is true only for a
                // non-empty keyword, so a link without one passes false.
                search.putExtra("BUNDLE_DATA", uri.getQueryParameter("keyword"));
                search.putExtra("BUNDLE_IS_SEARCH", !TextUtils.isEmpty(uri.getQueryParameter("keyword")));
                start(context, search);
                break;
            case "message":
                // MessageActivity 从 data 的 type 参数选择标签
                start(context, new Intent(context, MessageActivity.class).setData(uri));
                break;
            case "poster":
                PosterActivity.startActivity(context);
                break;
            case "redPacket":
                start(context, new Intent(context, RebPacketActivity.class));
                break;
        }
    }

    private static void openWeb(Context context, String url, String title) {
        // From an Activity, the web screen's own startActivity helper is used; otherwise the
        // intent is built here with BUNDLE_URL_TITLE and BUNDLE_URL extras and sent through start
        // for the task flag.
        if (context instanceof Activity) {
            CustomWebViewActivity.startActivity((Activity) context, title, url, false);
        } else {
            Intent intent = new Intent(context, CustomWebViewActivity.class);
            intent.putExtra("BUNDLE_URL_TITLE", title);
            intent.putExtra("BUNDLE_URL", url);
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity Context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
