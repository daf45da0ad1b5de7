/*
 * A RecyclerView for use inside an outer scrolling layout: nested scrolling is off and onMeasure
 * ignores the parent's height limit, so every item is laid out and the outer view does the
 * scrolling.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 嵌在滚动布局里的竖向列表：不自己滚动，按全部内容测量高度
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局里没用 app:layoutManager 指定时按竖向列表排列
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        setNestedScrollingEnabled(false);
    }

    /**
     * 用 list 替换 adapter 的数据并显示
     */
    @SuppressWarnings("unchecked")
    public void setListAdapter(RecyclerArrayAdapter adapter, List list) {
        // Clears, then adds all of list; setAdapter is called only when a different adapter is
        // passed, so reusing the same adapter skips a rebind.
        adapter.clear();
        adapter.addAll(list);
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec;
        // with AT_MOST the view grows to its full content height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
