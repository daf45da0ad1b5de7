/*
 * Writes debug and error messages to the Android log under one fixed tag; a null message is logged
 * as the text null.
 */
package com.belnofen.handbag.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "handbag";

    public static void debugLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void errorLog(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
