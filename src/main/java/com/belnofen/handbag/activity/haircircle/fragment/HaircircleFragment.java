/*
 * Hosts a tabbed pager: the tab titles come from FindHelp.getInstens().getTabs(), page 0 is a
 * DailyBurstListFragment, and every other page is a MaterialListFragment. initView finds the
 * views, pads the title bar by the status bar height and then builds the tabs. The tabs use custom
 * text views: the selected tab is 15 with colorTextOne, unselected tabs are 13 with colorTextTwo,
 * and line1 or line2 marks which side is active.
 */
package com.belnofen.handbag.activity.haircircle.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.haircircle.help.FindHelp;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找款
 */

public class HaircircleFragment extends BaseListFragment {
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private LinearLayout titleView = null;
    private String[] tabItem = null;

    private View line1, line2;
    /**
     * Holds the latest MaterialListFragment that getItem created.
     */
    private MaterialListFragment materialListFragment;

    public static Fragment getInstance() {
        return new HaircircleFragment();
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        titleView = findViewById(R.id.title_view);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        setTitleSate();
        initTabs();
    }

    private void initTabs() {
        // Must be filled before the adapter is set, because getCount and getPageTitle read it.
        tabItem = FindHelp.getInstens().getTabs();
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new SamplePagerAdapter(getChildFragmentManager()));
        // setupWithViewPager creates one tab per adapter page, so the tab count equals
        // tabItem.length and every index in the loop below has a title.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab's custom view is inflated from tab_text by getTabView.
            tab.setCustomView(getTabView(i, tabItem[i]));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTextColor(getActivity().getResources().getColor(R.color.colorTextOne));
                tabView.setTextSize(15);
                // Position 0 shows line1; any other position shows line2.
                if (tab.getPosition() == 0) {
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Unselected tabs go back to the smaller grey style, so only one tab at a time has
                // the larger text.
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTextColor(getActivity().getResources().getColor(R.color.colorTextTwo));
                tabView.setTextSize(13);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 自定义选项卡 View
     *
     * @param position Tab位置
     * @param title    Tab文本
     * @return 选项卡 View
     */
    private View getTabView(int position, String title) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_text, null);
        TextView tv = v.findViewById(R.id.tab_title_tv);
        // Only the first tab gets the selected style when it is created, because it is the tab
        // selected at start; the others keep the layout's own style until a selection event
        // restyles them.
        if (position == 0) {
            tv.setTextColor(getActivity().getResources().getColor(R.color.colorTextOne));
            tv.setTextSize(15);
        }
        tv.setText(title);
        return v;
    }

    /**
     * 设置标题状态
     */
    private void setTitleSate() {
        // The top padding equals the status bar height, so the title content sits below the status
        // bar.
        titleView.setPadding(0, CommonUtil.getStatusBarHeight(getActivity()), 0, 0);
    }


    /**
     * viewpage适配器
     */
    class SamplePagerAdapter extends FragmentPagerAdapter {
        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
            // child fragment manager, so each page creates a new instance at that point.
            if (position == 0) {
                return DailyBurstListFragment.getInstance();
            } else {
                materialListFragment = (MaterialListFragment) MaterialListFragment.getInstance();
                return materialListFragment;

            }
        }

        @Override
        public int getCount() {
            // One page per tab title.
            return tabItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItem[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_find;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent loginStatusEvent) {

    }
}
