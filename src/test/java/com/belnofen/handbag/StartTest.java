/*
 * Checks the launch path: WelcomeActivity hands over to MainActivity, which shows five bottom tabs
 * and a view pager whose adapter fills from the backend.
 */
package com.belnofen.handbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.WelcomeActivity;
import com.yanzhenjie.permission.Permission;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the whole class, before any activity is built.
        TestBackend.start();
    }

    @Test
    public void launcherReachesMainWithTabsAndHomeGoods() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone and storage groups are granted up front, so the test expects WelcomeActivity
        // to start MainActivity directly.
        shadowOf(app).grantPermissions(Permission.Group.PHONE);
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Built with the intent WelcomeActivity produced, so any extras it set reach MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        BottomNavigationView nav = main.get().findViewById(R.id.navigation);
        assertEquals(5, nav.getMenu().size());
        ViewPager pager = main.get().findViewById(R.id.viewpager);
        assertNotNull(pager);
        // Waits through TestBackend.await until the pager has an adapter with more than one page;
        // a single page does not satisfy the check.
        TestBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
    }
}
