/*
 * Connects HomeActView's @BindView fields to their views by id, and clears them again. The
 * constructor looks up each of the fifteen ids in source and casts the view to the field's type;
 * unbind nulls the same fields. ButterKnife.bind(this) in HomeActView finds this class by its
 * name, so each id and type here must match the annotated field.
 */
package com.belnofen.handbag.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.belnofen.handbag.R;

public class HomeActView_ViewBinding implements Unbinder {
  private HomeActView target;

  @UiThread
  public HomeActView_ViewBinding(HomeActView target) {
    // In this single-argument form, the view itself is both the target and the tree searched for
    // ids.
    this(target, target);
  }

  @UiThread
  public HomeActView_ViewBinding(HomeActView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is of another
    // type, and the message names the field. A layout without one of these views therefore fails
    // at bind time rather than at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", CountdownView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.itemIvLeft = Utils.findRequiredViewAsType(source, R.id.item_iv_left, "field 'itemIvLeft'", ImageView.class);
    target.itemTvLeft = Utils.findRequiredViewAsType(source, R.id.item_tv_left, "field 'itemTvLeft'", TextView.class);
    target.itemIvRight = Utils.findRequiredViewAsType(source, R.id.item_iv_right, "field 'itemIvRight'", ImageView.class);
    target.itemTvRight = Utils.findRequiredViewAsType(source, R.id.item_tv_right, "field 'itemTvRight'", TextView.class);
    target.itemLeft = Utils.findRequiredViewAsType(source, R.id.item_left, "field 'itemLeft'", RelativeLayout.class);
    target.itemRight = Utils.findRequiredViewAsType(source, R.id.item_right, "field 'itemRight'", RelativeLayout.class);
    target.tvPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_price_left, "field 'tvPriceLeft'", TextView.class);
    target.llPriceLeft = Utils.findRequiredViewAsType(source, R.id.ll_price_left, "field 'llPriceLeft'", LinearLayout.class);
    target.tvPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_price_right, "field 'tvPriceRight'", TextView.class);
    target.llPriceRight = Utils.findRequiredViewAsType(source, R.id.ll_price_right, "field 'llPriceRight'", LinearLayout.class);
    target.tvPriceLeftImg = Utils.findRequiredViewAsType(source, R.id.tv_price_left_img, "field 'tvPriceLeftImg'", TextView.class);
    target.tvPriceRightImg = Utils.findRequiredViewAsType(source, R.id.tv_price_right_img, "field 'tvPriceRightImg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActView target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.countDownView = null;
    target.tvSubTitle = null;
    target.itemIvLeft = null;
    target.itemTvLeft = null;
    target.itemIvRight = null;
    target.itemTvRight = null;
    target.itemLeft = null;
    target.itemRight = null;
    target.tvPriceLeft = null;
    target.llPriceLeft = null;
    target.tvPriceRight = null;
    target.llPriceRight = null;
    target.tvPriceLeftImg = null;
    target.tvPriceRightImg = null;
  }
}
