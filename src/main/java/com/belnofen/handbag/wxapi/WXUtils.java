/*
 * Wraps the WeChat SDK for login, sharing and payment behind one lazily created shared instance.
 * Every outgoing request goes through send, which first checks that the SDK object exists and
 * WeChat is installed. Login stores the callback and sends the auth request. It resumes in
 * onAuthorized when WXEntryActivity delivers the code, which then makes two chained HTTP calls.
 * Image shares decode a downsampled bitmap plus a thumbnail, while link shares load a thumbnail
 * with Glide before sending. The stored share listener is told once a request has been handed off.
 */
package com.belnofen.handbag.wxapi;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.callback.AuthorizeCallback;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.callback.ShareCallback;
import com.belnofen.handbag.dialog.CopyPicUpWxDialog;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.WechatPaymentModel;
import com.belnofen.handbag.model.WxUserInfo;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录、分享、支付（JXApplication.mWxApi）
 */
public class WXUtils {

    /**
     * Longest edge in pixels of every thumbnail, and the size Glide is asked for when loading a
     * link thumbnail.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Downsampling stops once the longest decoded edge is at most this many pixels.
     */
    private static final int IMAGE_MAX_SIZE = 1080;

    private static WXUtils wxUtils;

    /**
     * Both callbacks live on the shared instance and stay set after use, so later share or login
     * results go to the last one set.
     */
    private ShareCallback shareListener;
    private AuthorizeCallback authorizeCallback;

    public static WXUtils getInstance() {
        // Created on the first call; later calls return the same instance with its stored
        // callbacks.
        if (wxUtils == null) {
            wxUtils = new WXUtils();
        }
        return wxUtils;
    }

    /**
     * 后续分享的结果回调，链式调用
     */
    public WXUtils setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    /**
     * 微信授权登录。未安装微信或请求发不出去时回调 onSuccess(null, null)。
     * 微信的回复到 WXEntryActivity，再由 onAuthorized 交给这里保存的 callback。
     */
    public void toWXSendAuth(Activity activity, AuthorizeCallback callback) {
        authorizeCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        if (!send(activity, req)) {
            // When WeChat is missing, send has already shown the not-installed toast. The null
            // pair is also used when sendReq returns false.
            callback.onSuccess(null, null);
        }
    }

    /**
     * 微信授权码: 先换 openid、unionid 和 access_token，再取用户资料，一起交给最近一次 toWXSendAuth 的 callback
     */
    public void onAuthorized(String code) {
        // Read once, so both nested callbacks use the callback that was current when the code
        // arrived.
        final AuthorizeCallback callback = authorizeCallback;
        if (callback == null) {
            return;
        }
        // The application context tags the requests and shows the toasts, so nothing below depends
        // on the finished WXEntryActivity.
        final Context context = JXApplication.getInstance();
        OkGo.<JSONObject>get(String.format(Urls.URL_WX_ACCESS_TOKEN, JXApplication.WX_APP_ID, JXApplication.WX_APP_SECRET, code))
                .tag(context)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject token = response.body();
                        // A token reply without openid counts as an error: its errmsg is shown and
                        // the callback is not called.
                        if (!token.has("openid")) {
                            ToastUtil.showToast(context, token.optString("errmsg"));
                            return;
                        }
                        final Map<String, String> map = new HashMap<>();
                        map.put("openid", token.optString("openid"));
                        // optString yields an empty string when the reply has no unionid, so the
                        // map always holds both keys.
                        map.put("unionid", token.optString("unionid"));
                        OkGo.<WxUserInfo>get(String.format(Urls.URL_WX_USER_INFO, token.optString("access_token"), map.get("openid")))
                                .tag(context)
                                .execute(new JsonCallback<WxUserInfo>() {
                                    @Override
                                    public void onSuccess(Response<WxUserInfo> response) {
                                        // The callback gets the openid/unionid map plus the parsed
                                        // user info. On either HTTP error only a toast appears and
                                        // the callback is never called.
                                        callback.onSuccess(map, response.body());
                                    }

                                    @Override
                                    public void onError(Response<WxUserInfo> response) {
                                        ToastUtil.showToast(context, R.string.toast_wx_auth_fail);
                                    }
                                });
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        ToastUtil.showToast(context, R.string.toast_wx_auth_fail);
                    }
                });
    }

    /**
     * 单图分享给好友
     */
    public void shareWX(String imagePath) {
        shareImage(imagePath, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 单图分享到朋友圈
     */
    public void shareWxPyq(String imagePath) {
        shareImage(imagePath, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 多图发朋友圈：SDK 只能发单图，调用方已把图片存进相册、文案复制到剪贴板，这里提示用户去微信发送
     */
    public void shareWxPyq(final Activity activity, ArrayList<String> images, boolean isShareImage, String title) {
        CopyPicUpWxDialog dialog = CopyPicUpWxDialog.getInstance();
        dialog.setConfirmOnClickListener(new CopyPicUpWxDialog.ConfirmOnClickListener() {
            @Override
            public void confirm() {
                CommonUtil.openWx(activity);
            }

            @Override
            public void cancel() {
            }
        });
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.add(dialog, "CopyPicUpWxDialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    public void shareWXUrl(Activity activity, String url, String image, String title, String desc) {
        shareUrl(activity, url, image, title, desc, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWxPyqUrl(Activity activity, String url, String image, String title, String desc) {
        shareUrl(activity, url, image, title, desc, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 微信支付
     */
    public void wechatPayment(Context context, WechatPaymentModel payModel) {
        PayReq req = new PayReq();
        req.appId = payModel.getAppId();
        req.partnerId = payModel.getPartnerId();
        req.prepayId = payModel.getPrepayId();
        req.packageValue = payModel.getPackageValue();
        req.nonceStr = payModel.getNonceStr();
        req.timeStamp = payModel.getTimeStamp();
        req.sign = payModel.getSign();
        // Every field, including the signature, is copied unchanged from payModel.
        send(context, req);
    }

    private void shareImage(String imagePath, int scene) {
        Context context = JXApplication.getInstance();
        if (!isInstalled(context)) {
            return;
        }
        // The first decode reads only the dimensions, so the loop can pick a sample size without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = 1;
        // Doubles until the longest edge fits: 4000×3000 goes 1, 2, 4 and stops at 4 because 4000
        // / 4 = 1000 ≤ 1080. An unreadable file leaves the sizes at -1, so the loop never runs and
        // the full decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > IMAGE_MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            ToastUtil.showToast(context, R.string.toast_get_share_img_error);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is a smaller scaled copy of the same decoded bitmap, so about 1000×750
        // becomes 150×113.
        msg.setThumbImage(thumb(bitmap));
        sendMessage(context, msg, "img", scene);
    }

    /**
     * 链接分享；缩略图 image（本地路径或网址）加载失败时不带缩略图
     */
    private void shareUrl(final Activity activity, String url, String image, String title, String desc, final int scene) {
        if (!isInstalled(activity)) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // Sending waits for Glide: a loaded bitmap is scaled into the thumbnail, and a failed load
        // sends the message without one. Glide.with(activity) ties the load to that activity's
        // lifecycle.
        Glide.with(activity).asBitmap().load(image).into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                msg.setThumbImage(thumb(resource));
                sendMessage(activity, msg, "webpage", scene);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                sendMessage(activity, msg, "webpage", scene);
            }
        });
    }

    private static Bitmap thumb(Bitmap bitmap) {
        // Scales so the longer edge becomes THUMB_SIZE: 1000×750 gives 150 / 1000 = 0.15, so
        // 150×113 after rounding 112.5. Math.max(1, …) keeps a thin image such as 3000×5 from
        // rounding a side to 0, which createScaledBitmap rejects.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private void sendMessage(Context context, WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current milliseconds, such as img plus
        // the timestamp.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The listener fires as soon as sendReq reports the request sent, not after the user
        // finishes sharing. It is skipped when WeChat is missing or sendReq fails.
        if (send(context, req) && shareListener != null) {
            shareListener.onSuccess();
        }
    }

    /**
     * 未安装微信时提示并返回 false，否则交给微信，返回是否发出
     */
    private boolean send(Context context, BaseReq req) {
        if (!isInstalled(context)) {
            return false;
        }
        return JXApplication.mWxApi.sendReq(req);
    }

    private boolean isInstalled(Context context) {
        IWXAPI api = JXApplication.mWxApi;
        // A missing SDK object is reported the same way as WeChat not being installed.
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.showToast(context, context.getString(R.string.no_installed_app, "微信"));
            return false;
        }
        return true;
    }
}
