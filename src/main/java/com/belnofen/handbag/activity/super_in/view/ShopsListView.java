/*
 * Titled four-column brand grid built on ListRelativeLayoutView, whose recyclerView, listAdapter
 * and context it uses. init computes the cell width from the screen. initView builds the adapter
 * with images of that size and forwards taps to an OnItemClickListener. setData replaces the shown
 * brands and sets or hides the title row.
 */
package com.belnofen.handbag.activity.super_in.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.super_in.adpater.ItemShopsListAdapter;
import com.belnofen.handbag.activity.super_in.listener.OnItemClickListener;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.model.BrandsModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.view.ListRelativeLayoutView;

import java.util.List;

public class ShopsListView extends ListRelativeLayoutView {

    private RelativeLayout title_view;

    private TextView title_Tv;

    private int imageWidth;

    private OnItemClickListener listener = null;

    public ShopsListView(Context context) {
        super(context);
    }

    public ShopsListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setData(List<BrandsModel> data) {
        setData(data, null);
    }

    /**
     * A null list hides the whole view and leaves the current items, while an empty list keeps the
     * view and empties the grid. Nothing here sets the view back to VISIBLE after a null call.
     */
    public void setData(List<BrandsModel> data, String title) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            title_view.setVisibility(VISIBLE);
            title_Tv.setText(title);
        } else {
            title_view.setVisibility(GONE);
        }
        // Clearing first makes each call replace the items rather than append to them.
        listAdapter.clear();
        listAdapter.addAll(data);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void init() {
        Point point = CommonUtil.getScreenProperty(context);
        if (point != null) {
            // Cell width is (screen width - 44dp) / 4, left at 0 if the screen size is unknown.
            imageWidth = (point.x - CommonUtil.dip2px(44)) / 4;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.view_shops_list;
    }

    @Override
    public void initView() {
        title_view = findViewById(R.id.title_view);
        title_Tv = findViewById(R.id.title_tv);
        recyclerView.setFocusableInTouchMode(false);
        initRecyclerView(RecyclerViewCode.GRID, 4);
        // Reads imageWidth, so init must have run before this point for the images to get a real
        // size.
        listAdapter = new ItemShopsListAdapter(context, RequestOptionsUtil.getOptions(context, new int[]{imageWidth, imageWidth}, 0));
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener is read at tap time, so setOnItemClickListener works whether called
                // before or after initView; with none set, taps are ignored.
                if (listener != null) {
                    BrandsModel brandsModel = (BrandsModel) listAdapter.getItem(position);
                    listener.onItemClick(brandsModel);
                }
            }
        });
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(CommonUtil.getDividerItemDecoration(context, 1));
        recyclerView.addItemDecoration(CommonUtil.getDividerItemDecoration(context, 0));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
