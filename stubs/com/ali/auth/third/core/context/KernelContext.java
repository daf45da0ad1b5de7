// plain stand-in: Ali auth KernelContext; holds the application context that the app sets at start.
package com.ali.auth.third.core.context;

import android.content.Context;

public class KernelContext {
    public static Context context;

    public static Context getApplicationContext() {
        return context;
    }
}
