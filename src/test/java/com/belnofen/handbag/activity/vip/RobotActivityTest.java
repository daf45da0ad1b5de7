/*
 * Runs the robot poster screen under Robolectric against the test backend. A logged-in user gets
 * two composed posters in the pager and can open the share sheet, while a logged-out start leaves
 * the pager empty and the share tap adds no sheet. The backend is started once for the class, and
 * the stored account is cleared after each test so a login never carries into the next one.
 */
package com.belnofen.handbag.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.dialog.CustomDialog;
import com.belnofen.handbag.utils.AccountUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RobotActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @After
    public void logout() {
        // Login state lives in the AccountUtil singleton, which outlives the activity, so it has
        // to be cleared here or the logged-out test could run with user 10001 still stored.
        AccountUtil.getInstance().cleanUserInfo();
    }

    @Test
    public void postersAreComposedIntoThePagerAndShared() throws Exception {
        TestBackend.login(10001);
        RobotActivity robot = Robolectric.buildActivity(RobotActivity.class).setup().get();
        ViewPager pager = robot.findViewById(R.id.viewpager);
        // The posters arrive after the backend answers, so the test waits on the adapter count
        // instead of reading it right after setup.
        TestBackend.await(() -> pager.getAdapter().getCount() == 2);
        RobotActivity.TubatuAdapter adapter = (RobotActivity.TubatuAdapter) pager.getAdapter();
        for (int i = 0; i < 2; i++) {
            // composed posters are written anew into the app's image cache
            File poster = new File(adapter.getItemPosition(i));
            // The adapter's getItemPosition result is used here as a file path. Each poster must
            // be a non-empty file in a directory named image.
            assertTrue(poster.getParentFile().getPath().endsWith("image") && poster.length() > 0);
        }
        // With two posters loaded, the pager is expected to rest on the second one, index 1.
        assertEquals(1, pager.getCurrentItem());
        robot.findViewById(R.id.share_tv).performClick();
        // The click only queues the fragment transaction, so it is flushed before
        // findFragmentByTag looks for the sheet.
        robot.getFragmentManager().executePendingTransactions();
        assertTrue(robot.getFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
    }

    @Test
    public void loggedOutGetsNoPostersAndNothingToShare() {
        RobotActivity robot = Robolectric.buildActivity(RobotActivity.class).setup().get();
        // the refused request ends with its progress dialog (the start-up ad may show over it)
        TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomDialog && !d.isShowing()));
        // The refused request leaves the adapter with zero items, and the share tap below has
        // nothing to work with.
        assertEquals(0, ((ViewPager) robot.findViewById(R.id.viewpager)).getAdapter().getCount());
        robot.findViewById(R.id.share_tv).performClick();
        robot.getFragmentManager().executePendingTransactions();
        assertNull(robot.getFragmentManager().findFragmentByTag("ShareBottomDialog"));
    }
}
