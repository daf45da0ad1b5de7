/*
 * Fills AboutActivity's two view fields from views looked up by id in a source view, and clears
 * them again in unbind; unbind works once per instance.
 */
package com.belnofen.handbag.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * With no source given, views are looked up in the activity's window decor view, so the content
   * view must already be set.
   */
  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // given type.
    target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.title_left_image, "field 'titleLeftImage'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call fails here because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftImage = null;
    target.tvVersion = null;
  }
}
