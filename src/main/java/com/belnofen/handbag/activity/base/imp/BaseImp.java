/*
 * Screen contract: layout id plus data, view and listener setup hooks.
 */
package com.belnofen.handbag.activity.base.imp;

/**
 * 基类接口
 */

public interface BaseImp {

    int getContentView();

    void init();

    void initView();

    void initListener();
}
