package com.belnofen.handbag.view.banner.callback;

import android.view.View;

/**
 * 把第 position 条数据绑定到 Banner 的页面视图上
 */
public interface BindViewCallBack<V extends View, T> {
    void bindView(V itemView, T data, int position);
}
