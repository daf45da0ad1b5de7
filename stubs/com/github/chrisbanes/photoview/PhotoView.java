// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView fitted to its bounds that zooms with
// two fingers or a double tap and pans while zoomed; taps and long presses reach its listeners.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Fits the drawable to the view with the base matrix and keeps gesture zoom and pan in the zoom
 * matrix; shown is the two combined. Pinch zoom here tops out at four times the fitted size, where
 * PhotoView's default maximum scale is three.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix base = new Matrix(), zoom = new Matrix(), shown = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap here switches between the fitted size and twice that size.
                // PhotoView steps through its medium (1.75) and maximum (3) scales before it
                // returns to the fit.
                if (scale() > 1.01f) zoom.reset();
                else zoom.postScale(2f, 2f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = Math.max(1f / scale(), Math.min(detector.getScaleFactor(), MAX_SCALE / scale()));
                zoom.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    private float scale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Keeps the zoomed image covering the view where it can, and centred where it is smaller. */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null) return;
        shown.set(base);
        shown.postConcat(zoom);
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        shown.mapRect(r);
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        zoom.postTranslate(dx, dy);
        shown.postTranslate(dx, dy);
        setImageMatrix(shown);
    }

    private void fit() {
        if (zoom == null) return; // called from ImageView's constructor for android:src
        Drawable d = getDrawable();
        zoom.reset();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) return;
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) gestures.onTouchEvent(event);
        getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f);
        return true;
    }
}
