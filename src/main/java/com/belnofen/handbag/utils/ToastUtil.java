/*
 * Shows short or long toasts from a text or a string resource. Every overload ends in show, which
 * skips empty text and posts the toast to a Handler on the main looper, using the application
 * context.
 */
package com.belnofen.handbag.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnofen.handbag.JXApplication;

public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        show(context, getString(context, resId), Toast.LENGTH_SHORT);
    }

    /**
     * @param isLong 是否长时间显示
     */
    public static void showToast(Context context, int resId, boolean isLong) {
        show(context, getString(context, resId), isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, getString(context, resId), Toast.LENGTH_LONG);
    }

    private static String getString(Context context, int resId) {
        return appContext(context).getString(resId);
    }

    private static Context appContext(Context context) {
        // A null context falls back to the JXApplication instance; otherwise the application
        // context is used, so the posted Runnable holds no Activity.
        return context != null ? context.getApplicationContext() : JXApplication.getInstance();
    }

    /**
     * 可在任意线程调用, 统一在主线程显示
     */
    private static void show(Context context, final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = appContext(context);
        // The toast is posted even when already on the main thread, so it appears only after the
        // current message has finished.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }
}
