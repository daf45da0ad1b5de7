/*
 * Sends GET and JSON POST requests through OkGo from one lazily created shared instance. Before
 * each request, the calling page is recorded in ActivityUtil.activity, or null is recorded when
 * getInstance(false) was used or no context was passed. JsonConvert reads that slot to open the
 * login page on an expired token. Headers are rebuilt from the stored user for every request, and
 * each request is tagged with its context so OkGo can cancel it by that tag.
 */
package com.belnofen.handbag.common.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.imp.BaseModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Description:网络请求, 封装成一个单例类
 */
public class HttpHelp {

    private static HttpHelp instance;
    /**
     * Process-wide flag. getInstance(false) leaves the requests made through it unflagged;
     * getInstance() sets it back for the next ones.
     */
    private static boolean isUpLogin = true;

    /**
     * Resets the shared flag to true, so an earlier getInstance(false) affects only the requests
     * made before this call.
     */
    public static HttpHelp getInstance() {
        isUpLogin = true;
        if (instance == null) {
            instance = new HttpHelp();
        }
        return instance;
    }

    public static HttpHelp getInstance(boolean upLogin) {
        isUpLogin = upLogin;
        if (instance == null) {
            instance = new HttpHelp();
        }
        return instance;
    }

    /**
     * 类描述：Get请求
     */
    public void requestGet(Context context, String url, JsonCallback callback) {
        // Must run before execute so that the activity slot matches this request when its response
        // is converted; the context must be an Activity, because isUpLogin casts it.
        isUpLogin(context);

        OkGo.get(url)
                .tag(context)
                .headers(getHttpHeaders())
                .execute(callback);
    }

    public void requestGet(Context context, String url, Map params, JsonCallback callback) {
        isUpLogin(context);

        OkGo.get(url)
                .tag(context)
                .params(params)
                .headers(getHttpHeaders())
                .execute(callback);
    }

    /**
     * 类描述：Get请求
     */
    public void requestGet(String url, JsonCallback callback) {
        isUpLogin(null);//传空, 标识此次网络请求不做上传登录界面的处理

        OkGo.get(url)
                .tag(JXApplication.getInstance())
                .headers(getHttpHeaders())
                .execute(callback);
    }

    /**
     * 类描述：Get请求 使用自定义 client
     */
    public void requestGet(Context context, String url, JsonCallback callback, OkHttpClient.Builder builder) {
        isUpLogin(context);

        // A new client is built from the builder on every call.
        OkGo.get(url)
                .client(builder.build())
                .tag(context)
                .headers(getHttpHeaders())
                .execute(callback);
    }

    /**
     * 方法描述 请求设置json格式转换参数
     */
    public void requestPost(Context context, String url, Map map, JsonCallback callback) {
        isUpLogin(context);

        // disableHtmlEscaping keeps characters such as <, > and = literal in the JSON, while the
        // default Gson in the BaseModel overload writes them as Unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        OkGo.post(url)
                .tag(context)
                .upJson(json)
                .headers(getHttpHeaders())
                .execute(callback);
    }

    /**
     * 类描述： 请求设置json格式转换参数
     */
    public void requestPost(Context context, String url, BaseModel params, JsonCallback callback) {
        isUpLogin(context);

        String json = new Gson().toJson(params);
        OkGo.post(url)
                .tag(context)
                .upJson(json)
                .headers(getHttpHeaders())
                .execute(callback);
    }

    /**
     * 类描述：是否上传 登录页面 标记, 弹框 等界面不需要传 context
     */
    private void isUpLogin(Context context) {
        // Example: getInstance(false).requestGet(ctx, ...) stores null even though ctx is given,
        // so an expired-token reply to that request logs out without opening the login page.
        if (isUpLogin && context != null) {
            ActivityUtil.activity = (Activity) context;
        } else {
            ActivityUtil.activity = null;
        }
    }

    public HttpHeaders getHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();

        UserInfoModel infoModel = AccountUtil.getInstance().getUser();
        // token and userId are sent only when both the model and its inner user exist; platform
        // and v are sent on every request.
        if (infoModel != null) {
            if (infoModel.getUser() != null) {
                headers.put("token", infoModel.getToken());
                headers.put("userId", infoModel.getUser().getUserId());
            }
        }
        headers.put("platform", "android");
        headers.put("v", "1.3.0");
        return headers;
    }

}
