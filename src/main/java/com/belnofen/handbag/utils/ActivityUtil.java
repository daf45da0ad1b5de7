/*
 * Starts activities, plainly or for a result, and every public overload ends in one private
 * builder. That builder turns a map of extras into Intent extras, choosing the putExtra overload
 * from each value's runtime type.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面跳转, Map 中的值按类型放入 Intent extras
 */
public class ActivityUtil {

    /**
     * 发起当前网络请求的页面 (HttpHelp 记录), token 失效时从它打开登录页
     */
    public static Activity activity;

    public static void upActivity(Activity context, Class<?> cls) {
        upActivity(context, cls, null);
    }

    public static void upActivity(Activity context, Class<?> cls, Map<String, ?> extras) {
        context.startActivity(getIntent(context, cls, extras));
    }

    public static void upActivityForResult(Activity context, Class<?> cls, int requestCode) {
        upActivityForResult(context, cls, requestCode, null);
    }

    public static void upActivityForResult(Activity context, Class<?> cls, int requestCode, Map<String, ?> extras) {
        context.startActivityForResult(getIntent(context, cls, extras), requestCode);
    }

    private static Intent getIntent(Activity context, Class<?> cls, Map<String, ?> extras) {
        Intent intent = new Intent(context, cls);
        // A null map yields an Intent with no extras.
        if (extras == null) {
            return intent;
        }
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            Object value = entry.getValue();
            // Branches are tried in order, so the first matching type decides how a value is
            // stored.
            if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(entry.getKey(), (Parcelable) value);
            } else if (value instanceof String || value == null) {
                intent.putExtra(entry.getKey(), (String) value);
            } else if (value instanceof Serializable) {
                // A value matching none of these branches, for example a Double, is not added to
                // the Intent.
                intent.putExtra(entry.getKey(), (Serializable) value);
            }
        }
        return intent;
    }
}
