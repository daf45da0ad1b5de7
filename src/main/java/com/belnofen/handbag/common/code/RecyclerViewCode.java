package com.belnofen.handbag.common.code;

/**
 * 列表布局类型code
 */
public class RecyclerViewCode {

    /**
     * 网格布局
     */
    public final static int GRID = 1;
    /**
     * 列表布局
     */
    public final static int LIST = 2;
}
