/*
 * A view binder for GoodsChoiceListFragment. The constructor looks up five required views in the
 * inflated layout and stores them in the fragment's fields. unbind clears those fields and drops
 * the fragment reference, so a binder can be unbound only once.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.home.view.HomeHeadView;
import com.belnofen.handbag.view.HomeSegmentTab;
import com.belnofen.handbag.view.NoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodsChoiceListFragment_ViewBinding implements Unbinder {
  private GoodsChoiceListFragment target;

  @UiThread
  public GoodsChoiceListFragment_ViewBinding(GoodsChoiceListFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.homeHeadView = Utils.findRequiredViewAsType(source, R.id.home_head_view, "field 'homeHeadView'", HomeHeadView.class);
    target.homeSegmentTab = Utils.findRequiredViewAsType(source, R.id.home_segment_tab, "field 'homeSegmentTab'", HomeSegmentTab.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'viewPager'", NoScrollViewPager.class);
    target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollview'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsChoiceListFragment target = this.target;
    // A second unbind call throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeHeadView = null;
    target.homeSegmentTab = null;
    target.viewPager = null;
    target.nestedScrollview = null;
    target.refreshLayout = null;
  }
}
