/*
 * Callback that receives the BrandsModel of a tapped brand cell.
 */
package com.belnofen.handbag.activity.super_in.listener;

import com.belnofen.handbag.model.BrandsModel;

public interface OnItemClickListener {

    void onItemClick(BrandsModel brandsModel);

}
