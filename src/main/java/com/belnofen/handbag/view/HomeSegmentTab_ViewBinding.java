/*
 * Connects HomeSegmentTab's container and rlSmile fields to their views by id for
 * ButterKnife.bind, and clears both in unbind.
 */
package com.belnofen.handbag.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

public class HomeSegmentTab_ViewBinding implements Unbinder {
  private HomeSegmentTab target;

  @UiThread
  public HomeSegmentTab_ViewBinding(HomeSegmentTab target) {
    this(target, target);
  }

  @UiThread
  public HomeSegmentTab_ViewBinding(HomeSegmentTab target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from source, so the tab layout must contain container
    // and rl_smile.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.rlSmile = Utils.findRequiredViewAsType(source, R.id.rl_smile, "field 'rlSmile'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSegmentTab target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.rlSmile = null;
  }
}
