/*
 * Single-method callback that hands one value of type T to the code that registered it.
 */
package com.belnofen.handbag.callback;

public interface ObjectCallBack<T> {
    /**
     * 执行操作内容
     */
    void call(T data);
}
