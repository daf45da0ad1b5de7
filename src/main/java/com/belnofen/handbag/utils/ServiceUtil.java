/*
 * Opens the online customer-service chat by starting the intent that MQIntentBuilder builds for
 * the given activity.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

/**
 * 在线客服
 */
public class ServiceUtil {

    /**
     * 打开美洽客服对话
     */
    public static void openMeiQia(Activity activity) {
        activity.startActivity(new MQIntentBuilder(activity).build());
    }
}
