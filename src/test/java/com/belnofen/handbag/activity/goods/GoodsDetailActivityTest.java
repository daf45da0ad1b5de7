/*
 * Drives GoodsDetailActivity under Robolectric against TestBackend, checking what the screen shows
 * for fixed item ids and where each tap leads. Each test builds the activity through open or show,
 * which wait until either content or the expired panel is on screen. Each test then clicks views
 * and reads the intents they start through next. The account is cleared before and after every
 * test and set with TestBackend.login, so a login has to come before open for the new activity to
 * see it. Storage permission is granted up front so the image save can write into the gallery
 * folder.
 */
package com.belnofen.handbag.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.share.ShareActivity;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.activity.webview.TbWebViewActivity;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.yanzhenjie.permission.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the whole class; setUp only resets it between tests.
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        // Reset first, then storage is granted and the account cleared, so every test starts
        // logged out against a reset backend.
        TestBackend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        AccountUtil.getInstance().cleanUserInfo();
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    /**
     * The item id travels as the BUNDLE_ITEM_ID extra, the same key the list tests read back from
     * started intents.
     */
    private static GoodsDetailActivity open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("BUNDLE_ITEM_ID", itemId);
        return show(intent);
    }

    private static GoodsDetailActivity show(Intent intent) {
        // setup drives the activity through create, start and resume before the wait below.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Either a non-empty title or a visible expired panel ends the wait, so offline and
        // no-commission items return too instead of waiting on a title that never fills.
        TestBackend.await(() -> ((TextView) detail.findViewById(R.id.goods_title)).length() > 0
                || detail.findViewById(R.id.rl_parent).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first ViewPager in the tree, or null when there is none;
     * the banner's pager sits somewhere inside banner_view.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent next(Activity activity) {
        // An await whose condition already holds serves as a settling step, so pending work that
        // starts an activity can run before the queue is read.
        TestBackend.await(() -> true);
        // Returns and removes the oldest intent started from this activity, or null if nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deepLinkShowsGoodsBrowsesSavesImageCopiesTitleAndExplains() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent the scheme link starts is fed to show, so this checks that itemId in the link
        // reaches the detail screen.
        SchemeUtil.schemePage(home, "mrjx://page/goodsDetail?itemId=600100000001");
        GoodsDetailActivity detail = show(next(home));

        assertEquals("法式碎花雪纺连衣裙", text(detail, R.id.goods_title));
        assertTrue(text(detail, R.id.discount_price).contains("129"));
        assertTrue(text(detail, R.id.original_price).contains("159"));
        assertTrue(text(detail, R.id.coupon_money).contains("30"));
        assertTrue(text(detail, R.id.coupon_date).contains("至"));
        assertTrue(text(detail, R.id.sales_volume).contains("8652"));
        assertEquals("优雅衣橱旗舰店", text(detail, R.id.shop_name));
        assertEquals("4.9", text(detail, R.id.desc_score));
        // Item 600100000001 has two detail images under the title block.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_imgs)).getChildCount());

        // banner tap -> image browser; long press -> save into the gallery folder
        pager(detail.findViewById(R.id.banner_view)).getChildAt(0).performClick();
        TestBackend.await(() -> true);
        // The browser opened by the banner tap is a framework DialogFragment found by its tag.
        DialogFragment browse = (DialogFragment) detail.getFragmentManager().findFragmentByTag("ImageBrowseDialog");
        File gallery = new File(CommonUtil.getCameraPath());
        // Files are counted before saving so the wait below looks for exactly one more; File.list
        // returns null for a missing folder, so the gallery folder must exist.
        int before = gallery.list().length;
        ViewPager images = browse.getDialog().findViewById(R.id.view_pager);
        assertEquals(3, images.getAdapter().getCount());
        images.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> gallery.list().length == before + 1);

        detail.findViewById(R.id.goods_title).performLongClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("法式碎花雪纺连衣裙", clip.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.tv_how).performClick();
        TestBackend.await(() -> true);
        assertTrue(detail.getFragmentManager().findFragmentByTag("").isVisible());
    }

    /** Once the banner is scrolled under the title bar the section tabs show; a tab scrolls its section up to the bar, home opens the main screen. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void scrolledPastTheBannerTheSectionTabsJumpAndGoHome() {
        GoodsDetailActivity detail = open("600100000001");
        ScrollView scroll = detail.findViewById(R.id.scroll_view);
        View tabs = detail.findViewById(R.id.detail_title_view);
        int banner = detail.findViewById(R.id.banner_view).getHeight();
        // The xhdpi qualifier fixes density, so this pixel size is the same on every run.
        int titleBar = detail.getResources().getDimensionPixelSize(R.dimen.title_view_height);
        // One pixel either side of banner height minus title bar height: with a 600px banner and a
        // 96px bar, 503 keeps the tabs gone and 505 shows them.
        scroll.scrollTo(0, banner - titleBar - 1);
        assertEquals(View.GONE, tabs.getVisibility());
        scroll.scrollTo(0, banner - titleBar + 1);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        ViewGroup sections = tabs.findViewById(R.id.tab_view);
        // The third tab scrolls recommend_view up to just under the title bar.
        sections.getChildAt(2).performClick();
        // A ScrollView cannot go past content height minus its own height, so the expected
        // position is capped there; a target of 2000 with 2400 of content in a 1280 view ends at
        // 1120.
        int end = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertEquals(Math.min(detail.findViewById(R.id.recommend_view).getTop() - titleBar, end), scroll.getScrollY());
        // The first tab goes back to the very top.
        sections.getChildAt(0).performClick();
        assertEquals(0, scroll.getScrollY());

        // The home image on the tab bar starts MainActivity and also finishes the detail screen.
        tabs.findViewById(R.id.title_right_image).performClick();
        assertEquals(MainActivity.class.getName(), next(detail).getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void offlineAndNoCommissionGoodsShowTheExpiredPanel() {
        // Item 600100000013 comes back offline, so the expired panel shows with the off-shelf
        // title.
        GoodsDetailActivity offline = open("600100000013");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_parent).getVisibility());
        assertEquals("该商品已下架", text(offline, R.id.title));

        // Item 600100000012 has no commission; the same panel shows, with its message in
        // tv_goods_misses instead.
        GoodsDetailActivity noCommission = open("600100000012");
        assertEquals(View.VISIBLE, noCommission.findViewById(R.id.rl_parent).getVisibility());
        assertEquals("该商品暂无佣金", text(noCommission, R.id.tv_goods_misses));
        noCommission.findViewById(R.id.bt_back).performClick();
        assertTrue(noCommission.isFinishing());
    }

    @Test
    public void buyGoesThroughLoginAndRelationIdToTaobaoFallback() throws Exception {
        GoodsDetailActivity detail = open("600100000001");
        // Logged out, buy leads to LoginActivity first.
        detail.findViewById(R.id.buy).performClick();
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

        // no relation id: the authorization dialog, whose button opens the authorization page
        TestBackend.login(10003);
        // A new screen is opened after each login, since the account is read by the activity as it
        // is built.
        detail = open("600100000001");
        // The coupon view is tapped here instead of buy; for this user it too ends at the
        // authorization dialog.
        detail.findViewById(R.id.coupon_view).performClick();
        TestBackend.await(() -> true);
        DialogFragment auth = (DialogFragment) detail.getFragmentManager().findFragmentByTag("taobaoAuthorizationDialog");
        assertNotNull(auth);
        auth.getDialog().findViewById(R.id.confirm_bnt).performClick();
        Intent page = next(detail);
        assertEquals(TbWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The authorization page URL carries the logged-in user's id.
        assertTrue(page.getStringExtra("BUNDLE_URL").contains("h5/relationAuth?userId=10003"));

        // authorized: no Taobao app here, so openTb falls back to the in-app Taobao page with the click URL
        TestBackend.login(10001);
        detail = open("600100000001");
        detail.findViewById(R.id.buy).performClick();
        Intent tb = next(detail);
        assertEquals(TbWebViewActivity.class.getName(), tb.getComponent().getClassName());
        // The fallback URL ends with this item's page, and the title extra carries the goods
        // title.
        assertTrue(tb.getStringExtra("BUNDLE_URL").endsWith("h5/item?itemId=600100000001"));
        assertEquals("法式碎花雪纺连衣裙", tb.getStringExtra("BUNDLE_URL_TITLE"));
    }

    @Test
    public void shareToEarnOpensShareScreenAndSheet() throws Exception {
        // Share-to-earn needs an account, so 10001 logs in before the screen opens.
        TestBackend.login(10001);
        GoodsDetailActivity detail = open("600100000001");
        detail.findViewById(R.id.profit).performClick();
        Intent intent = next(detail);
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());

        // ShareActivity is built from the very intent the detail screen started, so it reads
        // exactly the extras that screen sent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue(text(share, R.id.share_text_tv).contains("LIN520"));
        share.findViewById(R.id.share_btn).performClick();
        // The sheet appears asynchronously, so its tag is awaited before its arguments, one image
        // and the item id, are read.
        TestBackend.await(() -> share.getFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareBottomDialog sheet = (ShareBottomDialog) share.getFragmentManager().findFragmentByTag("ShareBottomDialog");
        assertEquals(1, sheet.getArguments().getStringArrayList("BUNDLE_SHARE_IMAGE").size());
        assertEquals("600100000001", sheet.getArguments().getString("BUNDLE_ITEM_ID"));
    }

    @Test
    public void vipUpgradeBarLinksThroughSchemeAndIsHiddenForVip() throws Exception {
        TestBackend.login(10001);
        GoodsDetailActivity detail = open("600100000001");
        // For 10001 the upgrade bar shows, and its tap opens the VIP web page through the scheme
        // path.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vip_tips_view).getVisibility());
        detail.findViewById(R.id.vip_tips_view).performClick();
        Intent web = next(detail);
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("BUNDLE_URL").endsWith("h5/vip"));

        // For 10002 the same item hides the bar.
        TestBackend.login(10002);
        detail = open("600100000001");
        assertEquals(View.GONE, detail.findViewById(R.id.vip_tips_view).getVisibility());
    }
}
