/*
 * A category goods fragment that only provides the fragment_goods_sort layout. Its init and
 * initView are empty, and getInstance returns a new instance without storing the category it is
 * given.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.content.Context;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.model.CategoryModel;

/**
 * Description:商品分类
 */
public class GoodsClassifyFragment  extends BaseListFragment{



    public static GoodsClassifyFragment getInstance(CategoryModel category) {
        return new GoodsClassifyFragment();
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_goods_sort;
    }


}
