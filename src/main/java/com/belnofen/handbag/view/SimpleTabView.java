/*
 * Horizontal tab bar styled from XML attributes, with an indicator line under each title. The
 * constructor reads the background, text size, colors and indicator visibility; setItems inflates
 * one item per string, sizes each indicator to its measured title and selects index 0. tabClick
 * repaints every title and indicator and reports the item to the listener only when isClick is
 * true, so a caller can pass false to move the selection without a callback.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.utils.CommonUtil;

/**
 * 简单tab标项
 */
public class SimpleTabView extends LinearLayout {

    private Context context = null;
    private String[] items = null;
    private Drawable bgColor = null;
    private float textSize = 0;
    private int tabSelectedTextColor = 0;
    private int tabTextColor = 0;
    private int indicatorVisibility = 0;
    private TabClickListener tabClickListener = null;

    public SimpleTabView(Context context) {
        this(context, null);
    }

    public SimpleTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A missing value yields null or 0, which below means use the built-in default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTabView);
        bgColor = a.getDrawable(R.styleable.SimpleTabView_bgColor);
        // Read as a plain number and later passed to setTextSize(float), so it is taken in sp; 0
        // keeps the size from the item layout.
        textSize = a.getInteger(R.styleable.SimpleTabView_textSize, 0);
        tabSelectedTextColor = a.getColor(R.styleable.SimpleTabView_selectTextColor, 0);
        tabTextColor = a.getColor(R.styleable.SimpleTabView_normalTextColor, 0);
        // Stored as is and passed to setVisibility on every indicator, so it must hold a View
        // visibility constant.
        indicatorVisibility = a.getInt(R.styleable.SimpleTabView_indicatorVisibility, View.VISIBLE);

        init(context);
    }

    private void init(Context context) {

        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);

        if (bgColor != null) {
            setBackground(bgColor);
        } else {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setItems(final String[] items) {

        if (items == null || items.length == 0) {
            return;
        }

        removeAllViews();

        this.items = items;
        for (int i = 0; i < items.length; i++) {

            final View itemView = LayoutInflater.from(context).inflate(R.layout.view_simple_tab_item, this, false);
            TextView tabView = itemView.findViewById(R.id.tab_title);
            View tabIndicator = itemView.findViewById(R.id.tab_indicator);
            // The size is set before measuring so that the indicator width below uses the final
            // text size.
            if (textSize != 0) {
                tabView.setTextSize(textSize);
            }
            tabView.setText(items[i]);
            float textWidth = tabView.getPaint().measureText(items[i]);

            // The indicator is as wide as the title text and 2 dp tall; for example, a title
            // measuring 84.7 px gives an 84 px line after the int cast, centered at the bottom of
            // the item.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) textWidth, CommonUtil.dip2px(context, 2f));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tabIndicator.setLayoutParams(params);

            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabClick(index, true);
                }
            });

            addView(itemView);
        }

        tabClick(0, true);
    }

    /**
     * When isClick is true, index must be within the array last passed to setItems, because
     * items[index] is read for the listener.
     */
    public void tabClick(int index, boolean isClick) {

        for (int i = 0; i < getChildCount(); i++) {

            View itemView = getChildAt(i);
            TextView tabView = itemView.findViewById(R.id.tab_title);
            View tabIndicator = itemView.findViewById(R.id.tab_indicator);
            tabIndicator.setVisibility(indicatorVisibility);

            if (i == index) {
                // A configured color of 0 counts as unset and the fixed fallback is used, so a
                // fully transparent color cannot be chosen through the attributes.
                tabView.setTextColor(tabSelectedTextColor != 0 ? tabSelectedTextColor : Color.parseColor("#DA9C29"));
                tabIndicator.setBackgroundColor(Color.parseColor("#DA9C29"));
            } else {
                tabView.setTextColor(tabTextColor != 0 ? tabTextColor : Color.parseColor("#333333"));
                tabIndicator.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }

        if (isClick) {
            if (tabClickListener != null) {
                tabClickListener.itemClick(items[index], index);
            }
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface TabClickListener {

        void itemClick(String item, int index);
    }
}
