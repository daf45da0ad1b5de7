/*
 * Robolectric tests that check which start-up popup each home screen shows against the shared test
 * backend, looking the dialogs up by their fragment tags: the ad, the clipboard dialog, the
 * notification prompt and the privacy consent. Before each test, setUp clears the logged-in user,
 * the PopupManage singleton and the saved popup window state, push time and skipped version code,
 * so state saved in one test cannot hide a popup in the next. Each test then changes that saved
 * state, the login or the notification setting between builds or resumes of an activity, and
 * checks whether the popup appears.
 */
package com.belnofen.handbag.activity.home.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.AboutActivity;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.me.RebPacketActivity;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.dialog.CommonDialog;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ConfigUtil;

import net.grandcentrix.tray.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Start-up popups: the ad from the stand-in, the weekly notification prompt and the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class StartPopupsTest {

    /**
     * One day in milliseconds, 86,400,000. Because of the long literal the product is a long, so
     * offsets such as 8 * DAY can be subtracted from System.currentTimeMillis without narrowing.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; every test here talks to the same backend instance.
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        AccountUtil.getInstance().cleanUserInfo();
        // Dropping the singleton makes the next screen build a fresh PopupManage, so no popup
        // decision held in memory from an earlier test carries over.
        PopupManage.instance = null;
        ConfigUtil.getInstance().setPopWindowState(-1);
        ConfigUtil.getInstance().setIfFirstPushTime(0);
        ConfigUtil.getInstance().setSkipVersionCode(Integer.MAX_VALUE);
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().cleanUserInfo();
        ConfigUtil.getInstance().setPopWindowState(-1);
        ConfigUtil.getInstance().setIfFirstPushTime(0);
        // tearDown writes 0 here, while setUp writes Integer.MAX_VALUE, so the value during a test
        // always comes from setUp.
        ConfigUtil.getInstance().setSkipVersionCode(0);
    }

    /**
     * Puts plain text on the clipboard with no label, so the clipboard dialog has text to offer
     * when the popups run.
     */
    private static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Popups appear only after backend responses, so this waits for the tag to be registered
        // before returning the cast fragment.
        TestBackend.await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static boolean shown(Activity activity, String tag) {
        // No waiting here, so false means only that the fragment is absent at this moment.
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void adShowsOncePerDayFollowsItsLinkAfterLoginThenTheClipboardFollows() throws Exception {
        copy("碎花连衣裙");
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        Activity screen = controller.get();
        DialogFragment ad = dialog(screen, "FirstDialog");
        // The ad comes first, and the clipboard dialog must not appear while it is up.
        assertFalse(shown(screen, "CopyDialog"));

        ad.getView().findViewById(R.id.iv_pop_image).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // While logged out, the click sends the user to login but leaves the ad added, so the same
        // image can be clicked again after logging in.
        assertTrue(ad.isAdded());

        TestBackend.login(10001);
        ad.getView().findViewById(R.id.iv_pop_image).performClick();
        assertEquals(RebPacketActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // closing the ad goes on to the clipboard
        dialog(screen, "CopyDialog").getView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(shown(screen, "FirstDialog"));

        // the same day: no ad, straight to the clipboard
        copy("雪纺裙");
        // Pausing and resuming the same activity runs the start-up popup check again without
        // building a new screen.
        controller.pause().resume();
        dialog(screen, "CopyDialog").getView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(shown(screen, "FirstDialog"));

        // the next day it shows again
        Field prefs = ConfigUtil.class.getDeclaredField("mAppPreferences");
        // The last day the ad was shown sits under POP_WINDOW_DATA in the private AppPreferences
        // of ConfigUtil. Reflection writes an earlier day there, so the next resume treats the ad
        // as not yet shown today.
        prefs.setAccessible(true);
        ((AppPreferences) prefs.get(ConfigUtil.getInstance())).put("POP_WINDOW_DATA", "2000-01-01");
        controller.pause().resume();
        dialog(screen, "FirstDialog");
    }

    @Test
    public void notificationPromptAtMostWeeklyWhileNotificationsAreOff() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow reports notifications as off, which is the state in which the prompt can
        // appear.
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment prompt = dialog(main, "PushPopDialog");
        prompt.getView().findViewById(R.id.iv_exit).performClick();
        // Closing the prompt records the time it was shown. The test waits for the value to become
        // non-zero and then checks that it lies within the last day.
        TestBackend.await(() -> ConfigUtil.getInstance().getFirstPushTime() > 0);
        assertTrue(System.currentTimeMillis() - ConfigUtil.getInstance().getFirstPushTime() < DAY);
        // A screen built straight afterwards finds the recent time and shows no prompt.
        assertFalse(shown(Robolectric.buildActivity(MainActivity.class).setup().get(), "PushPopDialog"));

        // Eight days ago is more than a week, so the next MainActivity shows the prompt again.
        ConfigUtil.getInstance().setIfFirstPushTime(System.currentTimeMillis() - 8 * DAY);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog(later, "PushPopDialog").getView().findViewById(R.id.iv_pop_image).performClick();
        Intent settings = shadowOf(later).getNextStartedActivity();
        // Clicking the prompt image opens the system app-details settings for this package, where
        // notifications can be turned on.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.belnofen.handbag", settings.getDataString());

        shadowOf(notifications).setNotificationsEnabled(true);
        ConfigUtil.getInstance().setIfFirstPushTime(0);
        // The stored time is 0 again, the same state in which the first prompt appeared, yet
        // nothing shows, so the enabled-notifications check alone keeps the prompt away.
        assertFalse(shown(Robolectric.buildActivity(MainActivity.class).setup().get(), "PushPopDialog"));
    }

    @Test
    public void privacyConsentIsAskedUntilAgreedAndItsLinksOpenTheAgreements() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent is a support-library fragment, so it is found through the support fragment
        // manager under the BaseDialog tag.
        Fragment found = main.getSupportFragmentManager().findFragmentByTag("BaseDialog");
        CommonDialog consent = (CommonDialog) found;
        TextView content = consent.getView().findViewById(R.id.tv_content);
        // Collects every clickable span across the whole consent text; there must be exactly two,
        // one for each agreement.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        assertEquals("https://www.shop.example/h5/userRule.html", shadowOf(main).getNextStartedActivity().getStringExtra("BUNDLE_URL"));
        links[1].onClick(content);
        Intent conceal = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), conceal.getComponent().getClassName());
        assertEquals("https://www.shop.example/h5/conceal.html", conceal.getStringExtra("BUNDLE_URL"));

        consent.getView().findViewById(R.id.common_rb_right).performClick();
        // Idling the main looper lets the dismissal run before isAdded is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(consent.isAdded());
        // The agreement is saved as false under PrivacyDialog. The default of true means a missing
        // key would fail this check.
        assertFalse(new AppPreferences(RuntimeEnvironment.getApplication()).getBoolean("PrivacyDialog", true));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the user has agreed, a new MainActivity does not ask again.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("BaseDialog"));
    }
}
