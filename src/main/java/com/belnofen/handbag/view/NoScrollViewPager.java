/*
 * Pager whose pages change only from code and whose height follows one page. Views are registered
 * per position, resetHeight picks the position and requests layout, and onMeasure sizes the pager
 * to that page.
 */
package com.belnofen.handbag.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * 不能手势滑动的 ViewPager（只由标签切换页面）；高度跟随当前页：各页用 setObjectForPosition 登记根 View，
 * resetHeight 切换后按该页内容重新测量
 */
public class NoScrollViewPager extends ViewPager {

    private final SparseArray<View> pageViews = new SparseArray<>();
    private int currentPosition = 0;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        // A second registration for the same position replaces the earlier view.
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        // Only the stored position changes here; the pager's current item is left as it is.
        currentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(currentPosition);
        if (page != null) {
            // Measured at the pager's width with no height limit, so the page reports its full
            // content height.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // EXACTLY makes the pager take that height even when its parent offered less. Without
            // a registered page, the incoming spec is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means swipes never move pages, while children
        // still receive their touches.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
