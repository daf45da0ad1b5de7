/*
 * Keeps the signed-in user's session on the device in Tray AppPreferences. saveUserInfo splits a
 * UserInfoModel into an encrypted token, an encrypted PID, a plain user id and the whole model as
 * encrypted JSON; getUser and getToken reverse this with EncryptsUtil DESede decryption and Gson.
 * getUser(Context, JsonCallback) fetches the user from the server and saves it before forwarding
 * the response. The isLogin overloads treat a decrypted user with completed registration as logged
 * in, and all but the no-argument one open LoginActivity otherwise. Home template JSON, device id,
 * copied text and the total profit are also kept here.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.NavigationModel;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.result.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.ItemNotFoundException;

public class AccountUtil {

    private static final String USET_ID = "USET_ID";

    private static final String TOKEN_INFO = "TOKEN_INFO";

    private static final String USER_INFO = "USER_INFO";

    private static final String TAOBAO_PID = "TAOBAO_PID";

    private static final String PING_DUO_DUO_PID = "TAOBAO_PID";

    private static final String HOME_TEMPLATE = "HOME_TEMPLATE";

    private static final String COPT_TEXT = "COPT_TEXT";

    private static final String DEVICE_ID = "DEVICE_ID";

    private static final String TOTAL_PROFIT = "TOTAL_PROFIT";

    /**
     * Both getInstance overloads fill this one field, so whichever runs first creates the instance
     * and later calls return it.
     */
    private static AccountUtil mAccountUtil;

    /**
     * Bound to the application instance, whatever context the caller passes.
     */
    private AppPreferences mAppPreferences = new AppPreferences(JXApplication.getInstance());

    public AccountUtil(Context context) {
    }

    public AccountUtil() {

    }

    public static AccountUtil getInstance() {
        if (mAccountUtil == null) {
            mAccountUtil = new AccountUtil();
        }
        return mAccountUtil;
    }

    public static AccountUtil getInstance(Context context) {
        if (mAccountUtil == null) {
            mAccountUtil = new AccountUtil(context);
        }
        return mAccountUtil;
    }

    /**
     * 用户信息保存
     */
    public void saveUserInfo(UserInfoModel user) {
        // A null user writes nothing, so every stored value is kept.
        if (user == null)
            return;

        // Each part is written only when non-empty, so an earlier token or PID survives a model
        // that lacks one.
        if(!TextUtils.isEmpty(user.getToken())){
            // 单独保存 Token 到 AppPreferences
            saveToken(user.getToken());
        }

        if(!TextUtils.isEmpty(user.getPid())) {
            // 单独保存 淘宝PID 到 AppPreferences
            savePid(user.getPid());
        }

        // The user id is kept on its own too, for getUserId.
        if (user.getUser() != null && !TextUtils.isEmpty(user.getUser().getUserId())) {
            // Stored unencrypted as the id string taken from the model.
            mAppPreferences.put(USET_ID, user.getUser().getUserId());
        }

        // 保存用户信息到 AppPreferences
        String userJson = new Gson().toJson(user);
        try {
            // The full model, token and PID included, is encrypted again as one JSON string; an
            // encoding failure leaves the previous USER_INFO in place.
            String userEnstr = EncryptsUtil.encrypt(userJson, null, EncryptsUtil.EncryptType.DESede);
            mAppPreferences.put(USER_INFO, userEnstr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public long getUserId() {
        // Returns 0 when no id is stored.
        return mAppPreferences.getLong(USET_ID, 0);
    }

    /**
     * 返回用户帐号对象
     */
    public UserInfoModel getUser() {

        String strUserInfo = null;
        UserInfoModel userInfo = null;

        try {
            // A missing entry throws, is caught, and leaves strUserInfo null, so the method
            // returns null.
            strUserInfo = mAppPreferences.getString(USER_INFO);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }


        // An empty value or an encoding failure during decryption also yields null.
        if (!TextUtils.isEmpty(strUserInfo)) {
            try {
                String userdeStr = EncryptsUtil.decrypt(strUserInfo, null, EncryptsUtil.EncryptType.DESede);
                userInfo = new Gson().fromJson(userdeStr, UserInfoModel.class);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return userInfo;
    }

    /**
     * @param type 联盟类型（未使用）
     * @return 联盟PID
     */
    public String getUserPid(int type) {

        // Reads the PID from the decrypted user JSON, not from the separate TAOBAO_PID entry; type
        // is not consulted.
        UserInfoModel userInfo = getUser();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPid()))
            return userInfo.getPid();
        return null;
    }

    /**
     * 获取用户信息从服务器
     */
    public void getUser(Context context, final JsonCallback jsonCallback) {
        HttpHelp.getInstance(false)
                .requestGet(context, Urls.URL_USER_INFO, new JsonCallback<ResponseData<UserInfoModel>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                        //将从服务器上全部拿到的用户信息保存到本地中
                        AccountUtil.getInstance().saveUserInfo(response.body().getData());
                        // The data is saved before the caller's callback runs, so getUser() inside
                        // it already sees the new values; a null data payload saves nothing.
                        jsonCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<ResponseData<UserInfoModel>> response) {
                        // Errors are forwarded without touching stored state.
                        jsonCallback.onError(response);
                    }
                });

    }

    /**
     * Token保存
     */
    public void saveToken(String token) {

        try {
            // Encrypted the same way as the user JSON; on an encoding failure the old token stays.
            String tokenEnstr = EncryptsUtil.encrypt(token, null, EncryptsUtil.EncryptType.DESede);
            mAppPreferences.put(TOKEN_INFO, tokenEnstr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Token
     */
    public String getToken() {
        try {
            String tokeninfo = mAppPreferences.getString(TOKEN_INFO);

            // A stored empty value gives "", while a missing entry or a decoding failure gives
            // null, so callers can see two kinds of absent token.
            if (TextUtils.isEmpty(tokeninfo))
                return "";

            return EncryptsUtil.decrypt(tokeninfo, null, EncryptsUtil.EncryptType.DESede);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 清空用户信息
     */
    public void cleanUserInfo() {
        // Only the user, its id and the token are removed. The PID, device id, copy text, home
        // template and profit remain after logout.
        mAppPreferences.remove(USER_INFO);
        mAppPreferences.remove(USET_ID);
        mAppPreferences.remove(TOKEN_INFO);
    }

    /**
     * 判断用户是否已经登陆并且完成了注册
     */
    public boolean isLogin() {
        // Unlike isLogin(Context, HashMap) this does not require a token and never opens
        // LoginActivity.
        return getUser() != null && getUser().isCompleteRegister()
                ;
    }

    public boolean isLogin(Activity context) {

        if (getUser() != null && getUser().isCompleteRegister()) {
            return true;
        }

        // Called only for its redirect: the two-argument overload checks again, finds no
        // registered user and opens LoginActivity; its result is ignored.
        isLogin(context, null);

        return false;
    }

    public boolean isLogin(Context context) {

        if (getUser() != null && getUser().isCompleteRegister()) {
            return true;
        }

        // The context is cast to Activity further down, so a context that is not an Activity
        // throws ClassCastException here.
        isLogin(context, null);

        return false;
    }


    public boolean isLogin(Context context, HashMap maps) {

        // Stricter than the other overloads: a non-empty token inside the stored user is also
        // required.
        if (getUser() != null && !TextUtils.isEmpty(getUser().getToken()) && getUser().isCompleteRegister()) {
            return true;
        }
        // maps, when present, is handed to ActivityUtil.upActivity together with LoginActivity.
        if (maps != null) {
            ActivityUtil.upActivity((Activity) context, LoginActivity.class,maps);
        } else {
            ActivityUtil.upActivity((Activity) context, LoginActivity.class);
        }
        return false;
    }

    /**
     * 淘宝联盟PID 保存
     */
    private void savePid(String pid) {
        try {
            String pidEnstr = EncryptsUtil.encrypt(pid, null, EncryptsUtil.EncryptType.DESede);
            // Kept as its own entry, although getUserPid reads the PID from the user JSON instead.
            mAppPreferences.put(TAOBAO_PID, pidEnstr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public void saveHomeTemplateInfo(NavigationModel navigationModel) {
        // Stored as plain, unencrypted JSON.
        mAppPreferences.put(HOME_TEMPLATE, new Gson().toJson(navigationModel));
    }

    public NavigationModel getHomeTemplateInfo() {
        String strTemplate = null;
        try {
            strTemplate = mAppPreferences.getString(HOME_TEMPLATE);
        } catch (ItemNotFoundException e) {
            e.printStackTrace();
        }
        // A missing entry leaves strTemplate null, and Gson returns null for a null string.
        return new Gson().fromJson(strTemplate, NavigationModel.class);
    }


    public void setDeviceId(String deviceId) {
        // Empty input is ignored, so this cannot clear an existing device id.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        mAppPreferences.put(DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        // Returns "" when no device id is stored.
        return mAppPreferences.getString(DEVICE_ID, "");
    }

    /**
     * 保存复制内容
     */
    public void saveCopyText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mAppPreferences.put(COPT_TEXT, text);
    }

    /**
     * 获取保存的复制内容
     */
    public String getCopyText() {
        return mAppPreferences.getString(COPT_TEXT, "");
    }

    public boolean playProfitSound(int newProfit) {
        // Defaults to 0 and returns true only on a strict increase: stored 120 and new 150 gives
        // true, new 120 gives false; it does not store the new value.
        int oldProfit = mAppPreferences.getInt(TOTAL_PROFIT,0);
        if (newProfit > oldProfit) {
            return true;
        }
        return false;
    }

    public void setTotalProfit(int newProfit) {
        // Stored as a raw int, the value playProfitSound compares against.
        mAppPreferences.put(TOTAL_PROFIT,newProfit);
    }
}
