/*
 * Base for activities showing a paged list in an EasyRecyclerView: a subclass calls
 * initRecyclerView once its layout is set, which picks a linear or two-column grid layout,
 * optionally adds a divider and pull-to-refresh, and hooks the empty view's reload to onRefresh.
 * listPageIndex is the paging state shared with subclasses: onRefresh resets it to 0 and
 * onMoreShow advances it by one.
 */
package com.belnofen.handbag.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.imp.BaseImp;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.view.EmptyView;

public abstract class BaseListActivity extends BaseActivity implements BaseImp, RecyclerArrayAdapter.OnMoreListener, SwipeRefreshLayout.OnRefreshListener {

    public EasyRecyclerView recyclerView = null;

    public RecyclerArrayAdapter listAdapter;

    public EmptyView emptyView = null;

    /**
     * Starts at -1 until the first refresh; for example onRefresh followed by two onMoreShow calls
     * leaves it at 2.
     */
    public int listPageIndex = -1;

    public int listPageSize = 10;

    /**
     * Must be set through setShowEmptyViewLoading before initRecyclerView, since it is read only
     * there.
     */
    public boolean isShowEmptyViewLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化列表View
     *
     * @param hasDivider    是否有分割线
     * @param hasLoadMore   是否可以下拉刷新
     *                      layoutType：0默认类型 ，1GridLayoutManager
     */
    public void initRecyclerView(boolean hasDivider, boolean hasLoadMore) {
        initRecyclerView(hasDivider,hasLoadMore,0);
    }

    /**
     * 初始化列表View
     *
     * @param hasDivider    是否有分割线
     * @param hasLoadMore   是否可以下拉刷新
     * @param layoutType    0默认类型 ，1GridLayoutManager
     */
    public void initRecyclerView(boolean hasDivider, boolean hasLoadMore , int layoutType) {

        // The current layout must contain R.id.recyclerView; the calls below use it without a null
        // check.
        recyclerView = findViewById(R.id.recyclerView);

        // Any layoutType other than RecyclerViewCode.GRID gets a vertical linear list.
        if(layoutType == RecyclerViewCode.GRID){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseListActivity.this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseListActivity.this);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        //设置刷新控件的颜色
        recyclerView.setRefreshingColorResources(R.color.colorAccent);

        //设置是否显示分割线
        if (hasDivider) {

            //单纯只显示默认的分割线
            int color = Color.parseColor("#f1f1f1");
            // A 1-pixel divider in the parsed color, with no left or right padding.
            DividerDecoration itemDecoration = new DividerDecoration(color, 1, 0, 0);
            itemDecoration.setDrawLastItem(true);//是否绘制最后一条分割线
            itemDecoration.setDrawHeaderFooter(false);//是否绘制头尾布局分割线

            recyclerView.addItemDecoration(itemDecoration);
        }

        // hasLoadMore only decides whether pull-to-refresh reaches onRefresh; no load-more
        // listener is set here.
        if (hasLoadMore) {
            //下拉刷新事件
            recyclerView.setRefreshListener(this);
        }

        //显示提示异常界面
        emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
                @Override
                public void reloadListener() {
                    // Tapping reload goes through onRefresh, so it resets the page index exactly
                    // as a pull does.
                    BaseListActivity.this.onRefresh();
                }
            });
            if (isShowEmptyViewLoading) {
                emptyView.showLoading();
            }
        }
    }

    public void setShowEmptyViewLoading(boolean showEmptyViewLoading) {
        isShowEmptyViewLoading = showEmptyViewLoading;
    }

    @Override
    public void onRefresh() {
        listPageIndex = 0;
    }

    @Override
    public void onMoreShow() {
        listPageIndex++;
    }

    @Override
    public void onMoreClick() {

    }

}
