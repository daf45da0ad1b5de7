/*
 * Rounded-background text view whose fill, border and text colors switch between two sets of color
 * resources as the enabled state changes. init calls fromAttributeSet, which fills the color
 * fields, builds a RoundButtonDrawable with its corner radii, and then installs it as the
 * background with the padding kept. Later setEnabled calls read the same fields to recolor that
 * drawable and the text.
 */
package com.belnofen.handbag.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.belnofen.handbag.R;

/**
 * 圆角按钮样式，设置两个背景色和文字颜色，enable 和 not enable 两种状态
 */
@SuppressLint("AppCompatCustomView")
public class RoundButton extends AppCompatTextView {

    private RoundButtonDrawable bg;

    private AttributeSet attrs;
    int defStyleAttr;

    /**
     * Color resource ids from XML, as are the enable* ids below; 0 means the attribute was absent,
     * and the matching update is then skipped.
     */
    int textColorResId;
    int colorBgResId;
    int colorBorderResId;
    int borderWidth;

    int enableTextColorResId;
    int enableColorBgResId;
    int enableColorBorderResId;

    public RoundButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        this.attrs = attrs;
        this.defStyleAttr = defStyleAttr;

        bg = fromAttributeSet(context, attrs, defStyleAttr);
        setBackgroundKeepingPadding(this, bg);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // bg stays null until init has run, so a call made before that only changes the flag.
        if (bg == null) return;

        updateBackGround(bg);
        updateTextColor();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        // All four paddings are captured first because setBackground can apply the drawable's own
        // padding; restoring them keeps what the layout asked for.
        int[] padding = new int[] {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        view.setBackground(drawable);
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    /**
     * Fills the color and border fields that updateBackGround and updateTextColor read, so this
     * must run before they do.
     */
    public RoundButtonDrawable fromAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton, defStyleAttr, 0);

        // getResourceId gives a non-zero id only when textColor is given as a resource; otherwise
        // the field keeps 0 and the TextView's own color is left alone.
        if (a.hasValue(R.styleable.RoundButton_android_textColor)) {
            textColorResId = a.getResourceId(R.styleable.RoundButton_android_textColor, 0);
        }

        colorBgResId = a.getResourceId(R.styleable.RoundButton_bgColor, 0);
        colorBorderResId = a.getResourceId(R.styleable.RoundButton_borderColor, 0);
        enableColorBgResId = a.getResourceId(R.styleable.RoundButton_enableBgColor, 0);
        enableColorBorderResId = a.getResourceId(R.styleable.RoundButton_enableBorderColor, 0);
        enableTextColorResId = a.getResourceId(R.styleable.RoundButton_enableTextColor, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundButton_borderSize, 0);
        boolean isRadiusAdjustBounds = a.getBoolean(R.styleable.RoundButton_isRadiusAdjustBounds, false);
        int radius = a.getDimensionPixelSize(R.styleable.RoundButton_radius, 0);
        int topLeftRadius = a.getDimensionPixelSize(R.styleable.RoundButton_radiusTopLeft, 0);
        int topRightRadius = a.getDimensionPixelSize(R.styleable.RoundButton_radiusTopRight, 0);
        int bottomLeftRadius = a.getDimensionPixelSize(R.styleable.RoundButton_radiusBottomLeft, 0);
        int bottomRightRadius = a.getDimensionPixelSize(R.styleable.RoundButton_radiusBottomRight, 0);
        a.recycle();

        RoundButtonDrawable drawable = new RoundButtonDrawable();
        // The color fields read above must already be set here, because the enabled or disabled
        // set is picked from isEnabled() before bg exists.
        updateBackGround(drawable);

        updateTextColor();

        // Per-corner radii take priority over radius. The array holds an x and y value per corner
        // in the order top-left, top-right, bottom-right, bottom-left; for example, radiusTopLeft
        // of 8 px alone gives [8, 8, 0, 0, 0, 0, 0, 0].
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            float[] radiusArray = new float[8];
            radiusArray[0] = radiusArray[1] = topLeftRadius;
            radiusArray[2] = radiusArray[3] = topRightRadius;
            radiusArray[4] = radiusArray[5] = bottomRightRadius;
            radiusArray[6] = radiusArray[7] = bottomLeftRadius;
            drawable.setCornerRadii(radiusArray);
            isRadiusAdjustBounds = false;
        } else {
            drawable.setCornerRadius(radius);
            if (radius > 0) {
                isRadiusAdjustBounds = false;
            }
        }
        // Any non-zero radius has turned the flag off, so isRadiusAdjustBounds stays true only
        // when every radius attribute is 0.
        drawable.setIsRadiusAdjustBounds(isRadiusAdjustBounds);

        return drawable;
    }

    /**
     * 刷新背景颜色及边框
     */
    private void updateBackGround(RoundButtonDrawable drawable) {

        // A 0 id leaves the drawable's current value; for example, disabling a button that has no
        // enableBgColor keeps the enabled fill.
        if(isEnabled()){
            if (colorBgResId != 0) {
                drawable.setBgData(ColorStateList.valueOf(getColor(colorBgResId)));
            }
            if (colorBorderResId != 0) {
                drawable.setStrokeData(borderWidth, ColorStateList.valueOf(getColor(colorBorderResId)));
            }

        }else{
            if (enableColorBgResId != 0) {
                drawable.setBgData(ColorStateList.valueOf(getColor(enableColorBgResId)));
            }
            if (enableColorBorderResId != 0) {
                drawable.setStrokeData(borderWidth, ColorStateList.valueOf(getColor(enableColorBorderResId)));
            }


        }
    }

    /**
     * 刷新文字颜色
     */
    private void updateTextColor() {

        // The same rule applies to text: with no enableTextColor, a disabled button keeps its
        // enabled text color.
        if(isEnabled()){
            if(textColorResId != 0 ){
                setTextColor(getColor(textColorResId));
            }
        }else{
            if(enableTextColorResId != 0 ){
                setTextColor(getColor(enableTextColorResId));
            }
        }
    }

    @ColorInt
    private int getColor(@ColorRes int id){

        return ContextCompat.getColor(getContext(), id);
    }

    public RoundButtonDrawable getRoundBackground() {
        // Returns the drawable that setEnabled recolors, so configured colors overwrite changes
        // made through it at the next state change.
        return bg;
    }
}
