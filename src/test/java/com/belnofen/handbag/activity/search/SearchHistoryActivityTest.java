/*
 * Tests SearchHistoryActivity while logged in as user 10001, with the stored history deleted and
 * leftover start records drained before each test. open() builds the screen and waits until the
 * hot keyword tags have loaded, and tags() reads any tag container back as a list of texts in
 * child order. Searches are checked through the activity starts that the application's shadow
 * records, read one at a time by next(); that is why the queue is emptied in user() first.
 */
package com.belnofen.handbag.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.database.manager.SearchHistoryManager;
import com.belnofen.handbag.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Search screen: the user's history (newest 5), hot keywords as tags, a search saves and opens the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void user() throws Exception {
        TestBackend.login(10001);
        // History persists between tests unless it is deleted here; the empty loop after it drops
        // start records left by earlier tests, so next() sees only this test's starts.
        SearchHistoryManager.deleteAll(RuntimeEnvironment.getApplication());
        while (next() != null) ;
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    /**
     * Starts from any screen are recorded on the application's shadow; this returns null once none
     * are left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Casts every child to TextView, so the container must hold only text tags.
     */
    private static List<String> tags(SearchHistoryActivity screen, int id) {
        List<String> tags = new ArrayList<>();
        ViewGroup view = screen.findViewById(id);
        for (int i = 0; i < view.getChildCount(); i++) tags.add(((TextView) view.getChildAt(i)).getText().toString());
        return tags;
    }

    /**
     * Only the hot keywords are awaited, because they come from the backend; the history is read
     * through SearchHistoryManager and needs no wait.
     */
    private static SearchHistoryActivity open() {
        SearchHistoryActivity screen = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        TestBackend.await(() -> ((ViewGroup) screen.findViewById(R.id.hot_key_view)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void searchSavesTheKeywordAndOpensResults() throws Exception {
        SearchHistoryActivity screen = open();
        assertEquals(List.of("连衣裙", "面膜", "口红", "坚果", "蓝牙耳机", "四件套", "纸尿裤", "防晒"), tags(screen, R.id.hot_key_view));
        // With no saved history the history view is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_view).getVisibility());
        EditText input = screen.findViewById(R.id.input_search);
        input.setText(" 耳机 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        // The input " 耳机 " reaches the results screen trimmed to "耳机", and the search screen
        // finishes itself after starting it.
        assertEquals("耳机", results.getStringExtra("BUNDLE_DATA"));
        assertTrue(screen.isFinishing());

        // a hot keyword searches too; the history keeps the newest five of this user, newest first
        screen = open();
        ((ViewGroup) screen.findViewById(R.id.hot_key_view)).getChildAt(1).performClick();
        assertEquals("面膜", next().getStringExtra("BUNDLE_DATA"));
        for (String k : new String[]{"口红", "坚果", "防晒", "连衣裙"}) {
            // The 2 ms pause gives each save a later moment than the one before, so the
            // newest-first order of these entries cannot tie.
            Thread.sleep(2);
            SearchHistoryManager.saveHistory(screen, k);
        }
        screen = open();
        // Six keywords were searched or saved in all ("耳机", "面膜", then these four), and only the
        // newest five are listed, so "耳机" has dropped out.
        assertEquals(List.of("连衣裙", "防晒", "坚果", "口红", "面膜"), tags(screen, R.id.search_history_view));
        ((ViewGroup) screen.findViewById(R.id.search_history_view)).getChildAt(3).performClick();
        // Searching an existing history entry moves it to the front, as the next open shows.
        assertEquals("口红", next().getStringExtra("BUNDLE_DATA"));
        assertEquals("口红", tags(open(), R.id.search_history_view).get(0));

        TestBackend.login(10002);
        // User 10002 sees no history, so the saved entries belong to user 10001 alone.
        assertEquals(View.GONE, open().findViewById(R.id.search_history_view).getVisibility());
    }

    @Test
    public void clearAsksFirstAndAnEmptyKeywordDoesNothing() {
        SearchHistoryManager.saveHistory(RuntimeEnvironment.getApplication(), "面膜");
        SearchHistoryActivity screen = open();
        assertEquals(List.of("面膜"), tags(screen, R.id.search_history_view));
        screen.findViewById(R.id.clear_history).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button leaves the history alone: one entry remains and the view stays
        // visible.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SearchHistoryManager.getHistoryList(screen).size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_history_view).getVisibility());
        screen.findViewById(R.id.clear_history).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button, with the label asserted here, is the one that clears the history
        // and hides both the list and the clear control.
        assertEquals("确定", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.clear_history).getVisibility());
        assertEquals(0, SearchHistoryManager.getHistoryList(screen).size());

        EditText input = screen.findViewById(R.id.input_search);
        // An empty keyword starts no screen and leaves this one open.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(next());
        assertFalse(screen.isFinishing());
    }
}
