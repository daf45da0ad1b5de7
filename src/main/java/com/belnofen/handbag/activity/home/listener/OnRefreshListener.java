/*
 * Callbacks for a refresh: start, refresh, error message, and end.
 */
package com.belnofen.handbag.activity.home.listener;

public interface OnRefreshListener {

    void onStart();

    void onRefresh();

    void onError(String msg);

    void onEnd();

}
