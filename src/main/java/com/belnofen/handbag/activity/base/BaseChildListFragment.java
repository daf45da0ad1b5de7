package com.belnofen.handbag.activity.base;

/**
 * 子列表Fragment
 */
public abstract class BaseChildListFragment extends BaseListFragment {
}
