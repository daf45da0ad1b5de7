/*
 * Builds a home screen with a header, a segment tab and a pager of per-tab list fragments, all
 * inside a nested scroll view that supports pull-to-refresh. initView binds the views, starts the
 * banner request and attaches a pager adapter to fragmentList, which updateTab later fills from
 * the response's subject banner list. When the scroll view reaches its bottom, the selected tab's
 * HomeListFragment is asked to load more. A failed request shows a toast and is passed to the
 * listener from setRefreshListener; onError calls that listener directly, so it has to be set
 * before any request can fail.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.home.listener.OnRefreshListener;
import com.belnofen.handbag.activity.home.view.HomeHeadView;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.HomeBannerInfo;
import com.belnofen.handbag.model.SegmentTab;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.TabFragmentPagerAdapter;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.HomeSegmentTab;
import com.belnofen.handbag.view.NoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsChoiceListFragment extends BaseListFragment {

  @BindView(R.id.home_head_view)
  HomeHeadView homeHeadView;
  @BindView(R.id.home_segment_tab)
  HomeSegmentTab homeSegmentTab;
  @BindView(R.id.frame_layout)
  NoScrollViewPager viewPager;
  @BindView(R.id.nested_scrollview)
  NestedScrollView nestedScrollview;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;
  /**
   * The pager adapter holds this same list, so updateTab clears and refills it in place and then
   * notifies the adapter instead of replacing the list.
   */
  private List<Fragment> fragmentList;
  private TabFragmentPagerAdapter pagerAdapter;

  private OnRefreshListener onRefreshListener = null;

  public static GoodsChoiceListFragment getInstance() {
    return new GoodsChoiceListFragment();
  }

  @Override
  public void init() {
    fragmentList = new ArrayList<>();
  }

  @Override
  public void initView() {
    ButterKnife.bind(this, rootView);
    // The success callback's updateTab uses pagerAdapter, which is only created below, so this
    // works only because the response is delivered after initView has finished.
    getInfoTemplate(false);
    viewPager.setFocusable(false);
    pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
    viewPager.setAdapter(pagerAdapter);
    // Keeps up to three pages on each side of the current one alive, so switching tabs does not
    // recreate nearby list fragments.
    viewPager.setOffscreenPageLimit(3);
    homeSegmentTab.bindViewPager(viewPager);

    viewPager.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Each page switch shows the progress dialog and hides it on a fixed 800 ms timer, whether
        // or not the new page has finished loading.
        viewPager.resetHeight(position);
        //延时
        showProgressDialog(getActivity());
        viewPager.postDelayed(() -> hideProgressDialog(), 800);
      }
    });
    //嵌套的scrollview滚动监听
    nestedScrollview.post(() ->
        nestedScrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
          // The listener is added in a post so the scroll view is attached first. The bottom is
          // reached when the scroll offset plus the viewport height equals the content height, for
          // example 1200 + 800 == 2000.
          View child = nestedScrollview.getChildAt(0);
          int height = child.getHeight();
          // The size check stops get from throwing when no tabs exist yet or the selected position
          // is past the end of fragmentList.
          if (scrollY + nestedScrollview.getHeight() == height && homeSegmentTab.getNowSelectedPos() < fragmentList.size()) {
            ((HomeListFragment) fragmentList.get(homeSegmentTab.getNowSelectedPos())).getChoiceList(false);
          }
        }));
    //刷新
    refreshLayout.setOnRefreshListener(refreshLayout -> getInfoTemplate(true));
  }

  //加载数据
  public void getInfoTemplate(final boolean isRefresh) {
    HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_HOEM_BANNER, new JsonCallback<ResponseData<HomeBannerInfo>>() {
      @Override
      public void onSuccess(Response<ResponseData<HomeBannerInfo>> response) {
        refreshLayout.finishRefresh();
        // The header is updated on every success, both on the first load and on a refresh.
        homeHeadView.setData(response.body().getData());
        // Only the first load builds tabs and pages; a refresh updates the header and keeps the
        // existing pages and their state, or builds them when the first load failed.
        if (!isRefresh || fragmentList.isEmpty()) {
          homeSegmentTab.setData(response.body().getData().getSubjectBannerList());
          updateTab(response.body().getData().getSubjectBannerList());
        }
      }

      @Override
      public void onError(Response<ResponseData<HomeBannerInfo>> response) {
        super.onError(response);
        refreshLayout.finishRefresh();
        ToastUtil.showToast(getActivity(), CommonUtil.getErrorText(response.getException().getMessage()));
        // This throws if setRefreshListener was never called.
        onRefreshListener.onError(CommonUtil.getErrorText(response.getException().getMessage()));
      }
    });
  }

  /**
   * A null list returns early and leaves the current pages and tabs unchanged. Otherwise every
   * page is rebuilt, one HomeListFragment per tab URL, and each page is given its index and the
   * shared pager.
   */
  private void updateTab(List<SegmentTab> tabList) {
    if (tabList == null) {
      return;
    }
    fragmentList.clear();
    for (int i = 0; i < tabList.size(); i++) {
      HomeListFragment fragment = HomeListFragment.getInstance(tabList.get(i).getUrl());
      fragmentList.add(fragment);
      fragment.setNoScrollViewPager(i, viewPager);
    }

    pagerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public void setRefreshListener(OnRefreshListener onRefreshListener) {
    this.onRefreshListener = onRefreshListener;
  }

  @Override
  public int getContentView() {
    return R.layout.fragment_goods_list;
  }
}
