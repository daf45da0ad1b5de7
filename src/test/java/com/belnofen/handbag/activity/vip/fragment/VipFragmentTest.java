/*
 * Drives the VIP tab of the main screen. When no user is stored, selecting the tab starts the
 * login screen for a result, and a cancelled login puts the previously shown tab back. Once a user
 * is logged in, the tab shows the nickname, level, coin balance, service text and daily tasks, its
 * entries open their screens, and coin exchange spends whole hundreds. Each test resets the
 * backend and clears the account first, and the account is cleared again afterwards.
 */
package com.belnofen.handbag.activity.vip.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.DaySignActivity;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.RuleActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.vip.ExchangeDetailsActivity;
import com.belnofen.handbag.activity.vip.RobotActivity;
import com.belnofen.handbag.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void fresh() throws Exception {
        TestBackend.reset();
        // The account singleton outlives a single activity, so it is cleared before each test as
        // well as after it.
        AccountUtil.getInstance().cleanUserInfo();
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    /**
     * Returns the text of a TextView by id, or an empty string while the view is not yet in the
     * hierarchy. This lets await conditions call it before the VIP fragment is attached.
     */
    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void loggedOutTapOpensLoginAndTheShownTabComesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        ShadowActivity shadow = shadowOf(main);
        // Starting from a non-VIP tab gives the cancelled login a tab to fall back to.
        nav.setSelectedItemId(R.id.navigation_haircicle);
        // Two rounds check that a cancelled login does not leave the tab stuck and that the login
        // request is made again on the next tap.
        for (int round = 0; round < 2; round++) {
            nav.setSelectedItemId(R.id.navigation_vip);
            ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // 103 is the request code the VIP tab is expected to use when it starts the login
            // screen.
            assertEquals(103, login.requestCode);
            // Result code 0 is Activity.RESULT_CANCELED, which must undo the VIP selection.
            shadow.receiveResult(login.intent, 0, null);
            assertEquals(R.id.navigation_haircicle, nav.getSelectedItemId());
        }

        // logged in through login: the tab shows the VIP page
        TestBackend.login(10001);
        nav.setSelectedItemId(R.id.navigation_vip);
        assertEquals(R.id.navigation_vip, nav.getSelectedItemId());
        // The balance is loaded from the backend, so the test waits for 120, the amount user 10001
        // is expected to hold.
        TestBackend.await(() -> "120".equals(text(main, R.id.jinbi_tv)));
    }

    @Test
    public void loggedInShowsLevelCoinsTasksAndEntries() throws Exception {
        TestBackend.login(10001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_vip);
        // Balance, service text and the three daily-task rows are awaited in one condition, and
        // only then are the labels read.
        TestBackend.await(() -> "120".equals(text(main, R.id.jinbi_tv)) && text(main, R.id.service_tv).contains("shili_kefu01")
                && ((LinearLayout) main.findViewById(R.id.daily_task_view)).getChildCount() == 3);
        assertEquals("小林", text(main, R.id.nick_tv));
        assertEquals("普通会员", text(main, R.id.level_tv));
        assertEquals("新手任务（0/2）", text(main, R.id.first_title_tv));

        ShadowActivity shadow = shadowOf(main);
        // entries and screens are parallel arrays: a click on entries[i] must start screens[i].
        int[] entries = {R.id.sign_tv, R.id.robot_tv, R.id.exchange_details_tv, R.id.rule_tv};
        Class<?>[] screens = {DaySignActivity.class, RobotActivity.class, ExchangeDetailsActivity.class, RuleActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // the entry "rules" is the task rule
        main.findViewById(R.id.rule_tv).performClick();
        // The rules entry must pass the mission type. -1 is returned only when the extra is
        // missing, so that case fails the assert.
        assertEquals(RuleActivity.TYPE_MISSION, shadow.getNextStartedActivity().getIntExtra("type", -1));

        // exchange takes the whole hundreds: 120 -> 20, a second one is refused on the page
        main.findViewById(R.id.exchange_bnt).performClick();
        TestBackend.await(() -> "20".equals(text(main, R.id.jinbi_tv)));
        // At 20 coins the page itself refuses the second exchange, so only the main looper is
        // idled to deliver the toast, with no backend wait.
        main.findViewById(R.id.exchange_bnt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("金币满100才可兑换", ShadowToast.getTextOfLatestToast());
    }
}
