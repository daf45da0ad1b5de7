/*
 * Page fragment that shows one subcategory's brands in a four-column grid and stretches the
 * hosting ViewPager to fit them. getInstance packs the brand list into the arguments, and init
 * reads it back and works out the cell width from the screen width. initView builds the grid and,
 * when there are brands, sets the pager's height. setViewPage must be called before the view is
 * built, since the height step writes to that pager.
 */
package com.belnofen.handbag.activity.super_in.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.super_in.adpater.ItemShopsListAdapter;
import com.belnofen.handbag.model.BrandsModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseListFragment {

    private RecyclerView recyclerView;

    private ViewPager viewPage;

    private ItemShopsListAdapter listAdapter = null;

    private int imageWidth;

    private List<BrandsModel> brands = null;

    public static Fragment getInstance(int position, List<BrandsModel> data) {

        TabFragment fragment = new TabFragment();

        Bundle args = new Bundle();

        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        ArrayList<BrandsModel> dataList = (ArrayList<BrandsModel>) data;

        args.putParcelableArrayList("BUNDLE_DATA", dataList);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void init() {
        brands = getArguments().getParcelableArrayList("BUNDLE_DATA");
        Point point = CommonUtil.getScreenProperty(getActivity());
        if (point != null) {
            // Screen width minus 44dp of margins, split over four columns. For example, 1080px
            // wide at 3x density gives (1080 - 132) / 4 = 237px. If the screen size is
            // unavailable, imageWidth stays 0.
            imageWidth = (point.x - CommonUtil.dip2px(44)) / 4;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.view_shops_tab_list;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.white);
        listAdapter = new ItemShopsListAdapter(getActivity(), RequestOptionsUtil.getOptions(getActivity(), new int[]{imageWidth, imageWidth}, 0));
        recyclerView.setAdapter(listAdapter);
        // With no brands the grid stays empty, and neither the dividers nor the pager height are
        // set.
        if (brands == null || brands.size() < 1) return;
        listAdapter.addAll(brands);
        listAdapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(CommonUtil.getDividerItemDecoration(getContext(), 1));
        recyclerView.addItemDecoration(CommonUtil.getDividerItemDecoration(getContext(), 0));
        reckonViewPageHeihgt(brands);
    }

    /**
     * Rounds the brand count up to whole rows of four and gives each row 111dp. For example, 10
     * brands make 2 full rows plus 1 partial, so the height is 3 × 111dp. Requires setViewPage to
     * have been called, or the pager dereference throws.
     */
    private void reckonViewPageHeihgt(List<BrandsModel> brands) {
        int eachLinesNumber = 4;
        int block = brands.size() / eachLinesNumber;
        block += ((brands.size() % eachLinesNumber != 0) ? 1 : 0);
        int height = block * CommonUtil.dip2px(111);
        viewPage.getLayoutParams().height = height;
    }

    public void setViewPage(ViewPager viewPage) {
        this.viewPage = viewPage;
    }
}
