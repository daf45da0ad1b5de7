/*
 * Drives the hot-sale page's view pager. Each tab's fragment is looked up through the pager
 * adapter, and its list is awaited until it has the expected row count. The first test then checks
 * row titles, rank badges and the detail intent. The second test stops the backend before a pull
 * to refresh and expects a toast, a stopped spinner and the old rows kept. It then resets the
 * backend for the tests after it.
 */
package com.belnofen.handbag.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.home.HomeTabTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hot-sale rankings: five subject tabs (subjectGoods), best sellers first with badges on the top three. */
@RunWith(RobolectricTestRunner.class)
public class TodayGoodSaleActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    private static RecyclerView rows(ViewPager pager, int tab) {
        // instantiateItem hands back the tab's fragment. Its view is null until created, which is
        // why the waits check rows for null.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view);
    }

    private static String title(RecyclerView rows, int i) {
        // Titles are compared after trimming the whitespace around them.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().trim();
    }

    @Test
    public void tabsListBestSellersWithBadges() {
        TodayGoodSaleActivity sale = Robolectric.buildActivity(TodayGoodSaleActivity.class).setup().get();
        ViewPager pager = sale.findViewById(R.id.viewpager);
        // One page for each of the five subject tabs.
        assertEquals(5, pager.getAdapter().getCount());
        // The first tab lists exactly three best sellers.
        TestBackend.await(() -> rows(pager, 0) != null && rows(pager, 0).getChildCount() == 3);
        RecyclerView all = rows(pager, 0);
        assertEquals("加厚抽纸24包", title(all, 0));
        assertEquals("清爽防晒霜SPF50", title(all, 1));
        assertEquals("玻尿酸补水面膜20片", title(all, 2));
        int[] badges = {R.mipmap.top_1, R.mipmap.top_2, R.mipmap.top_3};
        for (int i = 0; i < 3; i++) {
            ImageView top = all.getChildAt(i).findViewById(R.id.iv_top);
            assertEquals(View.VISIBLE, top.getVisibility());
            // The drawable's source resource must match the rank: top_1 for the first row, top_2
            // for the second, top_3 for the third.
            assertEquals(badges[i], shadowOf(top.getDrawable()).getCreatedFromResId());
        }

        pager.setCurrentItem(1);
        // The second tab fills only after it is selected, and it holds two rows.
        TestBackend.await(() -> rows(pager, 1) != null && rows(pager, 1).getChildCount() == 2);
        assertEquals("丝绒哑光口红", title(rows(pager, 1), 0));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        rows(pager, 1).getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row of tab 1 carries this item id.
        assertEquals("600100000001", detail.getStringExtra("BUNDLE_ITEM_ID"));
    }

    /** A refresh that fails says so and stops spinning. */
    @Test
    public void failedRefreshStopsAndSaysSo() throws Exception {
        TodayGoodSaleActivity sale = Robolectric.buildActivity(TodayGoodSaleActivity.class).setup().get();
        ViewPager pager = sale.findViewById(R.id.viewpager);
        TestBackend.await(() -> rows(pager, 0) != null && rows(pager, 0).getChildCount() == 3);
        // The refresh layout belongs to tab 0's fragment, the one already filled.
        SwipeRefreshLayout refresh = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.refresh_layout);
        // Stopping the backend makes the refresh request fail with no reply.
        TestBackend.start().stop();
        HomeTabTest.pull(refresh);
        // The spinner must stop even though the request failed.
        TestBackend.await(() -> !refresh.isRefreshing());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The failed refresh leaves the three rows that were already shown.
        assertEquals(3, rows(pager, 0).getChildCount());
        // Brings the backend back on the same port, which the app's URLs still point at, for the
        // tests that follow.
        TestBackend.reset();
    }
}
