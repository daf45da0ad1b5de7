/*
 * Connects the seven annotated view fields of HomeGoodsViewHolder to views found in the item view,
 * and releases them again. The constructor looks up each field by id in source and casts it to the
 * field's type. unbind nulls every field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;
import com.belnofen.handbag.view.card.CardLinearLayout;

public class HomeGoodsListAadpterNew$HomeGoodsViewHolder_ViewBinding implements Unbinder {
  private HomeGoodsListAadpterNew.HomeGoodsViewHolder target;

  @UiThread
  public HomeGoodsListAadpterNew$HomeGoodsViewHolder_ViewBinding(
      HomeGoodsListAadpterNew.HomeGoodsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, when the id is absent
    // or the view has another type.
    target.itemImageIv = Utils.findRequiredViewAsType(source, R.id.item_image_iv, "field 'itemImageIv'", ImageView.class);
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.couponsValueTv = Utils.findRequiredViewAsType(source, R.id.coupons_value_tv, "field 'couponsValueTv'", TextView.class);
    target.bonusAmountTv = Utils.findRequiredViewAsType(source, R.id.bonus_amount_tv, "field 'bonusAmountTv'", TextView.class);
    target.nowPriceTv = Utils.findRequiredViewAsType(source, R.id.now_price_tv, "field 'nowPriceTv'", TextView.class);
    target.itemSaleNumTv = Utils.findRequiredViewAsType(source, R.id.item_sale_num_tv, "field 'itemSaleNumTv'", TextView.class);
    target.goodsRl = Utils.findRequiredViewAsType(source, R.id.goods_rl, "field 'goodsRl'", CardLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGoodsListAadpterNew.HomeGoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as used, which is what the null check above detects on a
    // repeat call.
    this.target = null;

    target.itemImageIv = null;
    target.itemTitleTv = null;
    target.couponsValueTv = null;
    target.bonusAmountTv = null;
    target.nowPriceTv = null;
    target.itemSaleNumTv = null;
    target.goodsRl = null;
  }
}
