/*
 * Builds Glide RequestOptions through a chain of overloads that default to the image placeholder
 * for both loading and error, no size override and no corner radius; the last overload does the
 * actual work.
 */
package com.belnofen.handbag.utils;

import android.content.Context;

import com.belnofen.handbag.R;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载参数
 */
public class RequestOptionsUtil {

    public static RequestOptions getOptions(Context context, int width, int height) {
        return getOptions(context, new int[]{width, height});
    }

    public static RequestOptions getOptions(Context context, int[] size) {
        return getOptions(context, size, 0);
    }

    /**
     * @param size   {宽, 高}，px；任一边为 0 时由目标控件决定尺寸
     * @param radius 圆角，dp；0 为直角，不小于边长一半时为圆形
     */
    public static RequestOptions getOptions(Context context, int[] size, int radius) {
        return getOptions(context, R.mipmap.image_placeholder, R.mipmap.image_placeholder, size, radius);
    }

    public static RequestOptions getOptions(Context context, int placeholder, int error, int[] size, int radius) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        // size must hold at least two entries; e.g. {300, 0} skips override and lets Glide size
        // the image from the target.
        if (size[0] > 0 && size[1] > 0) {
            options = options.override(size[0], size[1]);
        }
        // transforms replaces the plain centerCrop used on the other path, so CenterCrop is listed
        // again to keep the crop under the rounded corners.
        if (radius > 0) {
            return options.transforms(new CenterCrop(), new RoundedCorners(DimenUtils.dp2px(radius)));
        }
        return options.centerCrop();
    }
}
