/*
 * Robolectric tests of the clipboard check that runs when a screen resumes; AboutActivity is used
 * as a screen with the check and LoginActivity as one without it. setUp() clears the account,
 * nulls PopupManage.instance and marks the start-up ad as seen, so the popup chain reaches the
 * clipboard step. screen() initialises ConfigUtil with the activity and waits for the password
 * rules before resuming, since a password is recognised only once those rules are loaded. Emptying
 * the clipboard is the sign the text was handled; a text that is left alone stays. dialog() waits
 * for a fragment tag because the replies come from the backend asynchronously.
 */
package com.belnofen.handbag.activity.home.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.AboutActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.activity.webview.TbWebViewActivity;
import com.belnofen.handbag.dialog.NoCopyGoodsDialog;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Copied text on resume: goods card for a Taobao password, not-found dialog, search prompt, screens without it. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardPopupTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        AccountUtil.getInstance().cleanUserInfo();
        // Clearing the static singleton keeps popup state from an earlier test from carrying over.
        PopupManage.instance = null;
        // today's start-up ad was seen already, so the chain goes straight to the clipboard
        ConfigUtil.getInstance().setPopWindowState(7);
        ConfigUtil.getInstance().setPopWindowData();
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().cleanUserInfo();
        ConfigUtil.getInstance().setPopWindowState(-1);
    }

    private static void copy(String text) {
        // A plain-text clip with no label.
        clipboard().setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** A screen with the clipboard check, once the password rules are loaded as MainActivity loads them at start. */
    private static ActivityController<AboutActivity> screen() {
        // Only create() runs here, so ConfigUtil is initialised before onResume triggers the
        // check.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).create();
        ConfigUtil.getInstance().init(controller.get());
        TestBackend.await(() -> !ConfigUtil.getInstance().getTklRule().isEmpty());
        return controller.start().resume().visible();
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // The not-found dialog is found under the empty tag, the other dialogs under CopyDialog.
        TestBackend.await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when no activity was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void copiedTaobaoPasswordShowsTheGoodsCard() throws Exception {
        // The password is surrounded by other text and is still recognised.
        copy("看看这个 ￥Kd8sPq2LmN4￥ 打开手机淘宝");
        ActivityController<AboutActivity> controller = screen();
        Activity about = controller.get();
        DialogFragment card = dialog(about, "CopyDialog");
        assertEquals("猜你想买", text(card, R.id.dialog_title_tv));
        assertEquals("法式碎花雪纺连衣裙", text(card, R.id.item_title_tv));
        // The handled text is removed so the same copy is not offered again on the next resume.
        assertEquals("", CommonUtil.getClipboardContent(about));

        // buying needs a login first; the card stays
        card.getView().findViewById(R.id.search_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started(about));
        // A logged-out buy tap starts login and leaves the card added.
        assertTrue(card.isAdded());

        // a login refetches the card's goods; the card closes before the reply is there
        EventBus.getDefault().post(new LoginStatusEvent(true));
        card.getView().findViewById(R.id.cancel_btn).performClick();
        Intent detail = shadowOf(about).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600100000001", detail.getStringExtra("BUNDLE_ITEM_ID"));

        TestBackend.login(10001);
        copy("￥Kd8sPq2LmN4￥");
        // Pausing and resuming runs the check again for the new copy.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wait needs a new CopyDialog instance, so the closed card cannot satisfy it.
        TestBackend.await(() -> about.getFragmentManager().findFragmentByTag("CopyDialog") != card
                && about.getFragmentManager().findFragmentByTag("CopyDialog") != null);
        dialog(about, "CopyDialog").getView().findViewById(R.id.search_btn).performClick();
        // Logged in, the buy button goes to the in-app web view instead of login.
        assertEquals(TbWebViewActivity.class.getName(), started(about));
    }

    @Test
    public void unknownPasswordOtherTextAndScreensWithoutThePopup() throws Exception {
        copy("￥AAAAAAAAAA￥");
        ActivityController<AboutActivity> controller = screen();
        Activity about = controller.get();
        DialogFragment none = dialog(about, "");
        assertTrue(none instanceof NoCopyGoodsDialog);
        assertEquals("", CommonUtil.getClipboardContent(about));
        // Closing the not-found dialog keeps it from standing in the way of the next check.
        none.getView().findViewById(R.id.tv_close).performClick();

        copy("碎花连衣裙");
        controller.pause().resume();
        DialogFragment search = dialog(about, "CopyDialog");
        assertEquals("猜你想找", text(search, R.id.dialog_title_tv));
        assertEquals("碎花连衣裙", text(search, R.id.search_title_tv));
        assertEquals("", CommonUtil.getClipboardContent(about));
        // The search button passes the copied text as BUNDLE_DATA with BUNDLE_IS_SEARCH set.
        search.getView().findViewById(R.id.search_btn).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("碎花连衣裙", next.getStringExtra("BUNDLE_DATA"));
        assertTrue(next.getBooleanExtra("BUNDLE_IS_SEARCH", false));

        // the login screen called hideCopyDialog(): nothing is shown and the text stays
        copy("碎花连衣裙");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fifty rounds of 20 ms on both the looper clock and real time, about one second, give any
        // backend reply time to arrive before asserting nothing was shown.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertNull(login.getFragmentManager().findFragmentByTag("CopyDialog"));
        // The clipboard still holds the text, showing the screen did not handle it.
        assertEquals("碎花连衣裙", CommonUtil.getClipboardContent(login));
    }

    /** A password whose answer comes after the screen went to the background: the not-found dialog is still added, the screen keeps working. */
    @Test
    public void passwordAnsweredAfterTheScreenWentAway() throws Exception {
        // The reply is delayed by one second, so it arrives after the screen is stopped.
        TestBackend.delayRoute("taitan/appRobot/convertTkl", 1000);
        copy("￥AAAAAAAAAA￥");
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).create();
        ConfigUtil.getInstance().init(controller.get());
        TestBackend.await(() -> !ConfigUtil.getInstance().getTklRule().isEmpty());
        controller.start().resume();
        // Waiting 300 ms lets the request go out before the screen is paused.
        long asked = System.currentTimeMillis() + 300;
        TestBackend.await(() -> System.currentTimeMillis() > asked);
        // Saving instance state before stopping puts the fragment manager in its saved state. That
        // is the case in which the late reply must still add its dialog.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The clipboard is emptied only once the delayed reply has been handled.
        TestBackend.await(() -> "".equals(CommonUtil.getClipboardContent(controller.get())));
        assertTrue(dialog(controller.get(), "") instanceof NoCopyGoodsDialog);
    }
}
