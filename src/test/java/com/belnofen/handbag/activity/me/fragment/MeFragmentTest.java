/*
 * Drives MainActivity under Robolectric, switches it to the me tab and checks what the tab shows
 * and which screens it starts, against a TestBackend started once for the class. Each test builds
 * its screen through meTab(), which keeps the controller in mainScreen so that tearDown can pause,
 * stop and destroy it. setUp and tearDown both clear the stored user and set the skipped version
 * code, so login state and the update prompt carry nothing from one test into the next. Results
 * that arrive over the network are waited for with TestBackend.await on a condition about the
 * visible text, never read right after the click.
 */
package com.belnofen.handbag.activity.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.AboutActivity;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.account.PersonalInfoActivity;
import com.belnofen.handbag.activity.account.RevenueRecordActivity;
import com.belnofen.handbag.activity.me.FansActivity;
import com.belnofen.handbag.activity.me.OrderActivity;
import com.belnofen.handbag.activity.me.PosterActivity;
import com.belnofen.handbag.activity.me.RebPacketActivity;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.event.UserDataEvent;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The me tab: profile and earnings, logged-out state, refresh on events, invite code and menu entries. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Runs once for the class, so every test shares the same backend; setUp only calls reset on it
     * before each test.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        // Each test starts logged out, which the logged-out test relies on when it reads the
        // placeholder texts before any login.
        AccountUtil.getInstance().cleanUserInfo();
        // no update prompt over the main screen
        ConfigUtil.getInstance().setSkipVersionCode(Integer.MAX_VALUE);
    }

    /**
     * Set by meTab(); every test must call meTab() at least once so that tearDown has a controller
     * to close.
     */
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        // closing the screen cancels its requests, so no late user-info reply logs the next test in
        mainScreen.pause().stop().destroy();
        AccountUtil.getInstance().cleanUserInfo();
        // Puts the skipped version code back to 0, the same value UpdateActivityTest sets before
        // each of its tests.
        ConfigUtil.getInstance().setSkipVersionCode(0);
    }

    /**
     * setup() runs the whole create, start and resume sequence, then the me item is tapped and the
     * main looper is idled so the fragment's views exist before any test reads them; each call
     * replaces mainScreen, so only the last screen built is closed in tearDown.
     */
    private ActivityController<MainActivity> meTab() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        mainScreen.get().findViewById(R.id.navigation_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return mainScreen;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsProfileEarningsAndCopiesTheInviteCode() throws Exception {
        // User 10001 is logged in before the tab is built, so this test only waits for the first
        // load and posts no login event.
        TestBackend.login(10001);
        MainActivity main = meTab().get();
        // Both fields are awaited because they may arrive in separate replies; "-" is what
        // total_profit_tv shows before any data, as the logged-out test asserts.
        TestBackend.await(() -> "小林".equals(text(main, R.id.name_tv)) && !"-".equals(text(main, R.id.total_profit_tv)));
        assertEquals("邀请码：LIN520", text(main, R.id.invitationCode_iv));
        assertEquals("¥5", text(main, R.id.red_packet_tv));
        assertEquals("61", text(main, R.id.balance_tv));
        assertEquals("118.7", text(main, R.id.total_profit_tv));
        assertEquals("12.8", text(main, R.id.expected_income_tv));
        assertEquals("3.5", text(main, R.id.real_income_tv));
        assertEquals(View.GONE, main.findViewById(R.id.no_login_tv).getVisibility());

        // Copy puts only the code on the clipboard, without the label that invitationCode_iv shows
        // in front of it; the toast is awaited because it may be shown after the click returns.
        main.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LIN520", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TestBackend.await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutStateAndRefreshOnLoginAndUserDataEvents() throws Exception {
        // a me tab of an earlier, closed main screen must not answer the events any more
        meTab().pause().stop().destroy();

        // This second screen is the live one, and the events posted below must update it.
        MainActivity main = meTab().get();
        assertEquals("立即登录", text(main, R.id.name_tv));
        assertEquals("¥0.00", text(main, R.id.balance_tv));
        assertEquals("-", text(main, R.id.total_profit_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.red_packet_view).getVisibility());

        // The login is done on the backend first and then announced with LoginStatusEvent(true);
        // the tab reloads on the event, and the red-packet view appears only once a user is logged
        // in.
        TestBackend.login(10001);
        EventBus.getDefault().post(new LoginStatusEvent(true));
        TestBackend.await(() -> "小林".equals(text(main, R.id.name_tv)) && "61".equals(text(main, R.id.balance_tv)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_packet_view).getVisibility());

        ((TextView) main.findViewById(R.id.balance_tv)).setText("");
        // balance_tv was blanked just before this post, so seeing 61 again shows that
        // UserDataEvent on its own caused a reload.
        EventBus.getDefault().post(new UserDataEvent());
        TestBackend.await(() -> "61".equals(text(main, R.id.balance_tv)));

        // The assertions follow the post directly with no wait, so the tab's switch back to the
        // logged-out view has to happen during the post itself, with no request.
        AccountUtil.getInstance().cleanUserInfo();
        EventBus.getDefault().post(new LoginStatusEvent(false));
        assertEquals("立即登录", text(main, R.id.name_tv));
        assertEquals(View.GONE, main.findViewById(R.id.red_packet_view).getVisibility());
    }

    /**
     * Taps the item at this adapter position and describes the next started activity as its class
     * name, plus a space and the BUNDLE_URL extra when one is present, or returns null if nothing
     * was started; findViewHolderForAdapterPosition gives null for an item that is not laid out,
     * so only positions on screen can be used.
     */
    private static String clickItem(MainActivity main, int list, int position) {
        RecyclerView items = main.findViewById(list);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName()
                + (next.getStringExtra("BUNDLE_URL") == null ? "" : " " + next.getStringExtra("BUNDLE_URL"));
    }

    @Test
    public void menuEntriesOpenTheirScreensAndAskForLoginFirst() throws Exception {
        MainActivity main = meTab().get();
        // While logged out, position 3 of the first list opens LoginActivity; once logged in, the
        // same position opens PosterActivity below.
        assertEquals(LoginActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_one, 3));

        TestBackend.login(10001);
        // Waits until the app config holds a value for getXsjcurl() before any entry is clicked.
        TestBackend.await(() -> ConfigUtil.getInstance().getAppConfigInfo().getAppParamConfig().getXsjcurl() != null);
        assertEquals(OrderActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_one, 0));
        assertEquals(RevenueRecordActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_one, 1));
        assertEquals(FansActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_one, 2));
        assertEquals(PosterActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_one, 3));

        // Expected prefix: the web screen's class name, a space and the base URL that
        // TestBackend.start() reports.
        String web = CustomWebViewActivity.class.getName() + " " + TestBackend.start().baseUrl();
        String tutorial = clickItem(main, R.id.custom_recyclerview_two, 0);
        assertTrue(tutorial, tutorial.startsWith(web));
        // The first web entry is clicked a second time to check the end of its URL; each click
        // leaves a new start record to read.
        assertTrue(clickItem(main, R.id.custom_recyclerview_two, 0).endsWith("h5/xsjc"));
        assertTrue(clickItem(main, R.id.custom_recyclerview_two, 1).endsWith("h5/cjwt"));
        // This entry's URL is absolute and is not built from the backend's base URL.
        assertEquals(CustomWebViewActivity.class.getName() + " https://www.shop.example/h5/vip.html",
                clickItem(main, R.id.custom_recyclerview_two, 2));
        assertEquals(MQConversationActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_two, 3));
        assertEquals(AboutActivity.class.getName(), clickItem(main, R.id.custom_recyclerview_two, 4));

        // The avatar and the settings icon both open PersonalInfoActivity, and the red-packet view
        // opens RebPacketActivity.
        main.findViewById(R.id.img_iv).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.set_iv).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.red_packet_view).performClick();
        assertEquals(RebPacketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
