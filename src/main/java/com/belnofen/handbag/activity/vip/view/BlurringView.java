/*
 * Draws a blurred copy of another view across its own area. Each frame it renders the source into
 * a bitmap one eighth its size, then stretches that bitmap back with bitmap filtering, which
 * smooths the pixels. The two views' screen positions are compared so the copy lines up with the
 * source. Nothing is drawn until setBlurredView supplies a view that has been laid out.
 */
package com.belnofen.handbag.activity.vip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 画出 setBlurredView 所给 View 的模糊副本（按屏幕位置对齐）：先缩小 8 倍绘制，再带过滤放大
 */
public class BlurringView extends View {

    private static final int DOWN_SAMPLE = 8;

    private View blurredView;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] blurredLocation = new int[2];
    private final int[] location = new int[2];

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view with zero width or height has nothing to render.
        if (blurredView == null || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        // For example, a 1080x400 source gives a 135x50 bitmap, and max(1, ...) keeps a 5x5 source
        // at 1x1 rather than an invalid size of 0.
        int w = Math.max(1, blurredView.getWidth() / DOWN_SAMPLE);
        int h = Math.max(1, blurredView.getHeight() / DOWN_SAMPLE);
        // The bitmap is reused while its size holds and recreated when the source changes size.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        // Cleared each frame so that transparent parts of the source do not keep the previous
        // frame's pixels.
        bitmap.eraseColor(Color.TRANSPARENT);
        // Exact ratios are used instead of DOWN_SAMPLE because of integer division: a width of
        // 1085 gives 135, and the scale is then about 8.04.
        float scaleX = (float) blurredView.getWidth() / w, scaleY = (float) blurredView.getHeight() / h;
        bitmapCanvas.save();
        bitmapCanvas.scale(1 / scaleX, 1 / scaleY);
        blurredView.draw(bitmapCanvas);
        bitmapCanvas.restore();

        blurredView.getLocationOnScreen(blurredLocation);
        getLocationOnScreen(location);
        canvas.save();
        // Shifting by the on-screen offset between the two views makes each bitmap pixel land over
        // the area it was taken from.
        canvas.translate(blurredLocation[0] - location[0], blurredLocation[1] - location[1]);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
}
