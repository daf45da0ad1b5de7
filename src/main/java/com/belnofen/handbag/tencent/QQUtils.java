/*
 * Shares images and links to QQ and Qzone through the Tencent SDK. Each public share method builds
 * a Bundle of SDK parameters with getShareImageBundle or getShareUrlBundle, then passes it with a
 * numeric share type to share. share calls shareToQQ, publishToQzone or shareToQzone on the lazily
 * created Tencent instance. Every call passes the listener held by the singleton, so
 * setQQShareListener should be called before sharing. QQ shares run on the caller's thread, while
 * the two Qzone calls are posted to the main looper.
 */
package com.belnofen.handbag.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.callback.QQShareListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Tencent QQ
 */
public class QQUtils {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static QQUtils qqUtils;

    /**
     * Read only when getTencent first creates the SDK object, so changing it after that has no
     * effect on the cached instance.
     */
    public String QQAppId = "YOUR_QQ_APP_ID";
    /**
     * Handed as is to every SDK call; it stays null if setQQShareListener was never called.
     */
    private QQShareListener qqShareListener;

    public Tencent tencent;
    /**
     * Bound to the main looper, so the posted Qzone shares run on the UI thread after the current
     * message is handled.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());

    public static QQUtils getInstance() {
        if (qqUtils == null) {
            qqUtils = new QQUtils();
        }
        return qqUtils;
    }

    /**
     * 创建QQ实例
     */
    public Tencent getTencent() {
        // Created once with the application instance rather than an activity, then reused for
        // every share.
        if (tencent == null) {
            tencent = Tencent.createInstance(QQAppId, JXApplication.getInstance());
        }
        return tencent;
    }

    /**
     * 分享图片到 QQ
     */
    public void shareImageQQ(Activity activity, String imageLocalUrl) {
        // A non-empty path selects the single local image branch (req_type 5) of
        // getShareImageBundle, and share type 1 routes it to shareToQQ.
        share(activity, getShareImageBundle(imageLocalUrl, null), 1);

    }

    /**
     * 分享多张图片到 QQ空间
     */
    public void shareImageQzone(Activity activity, ArrayList<String> mImagePathList) {
        // Passing a null local path forces the image list branch (req_type 3), and share type 2
        // routes it to publishToQzone on the main thread.
        share(activity, getShareImageBundle(null, mImagePathList), 2);
    }


    /**
     * 分享url到 QQ
     *
     * @param targetUrl 分享连接
     * @param imageUrl  分享icon
     * @param title     分享主标题
     * @param summary   分享文本
     */
    public void shareQQUrl(Activity activity, String targetUrl, String imageUrl, String title, String summary) {
        // Bundle type 1 puts a single imageUrl string and the app name; share type 1 sends it with
        // shareToQQ.
        share(activity, getShareUrlBundle(activity, targetUrl, imageUrl, title, summary, 1), 1);
    }

    /**
     * 分享url到 QQ空间
     *
     * @param targetUrl 分享连接
     * @param imageUrl  分享icon
     * @param title     分享主标题
     * @param summary   分享文本
     */
    public void shareQzoneUrl(Activity activity, String targetUrl, String imageUrl, String title, String summary) {
        // Bundle type 2 wraps the icon in a list, and share type 3 (not 2) sends it with
        // shareToQzone.
        share(activity, getShareUrlBundle(activity, targetUrl, imageUrl, title, summary, 2), 3);
    }

    /**
     * 获取URL  bundle
     *
     * @param type 1 QQ，其他 QQ空间
     */
    private Bundle getShareUrlBundle(Activity activity, String targetUrl, String imageUrl, String title, String summary, int type) {
        Bundle bundle = new Bundle();
        // Type 1 stores imageUrl as one string plus appName from resources; any other value stores
        // imageUrl as a string list; both branches use req_type 1.
        if (type == 1) {
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("appName", activity.getString(R.string.app_name));
        } else {
            ArrayList<String> imageUrls = new ArrayList<>();
            // An empty or null icon URL gives an empty list rather than a list holding an empty
            // entry.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);
            bundle.putStringArrayList("imageUrl", imageUrls);
        }
        return bundle;

    }

    /**
     * 获取Image bundle
     */
    private Bundle getShareImageBundle(String imageLocalUrl, ArrayList<String> imagePathList) {
        Bundle bundle = new Bundle();
        // An empty or null local path selects the multi-image layout; the list is stored as given,
        // so shareImageQQ with an empty path reaches here with a null list.
        if (TextUtils.isEmpty(imageLocalUrl)) {
            bundle.putInt("req_type", 3);
            bundle.putString("summary", "每日鲸选");
            bundle.putStringArrayList("imageUrl", imagePathList);
        } else {
            // Single local image layout: req_type 5, fixed app name text and cflag 2.
            bundle.putString("imageLocalUrl", imageLocalUrl);
            bundle.putString("appName", "每日鲸选");
            bundle.putInt("req_type", 5);
            bundle.putInt("cflag", 2);
        }
        return bundle;
    }

    /**
     * qq shareing listening
     */
    public QQUtils setQQShareListener(QQShareListener qqShareListener) {
        // Returns the static instance for chaining; the listener then applies to every later share
        // until replaced.
        this.qqShareListener = qqShareListener;
        return qqUtils;
    }

    /**
     * 分享图片和 URL
     *
     * @param context   上下文
     * @param params    参数  Bundle
     * @param shareType 1 qq   2 qq空间图片   3 qq空间URL
     */
    private void share(final Activity context, final Bundle params, int shareType) {
        // A shareType other than 1, 2 or 3 matches no case and nothing is shared.
        switch (shareType) {
            case 1:    // 分享到 QQ
                // Called directly on the caller's thread, with the listener as it is at this
                // moment.
                getTencent().shareToQQ(context, params, qqShareListener);
                break;
            case 2:  // 分享图片到QQ 空间
                // The runnable reads qqShareListener when it runs, not when it is posted, so a
                // listener replaced in between is the one used.
                deliver.post(new Runnable() {
                    @Override
                    public void run() {
                        getTencent().publishToQzone(context, params, qqShareListener);
                    }
                });
                break;
            case 3: // 分享 URL 到QQ 空间
                deliver.post(new Runnable() {
                    @Override
                    public void run() {
                        getTencent().shareToQzone(context, params, qqShareListener);
                    }
                });
                break;
        }
    }
}
