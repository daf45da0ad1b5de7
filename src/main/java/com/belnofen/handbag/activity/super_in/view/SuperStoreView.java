/*
 * Titled brand section with one TabLayout tab per subcategory of a SuperInModel, above a
 * ShopsListView. setData stores the model, sets the title and adds the tabs. Selecting a tab loads
 * that subcategory's brands into the list, and item taps go to the list's listener.
 */
package com.belnofen.handbag.activity.super_in.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.super_in.listener.OnItemClickListener;
import com.belnofen.handbag.model.SuperInModel;
import com.belnofen.handbag.model.SuperInsubCategory;
import com.belnofen.handbag.view.ListRelativeLayoutView;

public class SuperStoreView extends ListRelativeLayoutView {

    private TabLayout tabLayout;

    private TextView titleTv;

    private ShopsListView shopsListView;

    private SuperInModel data = null;


    public SuperStoreView(@NonNull Context context) {
        super(context, null);
    }

    public SuperStoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperStoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentView() {
        return R.layout.view_super_store;
    }


    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        titleTv = findViewById(R.id.title_tv);
        shopsListView = findViewById(R.id.shopsListView);
        // Registered before setData adds any tabs. Adding the first tab to an empty TabLayout
        // selects it and fires this callback, which fills the list without a separate call.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position doubles as the subcategory index, which matches because tabs
                // are added in list order.
                shopsListView.setData(data.getSubCategorys().get(tab.getPosition()).getBrands());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTab() {
        // Fewer than six tabs share the width and six or more scroll; for example, 5 categories
        // give MODE_FIXED and 6 give MODE_SCROLLABLE.
        if (data.getSubCategorys().size() < 6) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (SuperInsubCategory category : data.getSubCategorys()) {
            TabLayout.Tab tab = tabLayout.newTab().setText(category.getCategoryName());
            tabLayout.addTab(tab);
        }
    }

    public void setData(SuperInModel data) {
        if (null == data) {
            setVisibility(GONE);
            return;
        }
        // Must be assigned before initTab, since adding the first tab triggers onTabSelected,
        // which reads data.
        this.data = data;
        titleTv.setText(data.getCategoryName());
        initTab();
    }

    /**
     * Does nothing if called before initView has found shopsListView.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (shopsListView != null) {
            shopsListView.setOnItemClickListener(listener);
        }

    }
}
