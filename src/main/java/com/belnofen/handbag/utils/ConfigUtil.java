/*
 * Caches server configuration and small local flags behind a lazily created singleton. init and
 * getConfig send GET requests whose success callbacks store each payload as JSON, and the readers
 * parse that JSON back, giving empty objects or lists when nothing is stored. getConfig and
 * setOnConfigListener coordinate through configLoaded and one pending listener. This lets a screen
 * wait for the current launch's config whether it registers before or after the request ends.
 */
package com.belnofen.handbag.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.AppConfigInfo;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * 应用配置: 服务端下发的配置、淘口令规则、H5 详情链接, 以及本地的弹窗/推送/版本等标记, 保存在 Tray AppPreferences
 */
public class ConfigUtil {

    private static final String SERVER_INDEX = "SERVER_INDEX";
    private static final String APP_CONFIG = "APP_CONFIG";
    private static final String TKL_RULE = "TKL_RULE";
    private static final String H5_DETAIL_URL = "H5_DETAIL_URL";
    private static final String FIRST_PUSH_TIME = "FIRST_PUSH_TIME";
    private static final String POP_WINDOW_STATE = "POP_WINDOW_STATE";
    private static final String POP_WINDOW_DATA = "POP_WINDOW_DATA";
    private static final String SKIP_VERSION_CODE = "SKIP_VERSION_CODE";
    private static final String WECHART_TEAM_MEMBER_DIALOG = "WECHART_TEAM_MEMBER_DIALOG";

    private static ConfigUtil mConfigUtil;

    /**
     * Built on the application instance, so the preferences outlive any single activity.
     */
    private AppPreferences mAppPreferences = new AppPreferences(JXApplication.getInstance());

    /**
     * 本次启动的配置请求是否已结束, 及等待它的监听
     */
    private boolean configLoaded = false;
    /**
     * Only one pending listener is held; a second registration before the request ends replaces
     * the first.
     */
    private OnConfigListener configListener;

    public interface OnConfigListener {
        void onConfig(AppConfigInfo info);
    }

    public static ConfigUtil getInstance() {
        if (mConfigUtil == null) {
            mConfigUtil = new ConfigUtil();
        }
        return mConfigUtil;
    }

    /**
     * 获取淘口令规则和 H5 商品详情链接
     */
    public void init(Context context) {
        HttpHelp.getInstance().requestGet(context, Urls.URL_TKL, new JsonCallback<ResponseData<List<String>>>() {
            @Override
            public void onSuccess(Response<ResponseData<List<String>>> response) {
                // The list is stored as a JSON array string and read back by getList. A null data
                // field is stored as the text "null", which getList turns into an empty list.
                mAppPreferences.put(TKL_RULE, new Gson().toJson(response.body().getData()));
            }
        });
        HttpHelp.getInstance().requestGet(context, Urls.URL_H5_DETAIL, new JsonCallback<ResponseData<List<String>>>() {
            @Override
            public void onSuccess(Response<ResponseData<List<String>>> response) {
                mAppPreferences.put(H5_DETAIL_URL, new Gson().toJson(response.body().getData()));
            }
        });
    }

    /**
     * 获取应用配置 (版本信息、参数链接), 请求结束后通知等待的监听
     */
    public void getConfig(Context context) {
        HttpHelp.getInstance().requestGet(context, Urls.URL_APP_CONFIG, new JsonCallback<ResponseData<AppConfigInfo>>() {
            @Override
            public void onSuccess(Response<ResponseData<AppConfigInfo>> response) {
                // A reply without data keeps the previously stored config instead of erasing it.
                if (response.body().getData() != null) {
                    mAppPreferences.put(APP_CONFIG, new Gson().toJson(response.body().getData()));
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after failure as well as success. configLoaded therefore becomes
                // true even when the request fails, and the listener then receives whatever config
                // was stored earlier.
                configLoaded = true;
                if (configListener != null) {
                    OnConfigListener listener = configListener;
                    // The field is cleared before the call, so each listener fires once and is
                    // then released.
                    configListener = null;
                    listener.onConfig(getAppConfigInfo());
                }
            }
        });
    }

    /**
     * 本次启动的配置已取到 (或请求失败) 时立即回调, 否则等 getConfig 的请求结束
     */
    public void setOnConfigListener(OnConfigListener listener) {
        // configLoaded is never reset. After the first finished request, every later listener is
        // called at once with the stored config, even while a newer getConfig is still running.
        if (configLoaded) {
            listener.onConfig(getAppConfigInfo());
        } else {
            configListener = listener;
        }
    }

    /**
     * 不为 null; 未取到配置时各字段为空, appParamConfig 也不为 null
     */
    public AppConfigInfo getAppConfigInfo() {
        String json = mAppPreferences.getString(APP_CONFIG, null);
        // With no stored JSON an empty object is used, so every field of the result keeps its Java
        // default.
        JsonObject object = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        if (!object.has("appParamConfig") || object.get("appParamConfig").isJsonNull()) {
            // An absent or JSON-null appParamConfig is replaced with {}, so callers can read its
            // fields without a null check.
            object.add("appParamConfig", new JsonObject());
        }
        return new Gson().fromJson(object, AppConfigInfo.class);
    }

    public ArrayList<String> getTklRule() {
        return getList(TKL_RULE);
    }

    public ArrayList<String> getH5DetailsUrlList() {
        return getList(H5_DETAIL_URL);
    }

    private ArrayList<String> getList(String key) {
        ArrayList<String> list = new Gson().fromJson(mAppPreferences.getString(key, null), new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson returns null for a null string, which becomes a new empty list.
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * 0 表示未选择, Urls 使用默认服务
     */
    public int getServerIndex() {
        return mAppPreferences.getInt(SERVER_INDEX, 0);
    }

    public long getFirstPushTime() {
        return mAppPreferences.getLong(FIRST_PUSH_TIME, 0);
    }

    public void setIfFirstPushTime(long time) {
        mAppPreferences.put(FIRST_PUSH_TIME, String.valueOf(time));
    }

    /**
     * 两个时间相差的整天数
     */
    public long getTwoTimeDiffer(long nowTime, long firstTime) {
        // Integer division truncates: two times 47 hours apart give 1, and a first time later than
        // now gives zero or a negative count.
        return (nowTime - firstTime) / (24 * 60 * 60 * 1000L);
    }

    /**
     * 最后显示过的弹窗广告 id, 未显示过为 -1
     */
    public int getPopWindowState() {
        return mAppPreferences.getInt(POP_WINDOW_STATE, -1);
    }

    public void setPopWindowState(int id) {
        mAppPreferences.put(POP_WINDOW_STATE, id);
    }

    /**
     * 弹窗广告最后显示的日期, 未显示过为 ""
     */
    public String getPopWindowData() {
        return mAppPreferences.getString(POP_WINDOW_DATA, "");
    }

    public void setPopWindowData() {
        // Stores the current date string from DateUtil.getData(), the value getPopWindowData later
        // returns.
        mAppPreferences.put(POP_WINDOW_DATA, DateUtil.getData());
    }

    public int getSkipVersionCode() {
        // Defaults to 0 when no version has been stored.
        return mAppPreferences.getInt(SKIP_VERSION_CODE, 0);
    }

    public void setSkipVersionCode(int versionCode) {
        mAppPreferences.put(SKIP_VERSION_CODE, versionCode);
    }

    /**
     * 是否还要提示填写微信号 (只提示一次)
     */
    public boolean getWechartTeamMemberDialog() {
        // Defaults to true until setWechartTeamMemberDialog stores false.
        return mAppPreferences.getBoolean(WECHART_TEAM_MEMBER_DIALOG, true);
    }

    public void setWechartTeamMemberDialog(boolean show) {
        mAppPreferences.put(WECHART_TEAM_MEMBER_DIALOG, show);
    }
}
