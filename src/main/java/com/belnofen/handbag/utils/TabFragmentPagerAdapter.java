/*
 * Feeds a ViewPager from a caller-owned list of Fragment objects; getItem and getCount read that
 * list each time they are called.
 */
package com.belnofen.handbag.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器。持有调用方的列表本身，列表就地修改后调用 notifyDataSetChanged 即可。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so every position below getCount must stay valid in the
     * caller's list.
     */
    private final List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
