package com.belnofen.handbag.utils;

import android.app.Activity;

/**
 * 在线客服
 */
public class ServiceUtil {

    /**
     * 客服 SDK 不在本应用中，只提示在线客服暂不可用
     */
    public static void openMeiQia(Activity activity) {
        ToastUtil.showToast(activity, "在线客服暂不可用");
    }
}
