/*
 * Looks up the recycler view in the given root and assigns it to the fragment's field; unbind
 * clears that field again.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

/**
 * Connects HomeListFragment's annotated list to its field; ButterKnife.bind in initView creates it.
 */
public class HomeListFragment_ViewBinding implements Unbinder {
  private HomeListFragment target;

  @UiThread
  public HomeListFragment_ViewBinding(HomeListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
