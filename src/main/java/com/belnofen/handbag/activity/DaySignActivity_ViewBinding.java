/*
 * Fills DaySignActivity's eight view fields and wires the tv_rule click to onViewClicked, looking
 * each view up by id in a source view. unbind clears the fields and removes the click listener,
 * and works once per instance.
 */
package com.belnofen.handbag.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyachi.stepview.HorizontalStepView;
import com.belnofen.handbag.R;

public class DaySignActivity_ViewBinding implements Unbinder {
  private DaySignActivity target;

  /**
   * Keeps the tv_rule view so unbind can remove its listener later.
   */
  private View view2131297416;

  @UiThread
  public DaySignActivity_ViewBinding(DaySignActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DaySignActivity_ViewBinding(final DaySignActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source or the view has a different type.
    target.tvCoin1 = Utils.findRequiredViewAsType(source, R.id.tv_coin_1, "field 'tvCoin1'", TextView.class);
    target.tvNowCoin1 = Utils.findRequiredViewAsType(source, R.id.tv_now_coin_1, "field 'tvNowCoin1'", TextView.class);
    target.tvCoin2 = Utils.findRequiredViewAsType(source, R.id.tv_coin_2, "field 'tvCoin2'", TextView.class);
    target.tvNowCoin2 = Utils.findRequiredViewAsType(source, R.id.tv_now_coin_2, "field 'tvNowCoin2'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.title_left_image, "field 'titleLeftImage'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onViewClicked'");
    view2131297416 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DaySignActivity target = this.target;
    // Fails on a second call because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoin1 = null;
    target.tvNowCoin1 = null;
    target.tvCoin2 = null;
    target.tvNowCoin2 = null;
    target.stepView = null;
    target.ll = null;
    target.titleLeftImage = null;
    target.scrollView = null;

    // Removing the listener stops the tv_rule view from holding the activity through it after
    // unbinding.
    view2131297416.setOnClickListener(null);
    view2131297416 = null;
  }
}
