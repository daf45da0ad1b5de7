/*
 * Adds the session's query parameters to WebView URLs, such as user id, token, version, device id,
 * platform and Taobao login. Any "#fragment" is moved to the end so the parameters go into the
 * query string. url() reloads the userInfo and userInfoModel fields on each call, and
 * initGiftOrderUrl and orderShareUrl read those fields afterwards, so they depend on url() having
 * run first. The class also reads share markers from a URL and fetches share data from the server
 * to open the share dialog.
 */
package com.belnofen.handbag.activity.webview.help;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.ShareModel;
import com.belnofen.handbag.model.UserInfo;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadUrlHelp {
    public static LoadUrlHelp instance = null;

    private UserInfo userInfo = null;

    private UserInfoModel userInfoModel = null;

    /**
     * Creates the shared instance on the first call and returns the same object after that, so the
     * user fields hold whatever the last url() call loaded.
     */
    public static LoadUrlHelp getInstance() {
        if (instance == null) {
            instance = new LoadUrlHelp();
        }
        return instance;
    }

    public String initUrl(boolean addUrlParm, String url) {
        return url(addUrlParm, false, url);
    }

    private String url(boolean addUrlParm, boolean isShare, String url) {
        // When addUrlParm is false the URL is returned unchanged and the cached user fields are
        // not refreshed.
        if (!addUrlParm) {
            return url;
        }
        // Clears the fields before reloading so a logged-out state does not reuse the previous
        // user's id or token.
        userInfo = null;
        userInfoModel = null;
        if (AccountUtil.getInstance().getUser() != null) {
            userInfoModel = AccountUtil.getInstance().getUser();
            if (userInfoModel != null) {
                userInfo = AccountUtil.getInstance().getUser().getUser();
            }

        }
        // Splits off the fragment. For example, "a.html?x=1#tab" becomes "a.html?x=1" while
        // parameters are added, and "#tab" is put back at the end.
        String tagUrl = null;
        if (url.contains("#")) {
            tagUrl = url.substring(url.indexOf("#"), url.length());
            url = url.substring(0, url.indexOf("#"));
        }

        // Each "already present" test is a plain substring check on the whole URL, so "userId"
        // anywhere in it blocks this step. The separator depends on an existing "?": "a.html"
        // becomes "a.html?userId=5", and the next step adds "&token=...".
        if (!url.contains("userId") && userInfo != null) {
            url = url + (url.contains("?") ? "&" : "?") + "userId=" + userInfo.getUserId();
        }
        if (!url.contains("token") && userInfoModel != null) {
            url += (url.contains("?") ? "&" : "?") + "token=" + userInfoModel.getToken();
        }
        // Looks for "v" as a real key ("?v=" or "&v=") rather than any "v", which would match
        // almost every URL.
        if (!url.contains("?v=") && !url.contains("&v=")) {
            url += (url.contains("?") ? "&" : "?") + ("v=") + "1.3.0";
        }
        if (!url.contains("did")) {
            url += (url.contains("?") ? "&" : "?") + ("did=") + CommonUtil.getDeviceId();
        }
        // Share links (isShare true) leave out the platform parameter.
        if (!url.contains("platform") && !isShare) {
            url += (url.contains("?") ? "&" : "?") + ("platform=android");
        }


        // getTbUser returns either an empty string or text that starts with "&", added directly
        // without a "?" check.
        url += getTbUser();

        // Puts the fragment back last so it stays after every added parameter.
        return !TextUtils.isEmpty(tagUrl) ? (url + tagUrl) : url;
    }


    public String initGiftOrderUrl(String url, int payType, boolean addUrlParm) {
        return initGiftOrderUrl(url, payType, null, addUrlParm);
    }

    /**
     * Runs url() first, which also refreshes userInfo. It then splits the fragment off again and
     * adds itemUrl as raw "key=value" text, then level and invitationCode for a logged-in user,
     * then payType. The fragment goes back at the end.
     */
    public String initGiftOrderUrl(String url, int payType, String itemUrl, boolean addUrlParm) {
        String mUrl = url(addUrlParm, false, url);
        String tagUrl = null;
        if (mUrl.contains("#")) {
            tagUrl = mUrl.substring(mUrl.indexOf("#"), mUrl.length());
            mUrl = mUrl.substring(0, mUrl.indexOf("#"));
        }

        if (!TextUtils.isEmpty(itemUrl)) {
            mUrl += (mUrl.contains("?") ? "&" : "?") + (itemUrl);
        }

        if (!mUrl.contains("level") && userInfo != null) {
            mUrl += (mUrl.contains("?") ? "&" : "?") + "level=" + (userInfo.getUserLevel());
        }
        if (!mUrl.contains("invitationCode") && userInfo != null) {
            mUrl += (mUrl.contains("?") ? "&" : "?") + "invitationCode=" + userInfo.getRegisterCode();
        }
        // A payType of 0 means the parameter is left out.
        if (!mUrl.contains("payType") && payType != 0) {
            mUrl += (mUrl.contains("?") ? "&" : "?") + "payType=" + payType;
        }
        if (!TextUtils.isEmpty(tagUrl)) {
            mUrl += tagUrl;
        }
        return mUrl;
    }

    /**
     * Adds the Taobao nick and user id from the Baichuan session only when that SDK reports a
     * login.
     */
    private String getTbUser() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (alibcLogin.isLogin()) {
            return "&tbNick=" + alibcLogin.getSession().nick + "&tbUserId=" + alibcLogin.getSession().userid;
        }
        return "";
    }

    /**
     * 是否是分享接口
     *
     * @param url
     * @return
     */
    public int isShare(String url) {
        // Returns the "csh" query value as an int, or 0 when it is missing or empty. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        Map<String, String> map = CommonUtil.getParmFromUrl(url);
        if (!TextUtils.isEmpty(map.get("csh"))) {
            return Integer.parseInt(map.get("csh"));
        }
        return 0;
    }

    /**
     * 获取分享id
     *
     * @param url
     * @return
     */
    public String getShareId(String url) {
        // Returns null rather than an empty string when "shareId" is missing or empty.
        Map<String, String> map = CommonUtil.getParmFromUrl(url);
        if (!TextUtils.isEmpty(map.get("shareId"))) {
            return map.get("shareId");
        }

        return null;
    }

    /**
     * Uses share type 1 by default.
     */
    public void getShareInfo(final Activity activity, final String itemId, final GetShareInfoFinishListener listener) {
        getShareInfo(activity, itemId, 1, listener);
    }

    /**
     * Sends a GET request with shareType and itemId. A response with data opens the share dialog,
     * and empty data does nothing. When listener is null, onFinish hides the progress dialog by
     * casting to BaseActivity, so the caller must then pass a BaseActivity or the cast throws.
     */
    public void getShareInfo(final Activity context, final String itemId, int type, final GetShareInfoFinishListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("shareType", "" + type);
        map.put("itemId", itemId);
        HttpHelp.getInstance(true).requestGet(context, Urls.URL_GET_SHARE_SINGLEBYTYPE, map, new JsonCallback<ResponseData<ShareModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<ShareModel>> response) {
                ShareModel data = response.body().getData();
                if (data == null) {
                    return;
                }
                share(context, data, itemId);
            }

            @Override
            public void onError(Response<ResponseData<ShareModel>> response) {
                super.onError(response);
                // Shows the exception message from the failed response as a toast.
                ToastUtil.showToast(context, response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onFinish();
                } else {
                    ((BaseActivity) context).hideProgressDialog();
                }
            }
        });
    }

    /**
     * Wraps the single share icon URL in a list because the dialog takes a list of images.
     */
    private void share(final Activity activity, final ShareModel data, String itemId) {
        final ArrayList<String> imgList = new ArrayList<>();
        imgList.add(data.getShareIconUrl());
        shareDialog(activity, imgList, data.getShareTitle(), data.getShareDesc(), data.getShareClickUrl(), itemId);
    }

    /**
     * isShare true gives the same parameters as initUrl, minus platform.
     */
    private String shareUrl(String url) {
        return url(true, true, url);
    }

    /**
     * Reads userInfo as loaded by the last url() call, so it has no user data unless url() ran
     * first with a logged-in user.
     */
    private String orderShareUrl(String url) {
        String orderUrl = url;
        if (!url.contains("invitationCode") && userInfo != null) {
            orderUrl += (url.contains("?") ? "&" : "?") + "invitationCode=" + userInfo.getRegisterCode();
        }
        return orderUrl;
    }

    /**
     * Casts to Activity to get the fragment manager, and passes itemId through to the share
     * dialog.
     */
    private void shareDialog(Context context, ArrayList imgIconPathList, String mShareTitle, String mShareDesc, String mShareUrl, String itemId) {
        ShareBottomDialog dialog = ShareBottomDialog.getInstance(imgIconPathList, mShareTitle, mShareDesc, mShareUrl, itemId, false);
        dialog.show(((Activity) context).getFragmentManager(), "ShareBottomDialog");
    }

    public interface GetShareInfoFinishListener {
        void onFinish();
    }
}
