/*
 * Horizontal strip of text tabs built from a string array, with one tab highlighted and a listener
 * told of each selection. setItems inflates one TextView per item and selects index 0 through
 * tabClick; taps on a tab go through the same method, which recolors every child and then reports
 * the item. The listener must be set before setItems, or the first selection is not reported.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;

/**
 * 简单tab标项
 */
public class SimpleTabMenu extends LinearLayout {

    private Context context = null;
    private String[] items = null;
    private TabClickListener tabClickListener = null;

    public SimpleTabMenu(Context context) {
        super(context);
        init(context);
    }

    public SimpleTabMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleTabMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Null or empty input is ignored and any current tabs are kept. Otherwise the tabs are replaced
     * by one per item and the first is selected.
     */
    public void setItems(final String[] items) {

        if (items == null || items.length == 0) {
            return;
        }

        removeAllViews();
        this.items = items;
        for (int i = 0; i < items.length; i++) {

            // The view is inflated without attaching so its layout params are resolved against
            // this parent; it is added explicitly once its listener is wired.
            final TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_simple_tab_menu_item, this, false);
            itemView.setText(items[i]);
            // A final copy made on each pass gives each listener its own position rather than the
            // loop variable.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    tabClick(index);
                }
            });

            addView(itemView);
        }

        tabClick(0);
    }

    private void tabClick(int index) {

        // The child count matches items because setItems removes the old views first, so
        // items[index] is the label of the tapped view.
        for (int i = 0; i < getChildCount(); i++) {

            TextView itemView = (TextView) getChildAt(i);
            if (i == index) {
                itemView.setTextColor(Color.parseColor("#DA9C29"));
            } else {
                itemView.setTextColor(Color.parseColor("#999999"));
            }
        }

        if (tabClickListener != null) {
            tabClickListener.itemClick(items[index], index);
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface TabClickListener {

        void itemClick(String item, int index);
    }
}
