/*
 * Exercises the in-app web page activity in four areas. First, the URL it builds from a scheme
 * link and how it reloads after login. Second, the share icon. Third, the JavaScript bridge
 * registered under nplusapp, whose calls open screens, copy text, show share sheets, finish the
 * page or start a payment. Fourth, a payment that unlocks nothing. Pages are opened the way the
 * app opens them, through SchemeUtil.schemePage from a bare host activity, and the bridge object
 * is taken from the shadowed WebView. Storage permission is granted and the account cleared before
 * each test. The event recorder and the account are released after each test.
 */
package com.belnofen.handbag.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.activity.webview.inter.AndroidInterface;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.BackHome;
import com.belnofen.handbag.model.Refresh;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.yanzhenjie.permission.Permission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Native graphics: the bridge's poster and freebuy shares decode and draw images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomWebViewActivityTest {

    /**
     * Records, in arrival order, the login, back-home and subscriber-failure events it receives.
     * TaobaoPagesTest reuses it. A test registers it only when it checks events.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(LoginStatusEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(BackHome event) {
            seen.add(event);
        }

        /** A subscriber that failed on an event (EventBus logs the exception and carries on). */
        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            seen.add(event);
        }
    }

    /**
     * A new recorder per test instance. tearDown unregisters it in every test, including tests
     * that never registered it.
     */
    private final Events events = new Events();
    private static String base;

    @BeforeClass
    public static void backend() throws Exception {
        // Root URL of the backend, used both to build the page addresses and to compare the URLs
        // and share links the pages produce.
        base = TestBackend.start().baseUrl();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        AccountUtil.getInstance().cleanUserInfo();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        AccountUtil.getInstance().cleanUserInfo();
    }

    /**
     * Depth-first search of a view tree, in child order, for the first WebView. Returns null when
     * the tree holds none, so callers can reach the web view without knowing its place in the
     * layout.
     */
    static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static WebView web(Activity activity) {
        return web(activity.getWindow().getDecorView());
    }

    /**
     * Opens a page as the app does: schemePage is called from a plain host activity with base plus
     * path and a title. The intent it starts is then used to build and set up the
     * CustomWebViewActivity.
     */
    private static CustomWebViewActivity page(String path) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil.schemePage(home, base + path, "活动");
        return Robolectric.buildActivity(CustomWebViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Takes the object the page registered on its WebView under the name nplusapp, so tests can
     * call bridge methods directly, as page script would.
     */
    private static AndroidInterface js(Activity page) {
        return (AndroidInterface) shadowOf(web(page)).getJavascriptInterface("nplusapp");
    }

    /**
     * First calls await with a condition that holds at once. It then returns the class name of the
     * next started activity, or null when none was started.
     */
    private static String next(Activity activity) {
        TestBackend.await(() -> true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Waits until a sheet is under the ShareBottomDialog tag and exactly count sheets exist.
     * Earlier sheets stay in the manager, so the tag alone would already match after the first
     * share; the count tells each new share apart.
     */
    private static ShareBottomDialog awaitSheet(Activity activity, int count) {
        TestBackend.await(() -> activity.getFragmentManager().findFragmentByTag("ShareBottomDialog") != null
                && sheets(activity) == count);
        return (ShareBottomDialog) activity.getFragmentManager().findFragmentByTag("ShareBottomDialog");
    }

    /**
     * Counts ShareBottomDialog instances among all fragments in the activity's framework fragment
     * manager.
     */
    @SuppressWarnings("deprecation")
    private static int sheets(Activity activity) {
        int n = 0;
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof ShareBottomDialog) n++;
        }
        return n;
    }

    /**
     * Text of the first item of the primary clip. It throws when nothing has been copied, which
     * fails the test.
     */
    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A page opened without an address says so, and a later login or refresh event leaves it alone. */
    @Test
    public void pageWithoutAddressTakesLoginAndRefreshQuietly() {
        CustomWebViewActivity custom = Robolectric.buildActivity(CustomWebViewActivity.class, new Intent()).setup().get();
        // A session page without an address is set up too, so both page types are alive when the
        // events below are posted.
        Robolectric.buildActivity(SessionWebViewActivity.class, new Intent()).setup();
        TestBackend.await(() -> true);
        assertEquals("链接地址为空", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().register(events);
        EventBus.getDefault().post(new LoginStatusEvent(true));
        EventBus.getDefault().post(new Refresh());
        // The recorder has no Refresh handler, so only the login event is recorded. The absence of
        // any SubscriberExceptionEvent shows that neither page threw while handling the two posts.
        assertEquals(1, events.seen.size());
        assertTrue(events.seen.get(0) instanceof LoginStatusEvent);
        assertFalse(custom.isFinishing());
    }

    @Test
    public void h5PageCarriesAppParamsSharesAndReloadsAfterLogin() throws Exception {
        CustomWebViewActivity page = page("h5/newcomer?csh=1");
        String loaded = shadowOf(web(page)).getLastLoadedUrl();
        // The page's own query is kept, and the app version, a device id and the platform are
        // appended to it. The message argument prints the actual URL if the prefix check fails.
        assertTrue(loaded, loaded.startsWith(base + "h5/newcomer?csh=1&v=1.3.0&did="));
        assertTrue(loaded.endsWith("&platform=android"));
        // While logged out, no token is put into the URL.
        assertFalse(loaded.contains("token="));

        // the share icon needs a login
        page.findViewById(R.id.refresh_image).performClick();
        assertEquals(LoginActivity.class.getName(), next(page));

        TestBackend.login(10001);
        // The login event makes the page reload, and the new URL now carries the user id and token
        // of user 10001.
        EventBus.getDefault().post(new LoginStatusEvent(true));
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("&userId=10001&token=token-10001"));

        page.findViewById(R.id.refresh_image).performClick();
        ShareBottomDialog sheet = awaitSheet(page, 1);
        // The share link and title come from the backend's invite data for user 10001, not from
        // the page address.
        assertEquals(base + "h5/invite?code=LIN520", sheet.getArguments().getString("BUNDLE_SHARE_URL"));
        assertEquals("我在示例优选领券省钱，送你新人红包", sheet.getArguments().getString("BUNDLE_SHARE_TITLE"));
    }

    @Test
    public void jsBridgeOpensScreensAndFinishesPage() throws Exception {
        EventBus.getDefault().register(events);
        TestBackend.login(10003);
        CustomWebViewActivity page = page("h5/xsjc");
        AndroidInterface js = js(page);

        js.openGoodsDetail("600100000001");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600100000001", detail.getStringExtra("BUNDLE_ITEM_ID"));
        js.goSearch();
        assertEquals(SearchHistoryActivity.class.getName(), next(page));
        js.goSearchPlatform(1);
        assertEquals(SearchHistoryActivity.class.getName(), next(page));
        js.openLogin();
        assertEquals(LoginActivity.class.getName(), next(page));
        js.backHome();
        assertEquals(MainActivity.class.getName(), next(page));
        // backHome starts the main screen and also posts BackHome with tab index 0. The cast of
        // the first recorded event shows nothing was recorded before it.
        assertEquals(0, ((BackHome) events.seen.get(0)).getTabIndex());

        // Taobao: a link opens the in-app Taobao page; a password is copied, and without Taobao a toast says so
        js.openTb(base + "h5/item?itemId=600100000001");
        assertEquals(TbWebViewActivity.class.getName(), next(page));
        // A value that is not a URL is copied to the clipboard instead of being opened.
        js.openTb("￥Kd8sPq2LmN4￥");
        TestBackend.await(() -> true);
        assertEquals("￥Kd8sPq2LmN4￥", clip(page));
        assertEquals("您还没有安装淘宝", ShadowToast.getTextOfLatestToast());
        js.openPdd("https://mobile.pdd.example/goods.html?goods_id=1");
        // openPdd hands its link on to another CustomWebViewActivity.
        assertEquals(CustomWebViewActivity.class.getName(), next(page));
        // 10003 has no relation id: the authorization dialog
        js.openTbAuthor();
        TestBackend.await(() -> page.getFragmentManager().findFragmentByTag("taobaoAuthorizationDialog") != null);

        js.finishPage();
        assertTrue(page.isFinishing());
        // finishPage sets result code 200 before finishing, which a caller that started the page
        // for a result can read.
        assertEquals(200, shadowOf(page).getResultCode());
    }

    @Test
    public void jsBridgeSharesPosterAndFreebuyGoods() throws Exception {
        TestBackend.login(10001);
        CustomWebViewActivity page = page("h5/freebuy");
        AndroidInterface js = js(page);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A real 60x90 PNG is encoded because the poster share decodes the image. The text
        // argument is what ends up on the clipboard.
        js.sharePoster(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), "海报文案");
        ShareBottomDialog poster = awaitSheet(page, 1);
        // The sheet receives the path of the written poster, and that file must exist.
        assertTrue(new File(poster.getArguments().getStringArrayList("BUNDLE_SHARE_IMAGE").get(0)).isFile());
        assertEquals("海报文案", clip(page));

        js.freebuy("600100000001");
        // Each bridge share adds one more sheet, hence the expected counts 1, 2 and 3.
        ShareBottomDialog goods = awaitSheet(page, 2);
        assertEquals("法式碎花雪纺连衣裙", goods.getArguments().getString("BUNDLE_SHARE_TITLE"));
        assertEquals("600100000001", goods.getArguments().getString("BUNDLE_ITEM_ID"));

        // new_freebuy takes the share URL and the item as one JSON string. The sheet's title is
        // taken from itemTitle, and an image file is written for the share.
        js.new_freebuy("{\"url\":\"" + base + "h5/freebuy?code=LIN520\",\"object\":{\"itemId\":\"600100000002\",\"itemTitle\":\"高腰阔腿牛仔裤\","
                + "\"subTitle\":\"显高显瘦\",\"itemPicUrl\":\"" + base + "img/600100000002-1.png?w=800&h=800\",\"itemPrice\":8900,"
                + "\"itemDiscountPrice\":7900,\"realPrice\":0,\"tljNumAlready\":12,\"shopType\":\"C\"}}");
        ShareBottomDialog freebuy = awaitSheet(page, 3);
        assertEquals("高腰阔腿牛仔裤", freebuy.getArguments().getString("BUNDLE_SHARE_TITLE"));
        assertTrue(new File(freebuy.getArguments().getStringArrayList("BUNDLE_SHARE_IMAGE").get(0)).isFile());
    }

    @Test
    public void paymentThroughUnpaidAlipayStandInUnlocksNothing() throws Exception {
        EventBus.getDefault().register(events);
        TestBackend.login(10001);
        CustomWebViewActivity page = page("h5/vip");
        js(page).payment("app_id=2021000000000000&biz_content=%7B%7D&sign=x");
        // No visible result is expected, so there is no condition to wait for. await runs until
        // one wall-clock second has passed, and then the page must still be open with no event
        // recorded.
        long end = System.currentTimeMillis() + 1000;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        assertFalse(page.isFinishing());
        assertTrue(events.seen.isEmpty());
    }
}
