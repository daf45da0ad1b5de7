/*
 * Binds and unbinds the close image of GoodsHowDialog through ButterKnife's Unbinder. The
 * constructor looks up iv_close in the given view and throws if it is missing or is not an
 * ImageView. unbind clears both the field and the target.
 */
package com.belnofen.handbag.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

public class GoodsHowDialog_ViewBinding implements Unbinder {
  private GoodsHowDialog target;

  @UiThread
  public GoodsHowDialog_ViewBinding(GoodsHowDialog target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsHowDialog target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
  }
}
