/*
 * Registers a config listener on ConfigUtil that, when config arrives, compares the configured
 * version with the installed versionCode and opens UpdateActivity if an update should be offered.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.belnofen.handbag.activity.update.UpdateActivity;
import com.belnofen.handbag.model.AppConfigInfo;

/**
 * 版本检测: 配置中的版本比当前版本新, 且未被跳过 (或强制更新) 时打开更新页
 */
public class VersionCodeUtils {

    private static VersionCodeUtils instance;

    public static VersionCodeUtils getInstance() {
        if (instance == null) {
            instance = new VersionCodeUtils();
        }
        return instance;
    }

    public void checkVersion(final Activity activity) {
        ConfigUtil.getInstance().setOnConfigListener(new ConfigUtil.OnConfigListener() {
            @Override
            public void onConfig(AppConfigInfo info) {
                // A finishing activity gets no update screen; otherwise the config version must be
                // strictly greater than the installed one.
                if (activity.isFinishing() || info.getVersionCode() <= getAppVersionCode(activity)) {
                    return;
                }
                // 用户取消过的版本不再提示, 强制更新除外
                if (!info.isForceUpdate() && info.getVersionCode() <= ConfigUtil.getInstance().getSkipVersionCode()) {
                    return;
                }
                // e.g. installed 10, config 12, skipped 12: without force the skip check stops
                // here, with force UpdateActivity opens.
                UpdateActivity.startActivity(activity, info.getTitle(), info.getContent(), info.getDownloadUrl(),
                        info.getVersionCode(), info.isForceUpdate());
            }
        });
    }

    private int getAppVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive configured version count as newer.
            return 0;
        }
    }
}
