/*
 * Binds and unbinds the close text of NoCopyGoodsDialog through ButterKnife's Unbinder. The
 * constructor finds tv_close in the given view and throws if it is missing or is not a TextView.
 * unbind clears both the field and the target.
 */
package com.belnofen.handbag.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

public class NoCopyGoodsDialog_ViewBinding implements Unbinder {
  private NoCopyGoodsDialog target;

  @UiThread
  public NoCopyGoodsDialog_ViewBinding(NoCopyGoodsDialog target, View source) {
    this.target = target;

    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoCopyGoodsDialog target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
  }
}
