/*
 * Exercises the earnings pages for user 10001. Before each test the backend is reset and the user
 * logged in, and after it the user is logged out, so the withdrawable ¥61 is restored every time.
 * Pages are opened with Robolectric and awaited until the backend's reply shows. The withdraw test
 * then reads its results through the success screen, a fresh withdraw page and the history list.
 * Form checks go through assertRefused, and withdrawConfig edits the backend's withdraw settings
 * in place. The last test holds the backend's port with a socket that never answers.
 */
package com.belnofen.handbag.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.RevenueDetailsModel;
import com.belnofen.handbag.model.PutForwardRecordModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/** Earnings summary, the paged detail, the withdraw form with its checks, and the withdrawal history (user 10001, ¥61 withdrawable). */
@RunWith(RobolectricTestRunner.class)
public class EarningsWithdrawTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // Reset comes first: a withdrawal in an earlier test lowers the balance, and reset
        // restores the seeded one.
        TestBackend.reset();
        TestBackend.login(10001);
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerArrayAdapter<?> adapter(android.app.Activity a, int id) {
        return (RecyclerArrayAdapter<?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    private static RecyclerArrayAdapter<?> list(com.belnofen.handbag.activity.base.BaseListActivity a) {
        // List pages keep their list in the activity's recyclerView field, and its inner
        // RecyclerView holds the adapter.
        return (RecyclerArrayAdapter<?>) a.recyclerView.getRecyclerView().getAdapter();
    }

    private static PutForwardActivity openWithdraw() {
        PutForwardActivity a = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
        // The amount gains a ¥ only once the withdraw info has arrived.
        TestBackend.await(() -> text(a, R.id.can_put_forward_tv).contains("¥"));
        return a;
    }

    @Test
    public void summaryShowsTheTotalsAndLatestRecordsAndOpensWithdrawAndDetail() {
        RevenueRecordActivity a = Robolectric.buildActivity(RevenueRecordActivity.class).setup().get();
        // The list's adapter exists only once the page has been filled.
        TestBackend.await(() -> adapter(a, R.id.custom_recyclerview) != null);
        assertEquals("61", text(a, R.id.put_forward_tv));
        // The totals agree: 91 settled plus 27.7 unsettled is 118.7.
        assertEquals("118.7", text(a, R.id.total_money_tv));
        assertEquals("91", text(a, R.id.get_money_tv));
        assertEquals("27.7", text(a, R.id.unsettled_tv));
        RecyclerArrayAdapter<?> list = adapter(a, R.id.custom_recyclerview);
        // The summary lists the six latest records, newest type first.
        assertEquals(6, list.getCount());
        assertEquals("天猫订单佣金", ((RevenueDetailsModel) list.getItem(0)).getIncomeTypeDesc());

        a.findViewById(R.id.to_put_forward_tv).performClick();
        // Each link is checked as the next started activity, in click order.
        assertEquals(PutForwardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.title_right_text).performClick();
        assertEquals(RevenueDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailPagesThroughEveryRecordOnce() {
        RevenueDetailsActivity a = Robolectric.buildActivity(RevenueDetailsActivity.class).setup().get();
        // With the default page size, the first load already holds all six records.
        TestBackend.await(() -> list(a).getCount() == 6);
        // pages of 4: the footer asks for page 2, which holds the last 2
        list(a).clear();
        a.listPageSize = 4;
        // Restarts the list from an empty adapter with pages of 4.
        a.onRefresh();
        TestBackend.await(() -> list(a).getCount() >= 4);
        // Scrolling to position 4, past the four loaded rows, reaches the footer that asks for the
        // next page.
        a.recyclerView.getRecyclerView().scrollToPosition(4);
        TestBackend.await(() -> list(a).getCount() >= 6);
        long end = System.currentTimeMillis() + 500;
        // An extra half second lets any repeated page request arrive before counting.
        TestBackend.await(() -> System.currentTimeMillis() > end);
        Set<String> times = new HashSet<>();
        for (int i = 0; i < list(a).getCount(); i++) {
            times.add(((RevenueDetailsModel) list(a).getItem(i)).getTradeTime());
        }
        assertEquals(6, list(a).getCount());
        // Six distinct trade times mean no record came twice.
        assertEquals(6, times.size());
    }

    @Test
    public void withdrawSubmitsLowersTheBalanceAndShowsInHistory() {
        PutForwardActivity a = openWithdraw();
        assertEquals("林晓", text(a, R.id.name_ev));
        assertEquals("13800000001", text(a, R.id.ailipay_account_ev));
        assertEquals("可提现佣金¥61", text(a, R.id.can_put_forward_tv));
        assertEquals("手续费：1元", text(a, R.id.service_fee_tv));
        ((EditText) a.findViewById(R.id.input_money_ev)).setText("19.99");
        // 19.99 lies between the ¥10 minimum and the ¥61 balance, so the button turns on.
        assertEquals(true, a.findViewById(R.id.put_forward_bnt).isEnabled());
        a.findViewById(R.id.put_forward_bnt).performClick();
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(PutForwardApplySuccessActivity.class.getName(), done.getComponent().getClassName());

        PutForwardApplySuccessActivity success = Robolectric.buildActivity(PutForwardApplySuccessActivity.class, done).setup().get();
        assertEquals("提现申请已提交", text(success, R.id.search_tv));
        // The ¥1 fee comes out of the amount: 19.99 − 1.00 = 18.99.
        assertEquals("¥18.99将在1-3个工作日内到账支付宝（手续费¥1.00）", text(success, R.id.hint));
        success.findViewById(R.id.back_bnt).performClick();
        // Back leaves with result 200.
        assertEquals(200, shadowOf(success).getResultCode());

        // The full 19.99 left the balance: 61 − 19.99 = 41.01.
        assertEquals("可提现佣金¥41.01", text(openWithdraw(), R.id.can_put_forward_tv));
        // This is still the first withdraw page, and its title link opens the history.
        a.findViewById(R.id.title_right_text).performClick();
        assertEquals(PutForwardDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        PutForwardDetailsActivity history = Robolectric.buildActivity(PutForwardDetailsActivity.class).setup().get();
        // The history holds the new withdrawal plus one already on record.
        TestBackend.await(() -> list(history).getCount() == 2);
        PutForwardRecordModel made = (PutForwardRecordModel) list(history).getItem(0);
        // The amount comes back in hundredths, so 19.99 arrives as 1999.
        assertEquals(1999, made.getCapitalOutAmount().intValue());
        assertEquals(1, made.getCapitalOutStatus());
    }

    /** Each mistake is refused on the phone with its toast, the button off and nothing sent. */
    @Test
    public void formChecksRefuseMistakesBeforeSending() throws Exception {
        PutForwardActivity a = openWithdraw();
        EditText name = a.findViewById(R.id.name_ev), account = a.findViewById(R.id.ailipay_account_ev);
        EditText money = a.findViewById(R.id.input_money_ev);
        account.setText("");
        assertRefused(a, money, "20", "请输入支付宝账号");
        account.setText("13800000001");
        name.setText("");
        assertRefused(a, money, "20", "请输入真实姓名");
        name.setText("林晓");
        // Limits are tried just past each edge: 9.99 is under the ¥10 minimum, and 61.01 is over
        // the ¥61 balance.
        assertRefused(a, money, "9.99", "提现金额不能低于10元");
        assertRefused(a, money, "61.01", "提现金额超出可提现佣金");

        // withdrawals closed by the backend
        withdrawConfig().addProperty("open", false);
        PutForwardActivity closed = openWithdraw();
        assertRefused(closed, (EditText) closed.findViewById(R.id.input_money_ev), "20", "提现功能维护中，请稍后再试");
        // None of the refusals moved the balance.
        assertEquals("可提现佣金¥61", text(openWithdraw(), R.id.can_put_forward_tv));
    }

    /** While the withdraw info is unanswered, typing an amount and 全部 leave the form off instead of failing. */
    @Test
    public void withoutTheWithdrawInfoTheFormStaysOff() throws Exception {
        // Urls points at the backend, so this is the backend's port.
        int port = new URL(Urls.URL_CREATE_PUT_FORWARD).getPort();
        TestBackend.start().stop();
        // the stand-in's port takes the request and never answers
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            PutForwardActivity a = Robolectric.buildActivity(PutForwardActivity.class).setup().get();
            // Taps the withdraw-everything link before any balance is known.
            a.findViewById(R.id.adll_put_forward_tv).performClick();
            ((EditText) a.findViewById(R.id.input_money_ev)).setText("20");
            // The condition already holds, so await only idles the main looper once.
            TestBackend.await(() -> true);
            assertEquals("20", text(a, R.id.input_money_ev));
            // The typed amount stays, but with no withdraw info the button stays off.
            assertFalse(a.findViewById(R.id.put_forward_bnt).isEnabled());
        }
    }

    private static void assertRefused(PutForwardActivity a, EditText money, String amount, String toast) {
        money.setText(amount);
        // Lets the check triggered by the text change run before the toast is read.
        TestBackend.await(() -> true);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.put_forward_bnt).isEnabled());
        a.findViewById(R.id.put_forward_bnt).performClick();
        // A click on the disabled button gets 300 ms, and nothing may start in that time.
        long end = System.currentTimeMillis() + 300;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The stand-in's withdraw settings (catalog.json "withdraw"), fresh again after TestBackend.reset(). */
    private static JsonObject withdrawConfig() throws Exception {
        // Edits to the returned object change what the backend answers, until the next reset.
        return ((JsonObject) TestBackend.field(TestBackend.store(), "cat")).getAsJsonObject("withdraw");
    }
}
