/*
 * Runs once at process start to set up process-wide state. It stores itself for getInstance and
 * hands itself to KernelContext, configures OkGo with an OkHttp client, initialises DbManager, and
 * creates and registers the WeChat API object in mWxApi. Code that reads these statics depends on
 * onCreate having run first.
 */
package com.belnofen.handbag;

import android.app.Application;

import com.ali.auth.third.core.context.KernelContext;
import com.belnofen.handbag.database.DbManager;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class JXApplication extends Application {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID"; //微信应用id
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET"; //微信应用密钥

    private static JXApplication instance;

    /**
     * 启动时注册到微信的 API 实例
     */
    public static IWXAPI mWxApi;

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static JXApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        KernelContext.context = this;
        initOkGo();
        DbManager.init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    private void initOkGo() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // All three timeouts are 30 seconds, and OkGo requests go through this client.
        OkGo.getInstance().init(this).setOkHttpClient(okHttpClient);
    }
}
