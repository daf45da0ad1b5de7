/*
 * Gradient background for buttons, with fill and stroke taken from color state lists and corners
 * that can follow the bounds.
 */
package com.belnofen.handbag.view;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

/**
 * RoundButton 的背景：填充色、描边与圆角；isRadiusAdjustBounds 为 true 时圆角取短边的一半（两端半圆）
 */
public class RoundButtonDrawable extends GradientDrawable {

    private boolean isRadiusAdjustBounds = false;

    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    public void setStrokeData(int width, ColorStateList colors) {
        setStroke(width, colors);
    }

    public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
        this.isRadiusAdjustBounds = isRadiusAdjustBounds;
        if (isRadiusAdjustBounds) {
            // Applies the rounded radius to the current bounds at once, since onBoundsChange
            // otherwise runs only when the bounds change.
            onBoundsChange(getBounds());
        }
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        if (isRadiusAdjustBounds) {
            // Half the shorter side: bounds of 300×90 give a radius of 45.
            setCornerRadius(Math.min(r.width(), r.height()) / 2f);
        }
    }
}
