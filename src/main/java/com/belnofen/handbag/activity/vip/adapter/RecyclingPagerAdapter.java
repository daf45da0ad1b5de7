/*
 * A PagerAdapter that stacks the page views it removes and hands them back to getView as
 * convertView, so a subclass can rebind an old view instead of inflating a new one.
 */
package com.belnofen.handbag.activity.vip.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * 回收页面 View 的 PagerAdapter：移除的页面交回 getView 作 convertView 复用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ArrayDeque<View> recycled = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // poll returns null when no view is waiting, and getView must then create one; otherwise
        // the most recently pushed view comes back.
        View view = getView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A plain identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }
}
