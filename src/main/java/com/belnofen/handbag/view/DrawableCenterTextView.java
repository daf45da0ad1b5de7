/*
 * Draws the text and one side drawable as a block centred horizontally by shifting the canvas
 * before the normal TextView drawing; the left drawable wins when both are set, and top or bottom
 * drawables are ignored.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 左侧或右侧的 compound drawable 与文字作为一个整体水平居中
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Start gravity keeps the block at paddingLeft, which the translate in onDraw relies on.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawable = drawables[0] != null ? drawables[0] : drawables[2];
        if (drawable != null) {
            // Width of the single-line text plus the drawable and its padding; e.g. text 60,
            // drawable 20 and padding 4 give 84.
            float bodyWidth = getPaint().measureText(getText().toString())
                    + drawable.getBounds().width() + getCompoundDrawablePadding();
            if (drawables[0] == null) {
                // 右侧图标紧跟文字：把右内边距设为剩余宽度
                int right = Math.max(0, (int) (getWidth() - getPaddingLeft() - bodyWidth));
                if (right != getPaddingRight()) {
                    setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
                }
            }
            // With width 200 and paddingLeft 10, that 84 block shifts by (200 - 84) / 2 - 10 = 48,
            // so it spans 58 to 142.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
