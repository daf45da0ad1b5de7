/*
 * LinearLayout that builds its own white, rounded background in code.
 */
package com.belnofen.handbag.view.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belnofen.handbag.utils.DimenUtils;

/**
 * 卡片样式的 LinearLayout：白色圆角背景、轻微阴影，子 View 按圆角裁剪
 */
public class CardLinearLayout extends LinearLayout {

    public CardLinearLayout(Context context) {
        this(context, null);
    }

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DimenUtils.dp2px(6));
        setBackground(bg);
        // The elevation shadow and the clip both follow the outline the GradientDrawable provides,
        // so children are cut to the same rounded corners.
        setElevation(DimenUtils.dp2px(1));
        setClipToOutline(true);
    }
}
