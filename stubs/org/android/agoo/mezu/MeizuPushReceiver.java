// plain stand-in: Meizu push channel receiver base; hands the text of a received message to
// onMessage, which a subclass may override.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        if (message != null) {
            onMessage(context, message);
        }
    }

    protected void onMessage(Context context, String message) {
    }
}
