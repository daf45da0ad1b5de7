/*
 * Checks the daily sign-in page and its two rule screens against the test backend. The backend
 * starts once per class. Before every test it is reset and user 10001 is logged in, so each test
 * begins on the same unsigned day. open() builds the page and waits for the coin total, and the
 * stored user is cleared after each test.
 */
package com.belnofen.handbag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaySignActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void fresh() throws Exception {
        // Reset must come before login: it restores the seeded users, so a sign made in an earlier
        // test can't turn today's first sign into a refusal.
        TestBackend.reset();
        TestBackend.login(10001);
    }

    @After
    public void logout() {
        // Clears the stored user so the next test class doesn't start logged in.
        AccountUtil.getInstance().cleanUserInfo();
    }

    private static String text(DaySignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean goodsShown(DaySignActivity a) {
        RecyclerView goods = a.findViewById(R.id.recycler_view);
        // The view is null until the list is inflated, and a non-zero item count means the goods
        // reply has been shown.
        return goods != null && goods.getAdapter().getItemCount() > 0;
    }

    private static DaySignActivity open() {
        DaySignActivity a = Robolectric.buildActivity(DaySignActivity.class).setup().get();
        // The coin total shows "0" until the sign reply is displayed, so assertions after open()
        // never read the initial text.
        TestBackend.await(() -> !"0".equals(text(a, R.id.tv_coin_2)));
        return a;
    }

    @Test
    public void signsOnceADayThenShowsTheDaysAndGoods() {
        // 10001 signed the two days before: today is the third day in a row, 15 coins
        DaySignActivity first = open();
        // The first open of the day signs and says so.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals("15", text(first, R.id.tv_coin_1));
        // With today's 15 coins added, the total reads 135.
        assertEquals("135", text(first, R.id.tv_coin_2));
        TestBackend.await(() -> goodsShown(first));

        // the second time the same day the stand-in refuses; the page still shows the days and totals
        DaySignActivity second = open();
        // Only the prefix is fixed; the rest of the refusal toast follows the comma.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("今日已签到，"));
        // The total matches the first open, so the refused sign added nothing.
        assertEquals("135", text(second, R.id.tv_coin_2));
        TestBackend.await(() -> goodsShown(second));
    }

    @Test
    public void rulesShowTheSignRuleAndTheTaskRule() {
        DaySignActivity sign = open();
        sign.findViewById(R.id.tv_rule).performClick();
        // Pops the intent the rule click started, so it must be read before anything else starts
        // an activity.
        Intent rules = shadowOf(sign).getNextStartedActivity();
        assertEquals(RuleActivity.TYPE_SIGN, rules.getIntExtra("type", -1));
        RuleActivity signRule = Robolectric.buildActivity(RuleActivity.class, rules).setup().get();
        assertEquals("签到规则", ((TextView) signRule.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) signRule.findViewById(R.id.tv)).getText().toString().startsWith("1. 每天可签到一次"));

        // The mission rule is built straight from an intent carrying TYPE_MISSION under the same
        // "type" key.
        Intent task = new Intent().putExtra("type", RuleActivity.TYPE_MISSION);
        RuleActivity taskRule = Robolectric.buildActivity(RuleActivity.class, task).setup().get();
        assertEquals("任务规则", ((TextView) taskRule.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) taskRule.findViewById(R.id.tv)).getText().toString().startsWith("1. 完成页面中列出的任务"));
    }
}
