/*
 * Fills the eight view fields of a sale-list row holder from its row layout, and clears them
 * again. The constructor looks each view up by id under the given root and casts it to the field's
 * type. unbind detaches the holder, nulls every field, and works only once per binding.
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

public class TodayGoodSaleFragment$TodayGoodSaleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TodayGoodSaleFragment.TodayGoodSaleAdapter.ViewHolder target;

  @UiThread
  public TodayGoodSaleFragment$TodayGoodSaleAdapter$ViewHolder_ViewBinding(TodayGoodSaleFragment.TodayGoodSaleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type. The quoted
    // field name goes into that error message.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvCouponsValue = Utils.findRequiredViewAsType(source, R.id.tv_coupons_value, "field 'tvCouponsValue'", TextView.class);
    target.tvCouponsAmount = Utils.findRequiredViewAsType(source, R.id.tv_coupons_amount, "field 'tvCouponsAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayGoodSaleFragment.TodayGoodSaleAdapter.ViewHolder target = this.target;
    // A second unbind call finds the target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.ivTop = null;
    target.tvTitle = null;
    target.tvDes = null;
    target.tvMoney = null;
    target.tvSaleNum = null;
    target.tvCouponsValue = null;
    target.tvCouponsAmount = null;
  }
}
