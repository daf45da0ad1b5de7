/*
 * Wraps Glide image loading with one shared placeholder and error image, and adds two bitmap
 * helpers: one turns any Drawable into a Bitmap and one makes near-white pixels transparent.
 * Requests bound to an ImageView follow that view's lifecycle through Glide.with(view), while
 * loadDrawable uses the application instance, so its request is not tied to a screen.
 */
package com.belnofen.handbag.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 加载图片
 */
public class GlideUtil {

    private static final RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.mipmap.image_placeholder)
            .error(R.mipmap.image_placeholder);

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(OPTIONS).into(imageView);
    }

    /**
     * 居中裁剪后加圆角，radius 为 dp
     */
    public static void loadRoundedImageCenterCrop(ImageView imageView, String url, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
        // fills the view.
        Glide.with(imageView).load(url).apply(OPTIONS)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(DimenUtils.dp2px(radius))))
                .into(imageView);
    }

    /**
     * 用应用 Context 加载，结果交给 target
     */
    public static void loadDrawable(String url, Target<Drawable> target) {
        Glide.with(JXApplication.getInstance()).load(url).into(target);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, not copied, so the caller shares it
        // with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so width and height are clamped to at
        // least 1 pixel; setBounds also changes the bounds of the passed drawable.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 白底变透明：近白色（RGB 均不小于 240）的像素改为全透明，其余不变。逐像素处理，需在子线程调用。
     */
    public static Bitmap getImageToChange(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Bits 16-23, 8-15 and 0-7 are red, green and blue; e.g. 0xFFF5F5F5 has all three at
            // 245 and becomes 0, while a pixel whose red is 239 is kept.
            if ((c >> 16 & 0xFF) >= 240 && (c >> 8 & 0xFF) >= 240 && (c & 0xFF) >= 240) {
                pixels[i] = 0;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
