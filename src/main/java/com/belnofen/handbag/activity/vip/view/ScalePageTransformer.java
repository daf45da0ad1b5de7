/*
 * Scales each ViewPager page by its offset from the centre. Position is clamped to [-1, 1], and
 * the scale runs linearly from 1.0 at the centre to 0.9 one page away, so position 0.5 gives 0.9 +
 * 0.5 × 0.1 = 0.95.
 */
package com.belnofen.handbag.activity.vip.view;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * 最大和最小缩放比例
     */
    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE) / 1;

        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //低版本系统需手动重新布局
            page.getParent().requestLayout();
        }
    }
}
