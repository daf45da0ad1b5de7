/*
 * Exposes @JavascriptInterface methods to pages shown in AgentWeb, so page scripts can close the
 * page, pay, open Taobao or Pinduoduo, open app screens and start sharing. Bridge calls arrive on
 * a WebView background thread, so payment, sharePoster and new_freebuy post their work to the
 * main-thread handler. The other methods call straight through. There are three share paths: a
 * base64 poster is decoded, saved and shown in the share dialog; a free-buy JSON is parsed, its
 * image downloaded, composited and shared; and freebuy fetches share data through LoadUrlHelp.
 */
package com.belnofen.handbag.activity.webview.inter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.activity.webview.help.LoadUrlHelp;
import com.belnofen.handbag.dialog.CustomDialog;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.BackHome;
import com.belnofen.handbag.model.ShareFreeBuyMobel;
import com.belnofen.handbag.payment.PayUtils;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.BitmapUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.SpreadImageUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.utils.ThirdAppUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 内部接口
 */

public class AndroidInterface {

    private AgentWeb agent;
    private Activity context;
    /**
     * Bound to the main looper so posted work runs on the UI thread, not the bridge thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private CustomDialog progressDialog = null;

    public AndroidInterface(AgentWeb agent, Activity context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public void finishPage() {
        // Result code 200 lets the calling screen see that the page closed itself.
        context.setResult(200);
        context.finish();
    }

    /**
     * Sends the string from the page to PayUtils.aliPay on the main thread.
     */
    @JavascriptInterface
    public void payment(final String jdUrl) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                PayUtils utils = new PayUtils(context);
                utils.aliPay(jdUrl);
            }
        });
    }


    /**
     * 跳转淘宝
     *
     * @param urlKey 淘口令
     */
    @JavascriptInterface
    public void openTb(final String urlKey) {
        ThirdAppUtil.openTb(context, urlKey, context.getString(R.string.label_goods_platform_tb), true);
    }

    /**
     * 跳转拼多多
     */
    @JavascriptInterface
    public void openPdd(final String urlKey) {
        ThirdAppUtil.openPdd(context, urlKey, context.getString(R.string.label_goods_platform_pdd));
    }

    @JavascriptInterface
    public void goSearch() {
        ActivityUtil.upActivity(context, SearchHistoryActivity.class);
    }
    @JavascriptInterface
    public void goSearchPlatform(int skipType) {
        SearchHistoryActivity.startActivity(context, null, null, skipType);
    }

    /**
     * 淘宝授权
     */
    @JavascriptInterface
    public void openTbAuthor() {
        TaobaoAuthorUtil.getInstens().isAuthorRelationId(context);
    }

    @JavascriptInterface
    public void openGoodsDetail(String itemId) {
        GoodsDetailActivity.startActivity(context, itemId);
    }

    /**
     * 打开登录页
     */
    @JavascriptInterface
    public void openLogin() {
        ActivityUtil.upActivity(context, LoginActivity.class);
    }

    /**
     * 区别于简单分享
     */
    @JavascriptInterface
    public void sharePoster(final String imgData, final String content) {
        // Decodes and shares on the main thread, and the share dialog shown there needs that
        // thread.
        deliver.post(new Runnable() {
            @Override
            public void run() {
                getImageFromBase64(imgData, content, false);
            }
        });
    }


    /**
     * Decodes the base64 data into a bitmap, saves it as a PNG in the image cache and compresses
     * it into the thumbnail path. If saving or compressing returns no file name, nothing further
     * happens. With isSavePoster true, the file is copied into the camera folder under a nanoTime
     * name and a toast confirms it. Otherwise the share dialog opens with the image and
     * msgContent, and the text goes to CommonUtil.copy. sharePoster always passes false.
     */
    private void getImageFromBase64(String base64, String msgContent, boolean isSavePoster) {
        byte[] byteArrayStream = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayStream, 0, byteArrayStream.length);
        String fileName = BitmapUtil.saveImageFromBitmap(CommonUtil.getAppImageCachePath(), bitmap, Bitmap.CompressFormat.PNG, null);
        if (!TextUtils.isEmpty(fileName)) {
            fileName = CommonUtil.compressImage(context, fileName, 50, CommonUtil.getImageThumbPath(), true);
            if (!TextUtils.isEmpty(fileName)) {
                if (isSavePoster) {
                    CommonUtil.copyFile(fileName, CommonUtil.getCameraPath() + System.nanoTime() + ".png", true);
                    ToastUtil.showLongToast(context, R.string.toast_save_image);
                } else {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(fileName);
                    ShareBottomDialog.getInstance(images, null, msgContent, null, true).show(context.getFragmentManager(), "ShareBottomDialog");
                    CommonUtil.copy(context, msgContent, false);
                    // The copy toast appears only when there was text to copy.
                    if (!TextUtils.isEmpty(msgContent)) {
                        ToastUtil.showLongToast(context, R.string.toast_copy_share_text);
                    }
                }
            }
        }


    }

    /**
     * 分享
     *
     * @param shareIconPaths 分享图片地址
     * @param shareTitle     分享标题
     * @param shareDesc      分享描述
     * @param shareUrl       分享接口
     */
    private void shareDialog(ArrayList shareIconPaths, String shareTitle, String shareDesc, String shareUrl) {
        // Replaces an empty description with the label_share_dec string. The dialog receives the
        // AgentWeb instance after it is shown.
        ShareBottomDialog dialog = ShareBottomDialog.getInstance(shareIconPaths, shareTitle, TextUtils.isEmpty(shareDesc) ? context.getString(R.string.label_share_dec) : shareDesc, shareUrl, false);
        dialog.show(context.getFragmentManager(), "ShareBottomDialog");
        dialog.setWebView(agent);
    }

    @JavascriptInterface
    public void backHome() {
        // Posts a BackHome event with value 0 before opening MainActivity.
        EventBus.getDefault().post(new BackHome(0));
        ActivityUtil.upActivity(context, MainActivity.class);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void new_freebuy(final String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Gson returns null for null JSON input, and downImg then returns early.
                Gson gson = new Gson();
                ShareFreeBuyMobel shareFreeBuyMobel = gson.fromJson(json, ShareFreeBuyMobel.class);
                downImg(shareFreeBuyMobel);
            }
        });
    }

    /**
     * 分享
     *
     * @param itemId
     */
    @JavascriptInterface
    public void freebuy(String itemId) {
        // Uses share type 1, the same default as LoadUrlHelp.getShareInfo.
        toShare(1, itemId);
    }


    @JavascriptInterface
    public void freebuy(int shareType, String itemId) {
        toShare(shareType, itemId);
    }

    private void toShare(int shareType, String itemId) {
        // Passes a null listener, so LoadUrlHelp hides the progress dialog by casting this
        // Activity to BaseActivity when the request ends.
        LoadUrlHelp.getInstance().getShareInfo(context, itemId, shareType, null);
    }

    @JavascriptInterface
    public void upCommentList(String itemId) {
        if (!TextUtils.isEmpty(itemId)) {
            Map<String, String> params = new HashMap<>();
            params.put("BUNDLE_ITEM_ID", itemId);
        }
    }

    private void downImg(final ShareFreeBuyMobel shareFreeBuyMobel) {
        if (shareFreeBuyMobel == null) {
            return;
        }
        // Downloads the item picture into the image cache as a nanoTime-named ".jpg". The request
        // is tagged with this object so OkGo can find it by tag.
        GetRequest request = OkGo.get(shareFreeBuyMobel.getObject().getItemPicUrl());
        request.tag(this).execute(new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".jpg") {
            @Override
            public void onSuccess(Response<File> response) {
                String filpath = response.body().getAbsolutePath();
                // Composites the downloaded picture into the free-buy share image, and that path
                // is the image the dialog shares.
                filpath = SpreadImageUtil.getSpreadFreeBugImage(context, filpath, shareFreeBuyMobel);
                ArrayList<String> images = new ArrayList<>();
                images.add(filpath);
                ShareBottomDialog.getInstance(images, shareFreeBuyMobel.getObject().getItemTitle(), shareFreeBuyMobel.getObject().getSubTitle(), null, shareFreeBuyMobel.getObject().getItemId(), true).
                        show(context.getFragmentManager(), "ShareBottomDialog");
            }

            // A failed download is ignored, so no dialog appears and the page gets no feedback.
            @Override
            public void onError(Response<File> response) {
            }
        });
    }

}
