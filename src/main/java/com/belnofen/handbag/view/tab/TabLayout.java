package com.belnofen.handbag.view.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签栏（ShopsTabView 用 setupWithViewPager 跟随 ViewPager），沿用 design 库 TabLayout 的行为
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
