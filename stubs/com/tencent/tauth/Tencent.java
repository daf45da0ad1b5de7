// plain stand-in: Tencent QQ open SDK; QQ is not installed here, so every share reports an error
// to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    public static final int NOT_INSTALLED = -1;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(NOT_INSTALLED, "QQ 未安装", null));
        }
    }
}
