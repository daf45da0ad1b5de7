/*
 * Tests the in-app update flow: MainActivity loads the config that TestBackend serves and asks for
 * UpdateActivity when version code 131 is offered, and UpdateActivity downloads the package, asks
 * for the system's install permission and then starts the installer. updateOffered() and
 * downloadAndAskToInstall() are shared steps, and each drains the recorded starts it reads
 * through, so later reads see only new ones. Before each test, fresh() empties FileProvider's
 * cached roots, grants the storage permissions and sets the skipped version code to 0, so a
 * version skipped in one test is offered again in the next.
 */
package com.belnofen.handbag.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.yanzhenjie.permission.Permission;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    /**
     * Request code that the settings intent for the install permission must carry.
     */
    private static final int INSTALL_PERMISSION = 111;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void fresh() throws Exception {
        // FileProvider keeps the roots of the first test's files folder for the whole JVM
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it is made accessible, read with get(null) and
        // emptied in place.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Storage permissions are granted up front, so the download needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        // Undoes the 131 that the cancel test stores, so each test starts with the offer shown.
        ConfigUtil.getInstance().setSkipVersionCode(0);
    }

    /** MainActivity started with the stand-in's config loaded; the update screen it asked for, or null. */
    private static Intent updateOffered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> ConfigUtil.getInstance().getAppConfigInfo().getVersionCode() == 131);
        // Reads through every recorded start and returns the first one for UpdateActivity, because
        // MainActivity may start other screens as well; records after the match stay queued.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (UpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        Intent offer = updateOffered();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        // The offer intent carries what the screen shows, here version v1.3.1 in the title.
        assertEquals("发现新版本 v1.3.1", text(update, R.id.update_title));
        ShadowActivity shadow = shadowOf(update);
        ShadowActivity.IntentForResult ask = downloadAndAskToInstall(update);
        // RESULT_OK from the permission screen leads straight to the installer intent.
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, null);

        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The installer gets a content URI under the app's FileProvider authority, with read
        // permission granted on it.
        assertEquals("content", apk.getScheme());
        assertEquals("com.belnofen.handbag.provider", apk.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last segment names the downloaded file in the APK cache folder, and its
        // non-zero length shows that bytes were written.
        File saved = new File(CommonUtil.getApkCachePath(), apk.getLastPathSegment());
        assertTrue(saved.length() > 0);
        assertTrue(update.isFinishing());
    }

    /** Update tapped: the download runs to 100% and the system's install permission is asked for (no earlier screen left over). */
    private static ShadowActivity.IntentForResult downloadAndAskToInstall(UpdateActivity update) {
        update.findViewById(R.id.btn_update).performClick();
        // installing from the app needs the system's permission first (the record of started screens is the application's)
        ShadowActivity shadow = shadowOf(update);
        // The AtomicReference lets the lambda keep its match across polls; each poll reads the
        // whole queue, so the last settings request seen is the one kept.
        AtomicReference<ShadowActivity.IntentForResult> ask = new AtomicReference<>();
        TestBackend.await(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.intent.getAction())) {
                    ask.set(next);
                }
            }
            return ask.get() != null;
        });
        // The progress text already reads 100% when the permission is asked, so the download
        // finished first.
        assertEquals(INSTALL_PERMISSION, ask.get().requestCode);
        assertEquals("100%", text(update, R.id.fraction));
        while (shadow.getNextStartedActivity() != null) {
            // the settings screen asked for above, and earlier ones
        }
        return ask.get();
    }

    /** Settings left with back answers "cancelled": the permission granted there still installs. */
    @Test
    public void permissionGrantedInSettingsInstallsThoughSettingsAnswersCancelled() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, updateOffered()).setup().get();
        ShadowActivity.IntentForResult ask = downloadAndAskToInstall(update);
        // The permission is granted on the package manager before the cancelled result arrives, so
        // the screen has to check the permission itself rather than trust the result code.
        shadowOf(update.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(update).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(update).getNextStartedActivity().getAction());
        assertTrue(update.isFinishing());
    }

    @Test
    public void cancelSkipsTheVersionWhichIsNotOfferedAgain() {
        // Cancel stores 131 as the skipped code, and a fresh MainActivity then starts no
        // UpdateActivity.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, updateOffered()).setup().get();
        update.findViewById(R.id.btn_cancel).performClick();
        assertTrue(update.isFinishing());
        assertEquals(131, ConfigUtil.getInstance().getSkipVersionCode());
        assertNull(updateOffered());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        Intent forced = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("BUNDLE_URL", "http://127.0.0.1:1/handbag.apk").putExtra("BUNDLE_TYPE", true).putExtra("BUNDLE_POSITION", 131);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, forced).setup().get();
        // The normal button row is hidden, and back does not close the screen.
        assertEquals(View.GONE, update.findViewById(R.id.btn_update_view).getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());

        // a failed download shows the error and the forced button again
        update.findViewById(R.id.btn_update_force).performClick();
        TestBackend.await(() -> update.getString(R.string.toast_download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_update_force).getVisibility());
        assertFalse(update.isFinishing());
    }
}
