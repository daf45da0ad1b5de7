/*
 * NumberPicker whose text field gets a fixed color and a size of 16 sp as children are added. Each
 * of the three addView overrides passes the child to updateView after the normal add, which
 * reaches the EditText the picker inflates into itself during setup. Children that are not
 * EditText are left unchanged.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class TextColorNumberPicker extends NumberPicker {

    public TextColorNumberPicker(Context context) {
        super(context);
    }

    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * Public, so a caller can apply the same styling to a view added some other way.
     */
    public void updateView(View view) {

        if (view instanceof EditText) {
            ((EditText) view).setTextColor(Color.parseColor("#BEA474"));
            ((EditText) view).setTextSize(16);
        }

    }
}
