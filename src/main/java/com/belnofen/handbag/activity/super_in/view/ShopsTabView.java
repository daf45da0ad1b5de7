/*
 * Frame view holding a TabLayout and a ViewPager with one page per subcategory of a SuperInModel;
 * the constructors inflate layout_super_in_tab. setData stores the model and, if it has
 * subcategories, attaches a pager adapter. That adapter's pages are TabFragments of each
 * subcategory's brands, and tab titles come from the category names. Each page gets this view's
 * pager so it can set the pager's height for its rows.
 */
package com.belnofen.handbag.activity.super_in.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.home.listener.PageClickListener;
import com.belnofen.handbag.activity.super_in.fragment.SuperInFragment;
import com.belnofen.handbag.activity.super_in.fragment.TabFragment;
import com.belnofen.handbag.model.BrandsModel;
import com.belnofen.handbag.model.SuperInModel;
import com.belnofen.handbag.model.SuperInsubCategory;
import com.belnofen.handbag.view.tab.TabLayout;

import java.util.List;

public class ShopsTabView extends FrameLayout {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private String[] tabItem = null;

    private SuperInModel data = null;

    private Context context;

    private PageClickListener listener = null;

    public ShopsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ShopsTabView(Context context) {
        this(context, null);
    }

    public ShopsTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The model is stored even when it has no subcategories, but tabs are built only for a
     * non-empty list.
     */
    public void setData(SuperInModel data) {
        this.data = data;
        if (data == null || data.getSubCategorys() == null || data.getSubCategorys().size() < 1)
            return;
        initTabs();
    }

    public void initView() {
        inflate(context, R.layout.layout_super_in_tab, this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * Pages are child fragments of the fragment returned by SuperInFragment.getFragment(), so that
     * fragment must be attached when tabs are built, or getChildFragmentManager throws.
     */
    private void initTabs() {
        // Set up the ViewPager with the sections adapter.
        viewPager.setAdapter(new SamplePagerAdapter(SuperInFragment.getFragment().getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setPageClickListener(PageClickListener listener) {
        this.listener = listener;
    }

    class SamplePagerAdapter extends FragmentPagerAdapter {


        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
         * newly made page receives the pager before it is added and its view is built.
         */
        @Override
        public Fragment getItem(int position) {
            List<BrandsModel> brands = data.getSubCategorys().get(position).getBrands();
            Fragment fragment = TabFragment.getInstance(position, brands);
            TabFragment tabFragment = (TabFragment) fragment;
            tabFragment.setViewPage(viewPager);
            return fragment;
        }

        /**
         * Reads data without a null check and relies on setData having checked data and its list
         * before the adapter was attached.
         */
        @Override
        public int getCount() {
            return data.getSubCategorys().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SuperInsubCategory subCategory = data.getSubCategorys().get(position);
            return subCategory.getCategoryName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Sets only a minimum, so the pager can still grow taller than height.
     */
    public void height(int height) {
        viewPager.setMinimumHeight(height);
    }
}
