// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator): a horizontally
// scrollable row of tabs from a CommonNavigatorAdapter, with the adapter's indicator drawn over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout frame;
    private final LinearLayout row;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        frame = new FrameLayout(context);
        row = new LinearLayout(context);
        frame.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The tabs are built once from the adapter's count. The library's navigator also rebuilds them
     * when the adapter reports a data change, but this stub does not listen for that.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (indicator != null) frame.removeView((View) indicator);
        row.removeAllViews();
        titles.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.add(title);
            row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            frame.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            indicator.setTitleViews(titles);
        }
        onPageSelected(Math.min(selected, Math.max(titles.size() - 1, 0)));
        onPageScrolled(selected, 0);
    }

    public void onPageScrolled(int position, float offset) {
        int n = titles.size();
        if (position < n) ((IPagerTitleView) titles.get(position)).onLeave(position, n, offset);
        if (position + 1 < n) ((IPagerTitleView) titles.get(position + 1)).onEnter(position + 1, n, offset);
        if (indicator != null) indicator.onPageScrolled(position, offset);
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) title.onSelected(i, titles.size());
            else title.onDeselected(i, titles.size());
        }
        if (position < titles.size()) {
            final View title = titles.get(position);
            post(() -> smoothScrollTo(title.getLeft() + title.getWidth() / 2 - getWidth() / 2, 0));
        }
    }
}
