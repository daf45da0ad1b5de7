/*
 * Tencent QQ UI listener whose complete, error and cancel handlers do nothing, so every outcome is
 * ignored.
 */
package com.belnofen.handbag.callback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
