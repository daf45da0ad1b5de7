/*
 * Draws the top bar of the goods detail page: back and home buttons plus a row of three text tabs.
 * initView inflates one tab per items entry, wires the clicks, and highlights the first tab
 * without notifying. tabClick recolors all tabs and, when asked, reports the chosen tab to the
 * TabClickListener, which also receives back and home taps.
 */
package com.belnofen.handbag.activity.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;

public class DetailTabView extends RelativeLayout {

    private Context context = null;
    private ImageView back = null;
    private ImageView home = null;
    private LinearLayout tabView = null;
    private TabClickListener tabClickListener = null;
    /**
     * Tab labels in display order; a tab's index here is the position passed to tabClick and to
     * the listener.
     */
    private String[] items = new String[]{"宝贝", "详情", "推荐"};

    public DetailTabView(Context context) {
        super(context);
        init(context);
    }

    public DetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_detail_tab, this);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.title_left_image);
        home = findViewById(R.id.title_right_image);
        tabView = findViewById(R.id.tab_view);

        for (int i = 0; i < items.length; i++) {
            // A final copy per iteration, so each tab's click reports its own index; the third tab
            // reports 2.
            final int index = i;
            TextView view = (TextView)LayoutInflater.from(context).inflate(R.layout.view_detail_tab_item, this, false);
            view.setText(items[i]);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabClick(index, true);
                }
            });
            tabView.addView(view);
        }
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.back();
                }
            }
        });
        home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.backHome();
                }
            }
        });
        // Marks the first tab as selected at start-up; false skips the callback.
        tabClick(0, false);
    }

    /**
     * Colors the tab at position as selected and every other tab as normal. position must be 0 to
     * 2 when the callback fires, because it indexes items. Passing false updates only the colors.
     */
    public void tabClick(int position, boolean isCallBack) {
        for (int i = 0; i < tabView.getChildCount(); i++) {
            TextView textView= (TextView)tabView.getChildAt(i);
            if (i == position) {
                textView.setTextColor(Color.parseColor("#DA9C29"));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }
        }
        if (tabClickListener != null && isCallBack) {
            tabClickListener.itemClick(items[position], position);
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface TabClickListener {
        void itemClick(String itemName, int position);
        void back();
        void backHome();
    }

}
