/*
 * Callback with two no-argument hooks, one for success and one for authorization.
 */
package com.belnofen.handbag.callback;

public interface ShareCallback {
    void onSuccess();

    void onAuth();
}
