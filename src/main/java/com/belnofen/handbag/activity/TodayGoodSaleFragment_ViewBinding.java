/*
 * Fills the fragment's list and refresh-layout fields from its root view and clears them on
 * unbind. Each lookup throws if the id is missing or has the wrong type. unbind nulls both fields
 * and throws if called a second time.
 */
package com.belnofen.handbag.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TodayGoodSaleFragment_ViewBinding implements Unbinder {
  private TodayGoodSaleFragment target;

  @UiThread
  public TodayGoodSaleFragment_ViewBinding(TodayGoodSaleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayGoodSaleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
