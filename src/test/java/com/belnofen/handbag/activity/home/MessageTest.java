/*
 * Robolectric tests of MessageActivity for user 10001, who is logged in by login() and logged out
 * by logout(). list() and count() find each MessageTabFragment by its BUNDLE_TYPE argument and
 * read its adapter. unread() asks the backend's message-count endpoint directly over
 * HttpURLConnection, outside the app, so a test can see what the server holds. One test checks
 * loading, read marking and the hint link; the other checks how a deep link's type picks the tab.
 */
package com.belnofen.handbag.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.home.fragment.MessageTabFragment;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.MsgListModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Message centre of user 10001: 6 income messages, 1 after-sale deduction, 2 system notices. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void login() throws Exception {
        // The reset restores the unread messages that an earlier test marked read, so unread()
        // starts at 9 again.
        TestBackend.reset();
        TestBackend.login(10001);
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    /** The loaded tab fragment's list of messages of this type, or null. */
    private static RecyclerArrayAdapter<?> list(MessageActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageTabFragment && f.getArguments().getInt("BUNDLE_TYPE") == type) {
                return ((MessageTabFragment) f).listAdapter;
            }
        }
        return null;
    }

    private static int count(MessageActivity a, int type) {
        RecyclerArrayAdapter<?> l = list(a, type);
        // -1 for a missing fragment never equals an expected count, so a wait cannot pass early.
        return l == null ? -1 : l.getCount();
    }

    /** The stand-in's unread count for 10001. */
    private static int unread() {
        try {
            // The headers name user 10001 and its token. The count is read from data.num in the
            // JSON reply.
            HttpURLConnection c = (HttpURLConnection) new URL(Urls.URL_MSG_NUM).openConnection();
            c.setRequestProperty("token", "token-10001");
            c.setRequestProperty("userId", "10001");
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("num").getAsInt();
            }
        } catch (Exception e) {
            // Any connection or parsing failure becomes an unchecked exception, which fails the
            // test where unread() is called.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void openingListsEachTabMarksAllReadAndTheHintOpensItsPage() throws Exception {
        // 9 = 6 income + 1 after-sale + 2 system messages, all unread before the screen opens.
        assertEquals(9, unread());
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Types 1, 2 and 3 map to the three tabs, holding 6, 1 and 2 messages.
        TestBackend.await(() -> count(a, 1) == 6 && count(a, 2) == 1 && count(a, 3) == 2);
        assertEquals("收入消息", ((MsgListModel) list(a, 1).getItem(0)).getTitle());
        assertEquals(2, ((MsgListModel) list(a, 2).getItem(0)).getType());
        assertEquals("系统升级通知", ((MsgListModel) list(a, 3).getItem(0)).getTitle());
        // Opening the lists marks every message read on the server, so the count drops to 0.
        TestBackend.await(() -> unread() == 0);

        TextView hint = a.findViewById(R.id.system_hint_tv);
        TestBackend.await(hint::isShown);
        assertEquals("提现申请将在1-3个工作日内到账，如有疑问请联系客服", hint.getText().toString());
        a.findViewById(R.id.system_hint_view).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The hint's page is the backend's base URL followed by h5/cjwt.
        assertEquals(TestBackend.start().baseUrl() + "h5/cjwt", page.getStringExtra("BUNDLE_URL"));
    }

    /** mrjx://page/message?type=N opens the tab listing type N; no type opens the first. */
    @Test
    public void deepLinkTypePicksItsTab() {
        // Indexed by type: no type (0) and type 1 open tab 0, type 2 tab 1, type 3 tab 2.
        int[] tabOfType = {0, 0, 1, 2};
        for (int type = 0; type <= 3; type++) {
            // Type 0 builds the link with no query. The activity intent started by schemePage is
            // then used to build the screen, so the test covers how that intent carries the type.
            SchemeUtil.schemePage(RuntimeEnvironment.getApplication(), "mrjx://page/message" + (type > 0 ? "?type=" + type : ""));
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MessageActivity a = Robolectric.buildActivity(MessageActivity.class, link).setup().get();
            assertEquals("type " + type, tabOfType[type], ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
            assertTrue(((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tabOfType[type]).isSelected());
        }
    }
}
