/*
 * Pairs two int resource ids, set once in the constructor with the title first and the icon
 * second. Swapped arguments still compile, because both are int.
 */
package com.belnofen.handbag.model;

/**
 * 我的页菜单项：标题与图标的资源 id。
 */
public class MeItemModel {
    private int titleRes;
    private int iconRes;

    public MeItemModel(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
