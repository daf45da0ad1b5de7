/*
 * Robolectric tests of the main screen's home tab, run against TestBackend. Each test starts from
 * a reset backend, a logged-out account and a new MainActivity whose featured page has loaded its
 * first subject list and its activity blocks. The helpers reach HomeFragment, its
 * GoodsChoiceListFragment child and a subject tab's RecyclerView by walking fragment managers and
 * ViewPager adapters. Taps are checked by reading the application's queue of started-activity
 * intents through next(). open() empties that queue, so the tests only see intents they start
 * themselves.
 */
package com.belnofen.handbag.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.DaySignActivity;
import com.belnofen.handbag.activity.FlashSaleActivity;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.TodayGoodSaleActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.goods.GoodsListActivity;
import com.belnofen.handbag.activity.home.fragment.GoodsChoiceListFragment;
import com.belnofen.handbag.activity.home.fragment.GoodsClassifyListFragment;
import com.belnofen.handbag.activity.home.fragment.HomeFragment;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.model.CategoryModel;
import com.belnofen.handbag.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Home tab: category pages, the featured page and its taps, the header entries, the video tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Rebuilt in open() before every test; pullAfterAFailedFirstLoadBuildsTheSubjectTabs replaces
     * it once more with a screen whose first load fails.
     */
    private MainActivity main;

    /**
     * The backend is started once per class. The reset() calls in open() and logout() restore its
     * data and routes between tests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void open() throws Exception {
        TestBackend.reset();
        // Every test begins logged out, which the forceLogin and message-icon checks depend on.
        AccountUtil.getInstance().cleanUserInfo();
        // setup() runs create, start, resume and visible, so the fragments are attached before the
        // wait below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The checks are chained in this order because choice() and goodsList() return null until
        // the pager adapter, the featured fragment, its view and the first subject page exist. The
        // last check waits for the activity blocks, the last header part the tests read.
        TestBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && choice() != null && choice().getView() != null && goodsList(choice(), 0) != null
                && goodsList(choice(), 0).getAdapter().getItemCount() > 0
                && ((ViewGroup) main.findViewById(R.id.flexbox_act)).getChildCount() > 0);
        // A null type never matches, so this discards every intent started while loading.
        next(null);
    }

    @After
    public void logout() throws Exception {
        AccountUtil.getInstance().cleanUserInfo();
        TestBackend.reset();
    }

    /**
     * Linear search of the activity's fragments; null when no HomeFragment is attached.
     */
    private HomeFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        return null;
    }

    /**
     * The same search one level down, in the home fragment's child manager.
     */
    private GoodsChoiceListFragment choice() {
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (f instanceof GoodsChoiceListFragment) return (GoodsChoiceListFragment) f;
        }
        return null;
    }

    /** The goods list of the featured page's subject tab at this index. */
    private static RecyclerView goodsList(GoodsChoiceListFragment choice, int tab) {
        // The inner pager holds one list per subject tab. It returns null until its adapter has at
        // least tab+1 pages; for example, tab 1 needs a count of 2.
        ViewPager lists = choice.getView().findViewById(R.id.frame_layout);
        if (lists.getAdapter() == null || lists.getAdapter().getCount() <= tab) return null;
        Fragment f = (Fragment) lists.getAdapter().instantiateItem(lists, tab);
        // The page fragment's view is null until it has been created, which the callers wait out.
        return f.getView() == null ? null : f.getView().findViewById(R.id.recycler_view);
    }

    /** The next started activity of this type, skipping others (null type: drains all). */
    static Intent next(Class<?> type) {
        Intent i;
        // Each intent read is removed from the queue, so intents of other types ahead of the match
        // are dropped. Intents after the match stay queued for the next call.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static String title(RecyclerView list, int row) {
        // getChildAt counts attached child views, which matches adapter position only while the
        // list shows its first rows.
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_title_tv)).getText().toString();
    }

    @Test
    public void featuredPageFirstThenOnePagePerCategory() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Seven pages: the featured page at index 0, then one per category served by the backend.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("精选", pager.getAdapter().getPageTitle(0));
        assertEquals("服饰", pager.getAdapter().getPageTitle(1));
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof GoodsChoiceListFragment);
        GoodsClassifyListFragment clothes = (GoodsClassifyListFragment) pager.getAdapter().instantiateItem(pager, 1);
        // The category reaches each page fragment through its arguments under BUNDLE_CATEGORY; the
        // first category has code "1".
        assertEquals("1", ((CategoryModel) clothes.getArguments().getParcelable("BUNDLE_CATEGORY")).getCategoryCode());
    }

    @Test
    public void featuredPageShowsBlocksAndRoutesTaps() throws Exception {
        ViewGroup icons = main.findViewById(R.id.flexbox);
        ViewGroup acts = main.findViewById(R.id.flexbox_act);
        // Ten icon entries and four activity blocks. Of the first two blocks, only the first shows
        // a countdown.
        assertEquals(10, icons.getChildCount());
        assertEquals(4, acts.getChildCount());
        assertEquals(View.VISIBLE, acts.getChildAt(0).findViewById(R.id.count_down_view).getVisibility());
        assertEquals(View.GONE, acts.getChildAt(1).findViewById(R.id.count_down_view).getVisibility());
        // subject tabs: 精选 (itemSubject 101) shows its two goods on sale, a row opens the detail
        assertEquals("丝绒哑光口红", title(goodsList(choice(), 0), 0));
        goodsList(choice(), 0).getChildAt(1).performClick();
        // The second row's click must start the goods detail with that row's item id.
        assertEquals("600100000001", next(GoodsDetailActivity.class).getStringExtra("BUNDLE_ITEM_ID"));
        ViewGroup tabs = main.findViewById(R.id.container);
        tabs.getChildAt(1).performClick();
        // Tapping the second tab loads that subject's three goods and moves the inner pager to
        // page 1.
        TestBackend.await(() -> goodsList(choice(), 1) != null && goodsList(choice(), 1).getAdapter().getItemCount() == 3);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.frame_layout)).getCurrentItem());

        // main banner 0: a web page
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        // The first banner page's click starts the web view with a URL containing the newcomer
        // page path.
        assertTrue(next(CustomWebViewActivity.class).getStringExtra("BUNDLE_URL").contains("h5/newcomer"));
        // 天天抢购 opens the flash sale, 今日爆款 the rankings, 聚划算 the channel list, an activity block its clickUrl
        icons.getChildAt(0).performClick();
        assertNotNull(next(FlashSaleActivity.class));
        icons.getChildAt(1).performClick();
        assertNotNull(next(TodayGoodSaleActivity.class));
        icons.getChildAt(3).performClick();
        // The channel list receives the subject type as BUNDLE_TYPE.
        assertEquals("103", next(GoodsListActivity.class).getStringExtra("BUNDLE_TYPE"));
        acts.getChildAt(0).performClick();
        assertNotNull(next(FlashSaleActivity.class));
        // 每日签到 has forceLogin 1: login first
        icons.getChildAt(2).performClick();
        assertNotNull(next(LoginActivity.class));
        // Because next(LoginActivity) already emptied the queue up to the login intent, this also
        // proves the sign-in screen was not started after it.
        assertNull(next(DaySignActivity.class));
        // After login, the same tap passes the check and starts the sign-in screen directly.
        TestBackend.login(10001);
        icons.getChildAt(2).performClick();
        assertNotNull(next(DaySignActivity.class));
    }

    @Test
    public void pullToRefreshReloadsTheHeaderAndAnErrorShows() throws Exception {
        ViewGroup icons = main.findViewById(R.id.flexbox);
        // Keeping the old icon view lets the wait tell that the header was rebuilt with new views.
        View before = icons.getChildAt(0);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        pull(refresh);
        TestBackend.await(() -> icons.getChildAt(0) != before && !refresh.isRefreshing());
        assertEquals(10, icons.getChildCount());

        // start() hands back the running backend; stopping it makes the next refresh fail with a
        // network error.
        TestBackend.start().stop();
        pull(refresh);
        TestBackend.await(() -> !refresh.isRefreshing() && ShadowToast.getLatestToast() != null);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        View empty = home().emptyView;
        // A failed refresh shows the error both as a toast and in the home fragment's empty view.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("网络异常，请稍后重试", ((TextView) empty.findViewById(R.id.empty_view_text)).getText().toString());
    }

    /** A featured page whose first load failed builds its subject tabs and lists on the next pull. */
    @Test
    public void pullAfterAFailedFirstLoadBuildsTheSubjectTabs() throws Exception {
        // Without the banner route the featured page's first load fails. A new MainActivity is
        // built so that the failure happens on its first load.
        TestBackend.dropRoute("taitan/homePage/getHomeBannerInfo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> choice() != null && choice().getView() != null
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("接口不存在"));
        // The failure leaves the subject pager with no pages.
        assertEquals(0, ((ViewPager) choice().getView().findViewById(R.id.frame_layout)).getAdapter().getCount());
        // reset() restores the dropped route, so the following pull succeeds and must build what
        // the first load did not.
        TestBackend.reset();
        pull(choice().getView().findViewById(R.id.refresh_layout));
        TestBackend.await(() -> goodsList(choice(), 0) != null && goodsList(choice(), 0).getAdapter().getItemCount() > 0);
        assertEquals(4, ((ViewGroup) choice().getView().findViewById(R.id.container)).getChildCount());
    }

    /** Swiping the subject lists moves the marker under the tab of the shown list. */
    @Test
    public void swipingTheSubjectListsMovesTheMarker() {
        ViewGroup tabs = main.findViewById(R.id.container);
        View marker = main.findViewById(R.id.rl_smile);
        ((ViewPager) main.findViewById(R.id.frame_layout)).setCurrentItem(2);
        TestBackend.await(() -> true);
        View third = tabs.getChildAt(2);
        // The tab must sit away from the left edge, or the margin check below could pass with
        // everything at zero.
        assertTrue(third.getLeft() > 0);
        // The marker is centred under the tab. For a tab at left 200 and width 100 with a 40-wide
        // marker, the start margin is 200 + 50 - 20 = 230.
        assertEquals(third.getLeft() + third.getWidth() / 2 - marker.getWidth() / 2,
                ((ViewGroup.MarginLayoutParams) marker.getLayoutParams()).getMarginStart());
    }

    /** A pull-to-refresh gesture's effect: the spinner on and the layout's listener called. */
    public static void pull(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout.setRefreshing(true) does not call the listener, so the private
        // mListener field is read by reflection and called directly. If the library lacks that
        // field, getDeclaredField throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is turned on first, so waits on !isRefreshing() see the code under test turn
        // it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    @Test
    public void messageNeedsLoginAndSearchOpens() throws Exception {
        // While logged out, the message icon starts login instead of MessageActivity.
        main.findViewById(R.id.message_iv).performClick();
        assertNotNull(next(LoginActivity.class));
        assertNull(next(MessageActivity.class));
        TestBackend.login(10001);
        main.findViewById(R.id.message_iv).performClick();
        assertNotNull(next(MessageActivity.class));
        main.findViewById(R.id.search_rl).performClick();
        assertNotNull(next(SearchHistoryActivity.class));
    }

    @Test
    public void videoTabPlaysAndTaobaoButtonFallsBack() {
        main.findViewById(R.id.navigation_super_in).performClick();
        // Idling the main looper runs the tasks queued by switching to the video tab.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View goTaobao = main.findViewById(R.id.iv_goTaobao);
        // The button stays invisible until playback starts.
        assertEquals(View.INVISIBLE, goTaobao.getVisibility());
        main.findViewById(R.id.rl_play).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, goTaobao.getVisibility());
        // The app's package is not installed in Robolectric's package manager, so the tap only
        // shows a toast and starts nothing.
        goTaobao.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先安装淘宝！！！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
