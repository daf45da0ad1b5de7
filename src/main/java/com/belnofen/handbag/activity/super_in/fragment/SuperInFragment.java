/*
 * Holds the most recently constructed instance in a static field, which getFragment returns; it is
 * null until one exists.
 */
package com.belnofen.handbag.activity.super_in.fragment;

import android.support.v4.app.Fragment;

/**
 * 超级入口页: ShopsTabView 的品牌分页放在当前这个页面的子 FragmentManager 里
 */
public class SuperInFragment extends Fragment {

    private static SuperInFragment fragment;

    public SuperInFragment() {
        fragment = this;
    }

    public static Fragment getFragment() {
        return fragment;
    }
}
