/*
 * Drives the app screen by screen inside Robolectric, with one test method walking a stack of live
 * activities. After each launch it advances the main looper and captures every root window not
 * seen before. It then reads the top activity's next started intent to grant a permission request,
 * follow a new activity or pop a finished one. Static helpers pump the looper, read the window
 * list by reflection and render a view to a file.
 */
package com.belnofen.handbag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host, not a test: run with the README's start command. It starts the backend stand-in, installs the app
 * (its permissions granted), launches the manifest's launcher activity and follows the activities each one
 * starts, as the system would, writing a PNG of every new window each screen shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants everything the manifest requests before any activity starts.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher activity the package manager resolves.
        Intent intent = launch.setClassName(app, found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        Deque<Activity> stack = new ArrayDeque<>();
        Set<View> shown = new HashSet<>();
        // Stops after 12 launched activities, or when no further activity is started.
        for (int step = 1; intent != null && step <= 12; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible; it
            // then goes on top of the stack.
            stack.push(Robolectric.buildActivity(type, intent).setup().get());
            run(5000);
            int n = 0;
            for (View root : windows()) {
                // Windows are compared by root view identity, so each step writes only windows
                // opened since earlier steps, such as new dialogs.
                if (!shown.add(root)) continue;
                // The first new window gets no suffix and later ones get -2, -3. At step 3 in
                // MainActivity they become 03-MainActivity.png, then 03-MainActivity-2.png.
                write(root, new File(dir, String.format("%02d-%s%s.png", step, type.getSimpleName(), n++ == 0 ? "" : "-" + n)));
            }
            intent = null;
            while (intent == null && !stack.isEmpty()) {
                Activity top = stack.peek();
                ShadowActivity shadow = shadowOf(top);
                Intent started = shadow.getNextStartedActivity();
                if (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                    // the system's permission dialog, answered "allow"
                    ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    // A results array of zeros reports every permission as granted, since
                    // PERMISSION_GRANTED is 0.
                    top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                    run(500);
                } else if (started != null) {
                    intent = started;
                } else if (top.isFinishing()) {
                    stack.pop();
                    run(500);
                } else {
                    // The top activity is alive and started nothing, so the walk ends.
                    break;
                }
            }
            System.out.println("[host] " + type.getSimpleName() + " shown; next: " + intent);
        }
    }

    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each slice advances the paused main looper's clock by 20 ms and also sleeps 20 ms of
            // real time, so both posted delays and real-time work make progress.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        // mViews is a hidden field holding the root view of every window currently added.
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    private static void write(View root, File file) throws Exception {
        // Windows not yet laid out have no size and are skipped, since createBitmap rejects zero
        // dimensions.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] wrote " + file);
    }
}
