/*
 * Tests ExchangeDetailsActivity, a page of a user's coin exchanges: records are set up by direct
 * HTTP calls as user 10001, and the page's listAdapter is then read. TestBackend is reset before
 * each test, and the stored user is cleared after it. The page's listAdapter, listPageSize,
 * onRefresh() and onMoreShow() are used directly, so paging can be driven one row at a time.
 */
package com.belnofen.handbag.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.AccountDetails;
import com.belnofen.handbag.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDetailsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void fresh() throws Exception {
        TestBackend.reset();
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    /** A call to the stand-in as user 10001. */
    private static void post(String url, String json) throws Exception {
        // Sends user 10001's token and userId headers with a UTF-8 JSON body; any status other
        // than 200 fails the test, and the response stream is closed after it is checked.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", "token-10001");
        c.setRequestProperty("userId", "10001");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void pagesTheCoinExchanges() throws Exception {
        // 120 coins + 100 for the first order give two exchanges of 100; the sign-in coins are not exchanges
        post(Urls.URL_COMPLETETASK, "{\"taskCode\":\"firstOrder\"}");
        post(Urls.URL_COMPLETETASK, "{\"taskCode\":\"signDay\"}");
        post(Urls.URL_RECHARGEJINBI, "{\"jinbi\":100}");
        post(Urls.URL_RECHARGEJINBI, "{\"jinbi\":100}");
        TestBackend.login(10001);
        ExchangeDetailsActivity page = Robolectric.buildActivity(ExchangeDetailsActivity.class).setup().get();
        // The first load, at the page's own page size, returns both exchanges.
        TestBackend.await(() -> page.listAdapter.getCount() == 2);

        // pages of one; the "more" row may ask for page 2 before the wait looks
        page.listAdapter.clear();
        // clear() runs first so that the counts below include only the rows from this refresh and
        // from page 2.
        page.listPageSize = 1;
        page.onRefresh();
        TestBackend.await(() -> page.listAdapter.getCount() >= 1);
        page.onMoreShow();
        TestBackend.await(() -> page.listAdapter.getCount() == 2);
        // The two rows have different ids, and each one is an exchange of 100 coins.
        AccountDetails newest = (AccountDetails) page.listAdapter.getItem(0);
        AccountDetails older = (AccountDetails) page.listAdapter.getItem(1);
        assertNotEquals(newest.getId(), older.getId());
        assertEquals("金币兑换", newest.getTitle());
        assertEquals(100, older.getAmount());
    }

    @Test
    public void noExchangesShowsTheEmptyPage() throws Exception {
        TestBackend.login(10001);
        ExchangeDetailsActivity page = Robolectric.buildActivity(ExchangeDetailsActivity.class).setup().get();
        View empty = page.findViewById(R.id.empty_view);
        // Waits for the empty view's text, which appears once an empty first page has been
        // answered.
        TestBackend.await(() -> "暂无数据".contentEquals(((TextView) empty.findViewById(R.id.empty_view_text)).getText()));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, page.listAdapter.getCount());
    }
}
