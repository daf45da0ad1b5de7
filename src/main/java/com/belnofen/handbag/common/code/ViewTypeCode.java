package com.belnofen.handbag.common.code;

/**
 * 界面操作code
 */
public class ViewTypeCode {

    /**
     * 重置
     */
    public final static int RESET= 1;
    /**
     * 更新
     */
    public final static int UPDATE = 2;
}
