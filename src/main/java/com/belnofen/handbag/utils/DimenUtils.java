/*
 * Converts dp to pixels using the system display density, and reads the screen width in pixels
 * from a context's display metrics.
 */
package com.belnofen.handbag.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DimenUtils {

    /**
     * dp 转 px，按系统屏幕密度计算，四舍五入。
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
