/*
 * Checks that a Flyme push message broadcast reaches MeizuReceiver. The package manager must
 * resolve exactly one manifest receiver for it, and the single receiver Robolectric holds for the
 * intent is then run with the payload.
 */
package com.belnofen.handbag.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeizuReceiverTest {

    @Test
    public void pushMessageReachesTheRegisteredReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, so the receiver's intent filter must declare
        // that category too, or the query finds nothing.
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(app.getPackageName()).putExtra("message", "{\"title\":\"新消息\"}");
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(message, 0);
        assertEquals(1, found.size());
        assertEquals(MeizuReceiver.class.getName(), found.get(0).activityInfo.name);
        List<BroadcastReceiver> registered = org.robolectric.Shadows.shadowOf(app).getReceiversForIntent(message);
        assertEquals(1, registered.size());
        // No assertion follows: the test only needs onReceive to return without throwing on this
        // JSON payload.
        registered.get(0).onReceive(app, message);
    }
}
