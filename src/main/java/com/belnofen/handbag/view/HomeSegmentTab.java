/*
 * A row of equal-width tabs, each with a title and a subtitle, plus a marker view (rlSmile) that
 * slides under the selected tab. setData rebuilds the row from a list. bindViewPager keeps the
 * styling and the marker in step with page changes, and a tab click pages the ViewPager and
 * notifies the OnTabSelectListener. nowSelectedPos is the shared state that updateUi reads to
 * choose each tab's colours and size.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.SegmentTab;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeSegmentTab extends LinearLayout {
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.rl_smile)
    RelativeLayout rlSmile;

    private List<SegmentTab> tabList;
    /**
     * Index of the styled tab. setData resets it to 0, and otherwise it changes only in
     * onPageSelected.
     */
    private int nowSelectedPos = 0;
    private OnTabSelectListener selectListener;
    private ViewPager viewPager;
    /**
     * Tab views in the same order as tabList, so an index here matches a page position.
     */
    private List<View> viewList = new ArrayList<>();

    public HomeSegmentTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HomeSegmentTab(Context context) {
        this(context, null);
    }

    public HomeSegmentTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_segment_tab, this, true);
        ButterKnife.bind(this);
        this.setOrientation(LinearLayout.VERTICAL);


    }

    public void setData(final List<SegmentTab> tabList) {
        if (tabList == null) {
            return;
        }
        this.tabList = tabList;
        nowSelectedPos = 0;
        // The rebuild is posted, so container.getWidth() is read on a later pass of the UI thread
        // rather than during this call. Each tab gets the width divided by the count, e.g. 1080 px
        // over 4 tabs gives 270 px each. The loop runs only for a non-empty list, so the division
        // never sees zero.
        container.post(() -> {
            container.removeAllViews();
            viewList.clear();

            for (int i = 0; i < tabList.size(); i++) {

                final int pos = i;

                SegmentTab tab = tabList.get(i);

                LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_home_segment_tab, null);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(container.getWidth() / tabList.size(),
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView title = view.findViewById(R.id.tv_title);
                TextView subTitle = view.findViewById(R.id.tv_subTitle);
                title.setText(tab.getTitle());
                subTitle.setText(tab.getSubTitle());

                // Styling happens before the view is added, using nowSelectedPos as reset to 0
                // above.
                updateUi(i, view);
                container.addView(view, layoutParams);
                viewList.add(view);

                // A click does not change nowSelectedPos itself. With a bound ViewPager, the page
                // change reaches onPageSelected, which restyles the tabs. The marker is moved here
                // directly.
                view.setOnClickListener(v -> {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(pos, true);
                    }
                    if (selectListener != null) {
                        selectListener.onSelect(pos);
                    }
                    setSmilePos(v);
                });
                if (i == nowSelectedPos) {
                    setSmilePos(view);
                }
            }

        });


    }

    /**
     * Each call adds a page-change listener. The pager is also kept so that tab clicks can page
     * it.
     */
    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A page change restyles every tab from the new position and moves the marker there.
                nowSelectedPos = position;
                for (int i = 0; i < viewList.size(); i++) {
                    updateUi(i, viewList.get(i));
                }
                // Guards against page positions beyond the tabs built so far, e.g. before the
                // posted setData rebuild has run.
                if (position < viewList.size()) {
                    setSmilePos(viewList.get(position));
                }
            }
        });

    }

    public void setSelectListener(OnTabSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The selected tab gets a red title at 21 sp and a red subtitle. Other tabs get a level-1
     * title at 18 sp and a level-3 subtitle.
     */
    private void updateUi(int pos, View view) {
        TextView title = view.findViewById(R.id.tv_title);
        TextView subTitle = view.findViewById(R.id.tv_subTitle);

        if (pos == nowSelectedPos) {
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_red_light));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

            subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_red_light));
        } else {
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_level_1));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_level_3));
        }
    }

    private void setSmilePos(View view) {
        rlSmile.setVisibility(VISIBLE);
        // Two nested posts defer the measuring until later passes for both the marker and the tab,
        // so their positions and widths are read after layout work queued before them.
        rlSmile.post(() -> view.post(() -> {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(300);
            TransitionManager.beginDelayedTransition(rlSmile, transition);

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) rlSmile.getLayoutParams();
            // Centres the marker under the tab. Example: tab left 270, tab width 270 and marker
            // width 40 give a start margin of 270 + 135 - 20 = 385 px. The delayed transition
            // above animates this change over 300 ms.
            layoutParams.setMarginStart(view.getLeft() + view.getWidth() / 2
                    - rlSmile.getWidth() / 2);
            rlSmile.setLayoutParams(layoutParams);

        }));
    }

    public int getNowSelectedPos() {
        return nowSelectedPos;
    }

    public interface OnTabSelectListener {
        void onSelect(int pos);
    }


}
