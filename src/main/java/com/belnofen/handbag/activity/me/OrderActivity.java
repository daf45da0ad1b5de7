/*
 * Order screen with three OrderFragment tabs, created with arguments 0, 2 and 3, and titled from
 * MeHelp's tab array. The pager's page count comes from the title array, while the pages come from
 * the three-element fragment list, so both must have the same length and order. activityFinish
 * ends the screen with result code 300 for the activity that started it.
 */
package com.belnofen.handbag.activity.me;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.me.fragment.OrderFragment;
import com.belnofen.handbag.activity.me.help.MeHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
@SuppressLint("Registered")
public class OrderActivity extends BaseListActivity {
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private String[] tabItem = null;
    private List<OrderFragment> fragmentList = null;

    @Override
    public void onClick(View view) {
        // The title's left image closes the screen.
        if (view.getId() == R.id.title_left_image) {
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_black);
        setTitleText(R.string.label_order);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);

        initTabs();
        initListener();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void init() {

    }

    private void initTabs() {
        fragmentList = new ArrayList<>();
        // getInstance's result is cast to OrderFragment so it fits the typed list; tab order
        // follows insertion order.
        fragmentList.add((OrderFragment) OrderFragment.getInstance(0));
        fragmentList.add((OrderFragment) OrderFragment.getInstance(2));
        fragmentList.add((OrderFragment) OrderFragment.getInstance(3));

        // Titles must be loaded before the adapter is set, because getCount reads tabItem and
        // would throw if it were still null.
        tabItem = MeHelp.getInstens().getTabs();
        // With three pages, a limit of 2 keeps all three fragments alive from any position.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    class SamplePagerAdapter extends FragmentPagerAdapter {
        SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already stored for the
            // position, so restored fragments take precedence over list entries.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return tabItem.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItem[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public void activityFinish() {
        // Result code 300 lets the activity that started this one for a result tell this exit
        // apart from a plain back press.
        setResult(300);
        finish();
    }
}
