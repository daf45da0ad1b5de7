/*
 * Receives the tapped page view, its data item and its position.
 */
package com.belnofen.handbag.view.banner.callback;

import android.view.View;

/**
 * Banner 页面点击回调
 */
public interface OnClickBannerListener<V extends View, T> {
    void onClickBanner(V view, T data, int position);
}
