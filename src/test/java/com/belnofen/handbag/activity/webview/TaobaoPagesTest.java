/*
 * Covers the Taobao-related web screens. These are the authorization page that reads its result
 * through JavaScript and finishes, the two-part "page,link" address, the session page that binds
 * the relation id with the access token from a redirect hash, the coupon lookup on item pages, and
 * the nplus link activity. No real engine loads pages here, so the tests call the shadow WebView's
 * clients by hand with the URLs, progress and script replies a page would report. Login events are
 * captured with the Events recorder from CustomWebViewActivityTest.
 */
package com.belnofen.handbag.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.NplusActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ConfigUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaobaoPagesTest {

    /**
     * Registered before and unregistered after each test, so seen holds only the current test's
     * events.
     */
    private final CustomWebViewActivityTest.Events logins = new CustomWebViewActivityTest.Events();
    private static String base;

    @BeforeClass
    public static void backend() throws Exception {
        base = TestBackend.start().baseUrl();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        AccountUtil.getInstance().cleanUserInfo();
        EventBus.getDefault().register(logins);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(logins);
        AccountUtil.getInstance().cleanUserInfo();
    }

    /**
     * Points the intent at the given class and sets that activity up. setClass changes the passed
     * intent in place and returns it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** What the web engine reports for the page the view was asked to load. */
    private static void loaded(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        // The started and finished callbacks are sent in the order a real load reports them, both
        // with the last URL the view was asked to load.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /**
     * Builds an intent with the title and URL extras the Taobao pages read.
     */
    private static Intent tb(String title, String url) {
        return new Intent().putExtra("BUNDLE_URL_TITLE", title).putExtra("BUNDLE_URL", url);
    }

    @Test
    public void taobaoAuthorizationPageTakesThePageResultAndHandsDetailPagesToSuperIn() throws Exception {
        // User 10003 has no relation id bound. login returns that user, whose relation auth URL
        // the page must load unchanged.
        String authUrl = TestBackend.login(10003).getRelationAuthUrl();
        TbWebViewActivity auth = start(TbWebViewActivity.class, tb("淘宝授权", authUrl));
        WebView web = CustomWebViewActivityTest.web(auth);
        assertEquals(authUrl, shadowOf(web).getLastLoadedUrl());

        // the authorization page has the backend bind the relation id, then answers getTaobaoAuthResult() once loaded
        HttpURLConnection bind = (HttpURLConnection) new URL(Urls.URL_BIND_RELATION_ID + "session-10003").openConnection();
        bind.setRequestProperty("token", "token-10003");
        bind.setRequestProperty("userId", "10003");
        assertEquals(200, bind.getResponseCode());
        // Only after the page reports finished does the activity evaluate getTaobaoAuthResult() in
        // it.
        shadowOf(web).getWebViewClient().onPageFinished(web, authUrl);
        assertEquals("getTaobaoAuthResult()", shadowOf(web).getLastEvaluatedJavascript());
        // The reply is delivered as a JSON string with code 200. The page then toasts, marks the
        // stored user as bound, posts a login event with true and finishes.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"code\":200,\"message\":\"success\"}");
        TestBackend.await(auth::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountUtil.getInstance().getUser().isBindRelationId());
        assertTrue(((LoginStatusEvent) logins.seen.get(0)).getLogin());

        // "page,link": the link opens first; once it has loaded, the page goes on to the coupon lookup
        String detail = "https://item.taobao.com/item.htm?id=600100000001";
        // The extra joins the detail page and the link with a comma. The second part is the one
        // loaded first.
        TbWebViewActivity go = start(TbWebViewActivity.class, tb("淘宝", detail + "," + base + "h5/item?itemId=600100000001"));
        WebView goWeb = CustomWebViewActivityTest.web(go);
        assertEquals(base + "h5/item?itemId=600100000001", shadowOf(goWeb).getLastLoadedUrl());
        // Progress 100 counts as loaded. The page then starts SuperInWebViewActivity with the
        // first part of the address and finishes.
        shadowOf(goWeb).getWebChromeClient().onProgressChanged(goWeb, 100);
        TestBackend.await(go::isFinishing);
        Intent superIn = shadowOf(go).getNextStartedActivity();
        assertEquals(SuperInWebViewActivity.class.getName(), superIn.getComponent().getClassName());
        assertEquals(detail, superIn.getStringExtra("BUNDLE_URL"));
    }

    @Test
    public void sessionPageBindsRelationIdWithTheRedirectToken() throws Exception {
        TestBackend.login(10003);
        SessionWebViewActivity session = start(SessionWebViewActivity.class,
                new Intent().putExtra("BUNDLE_URL", "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_APP_KEY"));
        WebView web = CustomWebViewActivityTest.web(session);

        // a redirect without a token binds nothing
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "h5/relationAuth#error=access_denied");
        // The script reply arrives as a quoted JSON string. Without access_token in it, nothing is
        // bound and the page stays open.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"error=access_denied\"");
        TestBackend.await(() -> true);
        assertFalse(session.isFinishing());

        // the token last in the hash, as the script hands it back: quoted
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "h5/relationAuth#expires_in=86400&access_token=tb6200");
        // The token is read through script from the page's hash and not from the URL passed to
        // onPageFinished.
        assertEquals("window.location.hash.substring(1)", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"expires_in=86400&access_token=tb6200\"");
        TestBackend.await(session::isFinishing);
        assertEquals("绑定渠道Id成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountUtil.getInstance().getUser().isBindRelationId());
        // bound at the stand-in too, with the token as it was in the page
        assertTrue(TestBackend.login(10003).isBindRelationId());
        // Walks the users list in the backend's store and checks that user 10003's sessionKey is
        // the token unquoted, as it appeared in the hash.
        for (Object user : (List<?>) TestBackend.field(TestBackend.store(), "users")) {
            if ("10003".equals(TestBackend.field(user, "userId"))) {
                assertEquals("tb6200", TestBackend.field(user, "sessionKey"));
            }
        }
    }

    @Test
    public void superInLooksUpTheCouponOfThePageItem() throws Exception {
        TestBackend.login(10001);
        // ConfigUtil is initialised from a throwaway activity. The test waits until its list of
        // detail-page URLs is filled before opening any page.
        ConfigUtil.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        TestBackend.await(() -> !ConfigUtil.getInstance().getH5DetailsUrlList().isEmpty());

        SuperInWebViewActivity page = start(SuperInWebViewActivity.class, tb("淘宝", "https://item.taobao.com/item.htm?id=600100000001"));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://item.taobao.com/item.htm?id=600100000001", shadowOf(web).getLastLoadedUrl());
        // Reporting the load is what makes the page decide whether to show the coupon bar.
        loaded(web);
        assertEquals(View.VISIBLE, page.findViewById(R.id.super_in_view).getVisibility());
        page.findViewById(R.id.one_key_btn).performClick();
        TestBackend.await(() -> page.findViewById(R.id.voucher_view).getVisibility() == View.VISIBLE);
        // The button text carries the coupon amount the backend returns for item 600100000001.
        assertEquals("领30元券购买", ((Button) page.findViewById(R.id.buy_btn)).getText().toString());
        page.findViewById(R.id.buy_btn).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(TbWebViewActivity.class.getName(), buy.getComponent().getClassName());
        // Buying opens the item link that came with the coupon in TbWebViewActivity, not the
        // page's own taobao.com address.
        assertEquals(base + "h5/item?itemId=600100000001", buy.getStringExtra("BUNDLE_URL"));

        // an off-line item: the lookup fails and the button says the item earns nothing
        SuperInWebViewActivity offline = start(SuperInWebViewActivity.class, tb("淘宝", "https://detail.tmall.com/item.htm?id=600100000013"));
        loaded(offline.findViewById(R.id.web_view));
        Button oneKey = offline.findViewById(R.id.one_key_btn);
        oneKey.performClick();
        // A failed lookup shows as a disabled button with the no-rebate text.
        TestBackend.await(() -> !oneKey.isEnabled());
        assertEquals("该商品暂无返利", oneKey.getText().toString());

        // not a detail page: no coupon bar
        SuperInWebViewActivity home = start(SuperInWebViewActivity.class, tb("淘宝", "https://www.taobao.com/"));
        loaded(home.findViewById(R.id.web_view));
        assertEquals(View.GONE, home.findViewById(R.id.super_in_view).getVisibility());
    }

    @Test
    public void nplusLinkHandsItsSchemeUrlOnAndFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nplus://open?directUrl="
                + Uri.encode("mrjx://page/goodsDetail?itemId=600100000001")));
        // setPackage limits resolution to this app, so the lookup shows the manifest routes the
        // nplus link to NplusActivity.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(NplusActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        NplusActivity nplus = Robolectric.buildActivity(NplusActivity.class, link).setup().get();
        // The decoded directUrl is handed on as the data of the next intent, a goods detail
        // screen, and the link activity finishes itself.
        Intent next = shadowOf(nplus).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600100000001", next.getData().getQueryParameter("itemId"));
        assertTrue(nplus.isFinishing());
    }
}
