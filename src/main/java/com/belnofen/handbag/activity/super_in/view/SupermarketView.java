/*
 * Same tabbed brand section as SuperStoreView, but each tab uses a custom text view from tab_text
 * that is restyled on selection. A selected tab shows 20sp text in colorRedTextOne, and an
 * unselected one 16sp in colorGray. The selected tab's brands are loaded into the ShopsListView,
 * whose item taps go to the listener set here.
 */
package com.belnofen.handbag.activity.super_in.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.super_in.listener.OnItemClickListener;
import com.belnofen.handbag.model.SuperInModel;
import com.belnofen.handbag.model.SuperInsubCategory;
import com.belnofen.handbag.view.ListRelativeLayoutView;

public class SupermarketView extends ListRelativeLayoutView {

    private TabLayout tabLayout;

    private TextView titleTv;

    private ShopsListView shopsListView;

    private SuperInModel data = null;

    public SupermarketView(@NonNull Context context) {
        super(context, null);
    }

    public SupermarketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SupermarketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentView() {
        return R.layout.view_supermarket;
    }


    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        titleTv = findViewById(R.id.title_tv);
        shopsListView = findViewById(R.id.shopsListView);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                shopsListView.setData(data.getSubCategorys().get(tab.getPosition()).getBrands());
                // The custom view is the root returned by getTabView, so the tab_text layout's
                // root must be a TextView, or this cast throws.
                TextView textView = (TextView) tab.getCustomView();
                // setTextSize(float) takes scaled pixels (sp).
                textView.setTextSize(20);
                textView.setTextColor(context.getResources().getColor(R.color.colorRedTextOne));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextSize(16);
                textView.setTextColor(context.getResources().getColor(R.color.colorGray));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTab() {
        // Under six categories the tabs share the width; for example, 5 give MODE_FIXED and 6 give
        // MODE_SCROLLABLE.
        if (data.getSubCategorys().size() < 6) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (SuperInsubCategory category : data.getSubCategorys()) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = getTabView(category.getCategoryName());
            // Set before addTab because adding the first tab selects it, and onTabSelected reads
            // the custom view right away.
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
    }

    private View getTabView(String title) {
        // Inflated without a parent; the TabLayout attaches it through setCustomView. Tabs keep
        // the layout's own text style until first selected or unselected.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_text, null);
        TextView textView = view.findViewById(R.id.tab_title_tv);
        textView.setText(title);
        return view;
    }

    public void setData(SuperInModel data) {
        if (null == data) {
            setVisibility(GONE);
            return;
        }
        // Stored before initTab because the selection callback fired by the first added tab reads
        // data.
        this.data = data;
        titleTv.setText(data.getCategoryName());
        initTab();
    }

    /**
     * Only takes effect once initView has found shopsListView; earlier calls are dropped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (shopsListView != null) {
            shopsListView.setOnItemClickListener(listener);
        }
    }
}
