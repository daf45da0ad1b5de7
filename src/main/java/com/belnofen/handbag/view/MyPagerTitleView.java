/*
 * Pager tab title that keeps the base class's color transition and adds a size change: 20 sp for
 * the selected title and 16 sp for the others.
 */
package com.belnofen.handbag.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyPagerTitleView extends ColorTransitionPagerTitleView {

    public MyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // The one-argument setTextSize takes sp, so both sizes follow the user's font scale.
        setTextSize(20);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(16);
    }

}
