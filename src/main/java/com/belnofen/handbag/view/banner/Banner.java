/*
 * Auto-scrolling carousel built on an internal ViewPager. Chained setters supply the page factory,
 * binder and click listener; execute then takes the list, inserts the pager on first use and
 * attaches or refreshes the adapter. One posted Runnable advances a page every three seconds, and
 * touches, attach and detach cancel or reschedule that same Runnable, so at most one is pending.
 */
package com.belnofen.handbag.view.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnofen.handbag.view.banner.callback.BindViewCallBack;
import com.belnofen.handbag.view.banner.callback.CreateViewCaller;
import com.belnofen.handbag.view.banner.callback.OnClickBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：createView 建页面，bindView 绑数据，execute 传入数据后开始自动轮播（离开窗口或手指按下时暂停）
 */
@SuppressWarnings("unchecked")
public class Banner extends FrameLayout {

    /**
     * Milliseconds between automatic advances, and the wait after attach, execute or finger
     * release before the first one.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private List data = new ArrayList();
    private CreateViewCaller createViewCaller;
    private BindViewCallBack bindViewCallBack;
    private OnClickBannerListener onClickBannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    // ViewPager 在本布局子 View 中的下标，execute 时按此下标加入
    private int viewIndex = 0;

    /**
     * Wraps to the start: with 3 items and current item 2, (2 + 1) % 3 gives 0. With 0 or 1 item
     * it neither moves nor reschedules, so rotation stays stopped until startAutoPlay runs again.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
    }

    /**
     * Must be set before pages are created, because instantiateItem calls it without a null check.
     */
    public Banner createView(CreateViewCaller caller) {
        this.createViewCaller = caller;
        return this;
    }

    public Banner bindView(BindViewCallBack callBack) {
        this.bindViewCallBack = callBack;
        return this;
    }

    public Banner setOnClickBannerListener(OnClickBannerListener listener) {
        this.onClickBannerListener = listener;
        return this;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Removing the previous listener keeps at most one listener from this setter on the pager;
        // null just clears it.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void execute(List list) {
        // The list is kept as given, not copied; null becomes an empty list.
        data = list == null ? new ArrayList() : list;
        if (viewPager.getParent() == null) {
            // The index is clamped to the child count: index 5 with 2 children inserts at 2, the
            // end.
            addView(viewPager, Math.min(viewIndex, getChildCount()),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new BannerAdapter());
        } else {
            // Later calls keep the existing adapter and only notify it of the new list.
            viewPager.getAdapter().notifyDataSetChanged();
        }
        startAutoPlay();
    }

    private void startAutoPlay() {
        // Cancelling first keeps repeated calls from stacking several pending runnables.
        removeCallbacks(autoPlay);
        postDelayed(autoPlay, AUTO_PLAY_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press pauses rotation, and release or cancel restarts it with a full delay. The event
        // is still dispatched normally.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View itemView = createViewCaller.createView(getContext());
            // Item and position are captured now, so a click reports the values from when the page
            // was built.
            final Object item = data.get(position);
            if (bindViewCallBack != null) {
                bindViewCallBack.bindView(itemView, item, position);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickBannerListener != null) {
                        onClickBannerListener.onClickBanner(itemView, item, position);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        // 重新 execute 后所有页面按新数据重建
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
