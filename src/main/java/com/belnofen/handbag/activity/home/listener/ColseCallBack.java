/*
 * Single callback a dialog fires on close, used here to chain popups.
 */
package com.belnofen.handbag.activity.home.listener;

public interface ColseCallBack {
    void close();
}
