/*
 * Fragment counterpart of the list base: initRecyclerView looks up the recycler and empty views
 * under a given parent view, sets a linear or grid layout with a chosen column count, optionally
 * wires pull-to-refresh, and routes the empty view's reload to onRefresh. Paging here is 1-based:
 * listPageIndex starts at 1, onRefresh resets it to 1 and onMoreShow adds one, so a refresh and
 * two more-shows leave it at 3.
 */
package com.belnofen.handbag.activity.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.view.EmptyView;

public abstract class BaseListFragment extends BaseFragment implements RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public EasyRecyclerView recyclerView = null;

    public EmptyView emptyView = null;

    public int listPageIndex = 1;

    public int listPageSize = 10;

    public RecyclerArrayAdapter listAdapter = null;

    /**
     * 初始化列表View
     *
     * @param hasLoadMore 是否可以下拉刷新
     *                    layoutType：0默认类型 ，1GridLayoutManager（两列）
     */
    public void initRecyclerView(View parent, boolean hasLoadMore, int layoutType) {
        // The three-argument form always uses two grid columns; the count is ignored for linear
        // layouts.
        initRecyclerView(parent, hasLoadMore, layoutType, 2);
    }

    /**
     * 初始化列表View
     *
     * @param hasLoadMore  是否可以下拉刷新
     * @param layoutType   0默认类型 ，1GridLayoutManager
     * @param spanCount    Grid列数
     */
    public void initRecyclerView(View parent, boolean hasLoadMore, int layoutType, int spanCount) {

        // parent must contain R.id.recyclerView; it is used below without a null check.
        recyclerView = parent.findViewById(R.id.recyclerView);

        if (layoutType == RecyclerViewCode.GRID) {
            // spanCount must be at least 1, because GridLayoutManager rejects smaller span
            // counts.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

            recyclerView.setLayoutManager(linearLayoutManager);
        }

        //设置刷新控件的颜色
        recyclerView.setRefreshingColorResources(R.color.colorAccent);

        // hasLoadMore only controls the pull-to-refresh listener.
        if (hasLoadMore) {
            //下拉刷新事件
            recyclerView.setRefreshListener(this);
        }

        //显示提示异常界面
        emptyView = parent.findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
                @Override
                public void reloadListener() {
                    BaseListFragment.this.onRefresh();
                }
            });
            // Unlike the activity version, the loading state is always shown here, with no flag to
            // turn it off.
            emptyView.showLoading();
        }
    }

    @Override
    public void onRefresh() {
        listPageIndex = 1;
    }

    @Override
    public void onMoreShow() {
        listPageIndex++;
    }

    @Override
    public void onMoreClick() {

    }
}
