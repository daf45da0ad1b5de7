/*
 * Connects TodayGoodSaleActivity's back button, tab indicator and pager fields to views in its
 * layout by id, and clears them again on unbind. The one-argument constructor searches the
 * window's decor view, and findRequiredViewAsType fails when a view is missing or of the wrong
 * type, so the layout must contain all three ids. unbind can succeed only once.
 */
package com.belnofen.handbag.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TodayGoodSaleActivity_ViewBinding implements Unbinder {
  private TodayGoodSaleActivity target;

  @UiThread
  public TodayGoodSaleActivity_ViewBinding(TodayGoodSaleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodayGoodSaleActivity_ViewBinding(TodayGoodSaleActivity target, View source) {
    this.target = target;

    target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.title_left_image, "field 'titleLeftImage'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayGoodSaleActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind call sees null.
    this.target = null;

    target.titleLeftImage = null;
    target.magicIndicator = null;
    target.viewpager = null;
  }
}
