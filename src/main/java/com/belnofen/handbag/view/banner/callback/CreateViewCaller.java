/*
 * Builds the default carousel page, a FrameLayout holding one full-size image. Static finders
 * reach that image again from a page view.
 */
package com.belnofen.handbag.view.banner.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 创建 Banner 的页面视图：一个 FrameLayout，里面是一张铺满的 ImageView
 */
public class CreateViewCaller {

    public static CreateViewCaller build() {
        return new CreateViewCaller();
    }

    public View createView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the frame while keeping the aspect ratio, trimming whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * 页面里的 ImageView，已被移除时返回 null
     */
    public static ImageView findImageView(View itemView) {
        FrameLayout frameLayout = findFrameLayout(itemView);
        // Returns the first ImageView child, in child order.
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i) instanceof ImageView) {
                return (ImageView) frameLayout.getChildAt(i);
            }
        }
        return null;
    }

    public static FrameLayout findFrameLayout(View itemView) {
        // Throws ClassCastException for any view that is not a FrameLayout.
        return (FrameLayout) itemView;
    }
}
