/*
 * Exercises the find tab of MainActivity, whose pager holds a daily list at page 0 and a material
 * list at page 1, both loaded from TestBackend. openPage builds MainActivity on first use in a
 * test and keeps it and the found HaircircleFragment in fields, so the helpers and clicks all act
 * on that one instance. Results are read from the clipboard, the started-intent queue of main,
 * dialogs found by tag in the framework fragment manager, and toasts. The clipboard is set to
 * empty text before every test, so an empty read means nothing was copied.
 */
package com.belnofen.handbag.activity.haircircle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.model.MaterialListMobel;
import com.belnofen.handbag.utils.AccountUtil;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HaircircleFragmentTest {
    /**
     * Null until the first openPage in a test; JUnit makes a new instance per test, so each test
     * gets a fresh activity.
     */
    private MainActivity main;
    private Fragment find;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void fresh() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted because share images are checked as files on disk in
        // awaitShareImages.
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        // Empty text rather than no clip, so clip always finds an item to read.
        clipboard().setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clip() {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(clipboard().getPrimaryClip().getItemAt(0).getText());
    }

    /** The find tab of MainActivity on the given page, its list loaded with at least the given rows. */
    private EasyRecyclerView openPage(int page, int rows) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_haircicle);
            shadowOf(Looper.getMainLooper()).idle();
            // If more than one matched, the last listed is kept.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HaircircleFragment) {
                    find = f;
                }
            }
        }
        ((ViewPager) find.getView().findViewById(R.id.viewpager)).setCurrentItem(page);
        // The null check on list comes first so no adapter is read before the page's child
        // fragment has a view; then at least rows items must be loaded.
        TestBackend.await(() -> list(page) != null && ((RecyclerArrayAdapter) list(page).getRecyclerView().getAdapter()).getCount() >= rows);
        return list(page);
    }

    private EasyRecyclerView list(int page) {
        // Page 0 maps to the daily list, any other page to the material list.
        Class<?> type = page == 0 ? DailyBurstListFragment.class : MaterialListFragment.class;
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            // A pager can keep fragments whose views are gone, so only one with a view counts.
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static View row(EasyRecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so only on-screen
        // positions can be asked for.
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        // Idling runs what the click posted, such as dialogs and clipboard writes, before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.app.Fragment shownDialog(String tag) {
        // A shown dialog fragment may still sit in a pending commit; executing it lets
        // findFragmentByTag see it. This is the framework manager, not the support one holding the
        // lists.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    /** The list as a reload brings it, with this row in place of the one at position 0. */
    @SuppressWarnings("unchecked")
    private static void replaceFirstRow(EasyRecyclerView list, String json) {
        RecyclerArrayAdapter<MaterialListMobel> adapter = (RecyclerArrayAdapter<MaterialListMobel>) list.getRecyclerView().getAdapter();
        // Works on a copy, then clears and re-adds every row so each is bound again as on a
        // reload, letting the test see whether binding leaves old content in a reused view.
        List<MaterialListMobel> rows = new ArrayList<>(adapter.getAllData());
        rows.set(0, new Gson().fromJson(json, MaterialListMobel.class));
        adapter.clear();
        adapter.addAll(rows);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<String> awaitShareImages() {
        TestBackend.await(() -> shownDialog("ShareBottomDialog") != null);
        ArrayList<String> images = shownDialog("ShareBottomDialog").getArguments().getStringArrayList("BUNDLE_SHARE_IMAGE");
        for (String path : images) {
            // Each path must name a non-empty file, with the path as the failure message.
            assertTrue(path, new File(path).length() > 0);
        }
        return images;
    }

    @Test
    public void tabSwitchesBetweenDailyItemsAndMaterials() {
        // Page 0 still counts 4 after the round trip, so coming back does not load its rows twice.
        assertEquals(4, ((RecyclerArrayAdapter) openPage(0, 4).getRecyclerView().getAdapter()).getCount());
        assertEquals(3, ((RecyclerArrayAdapter) openPage(1, 3).getRecyclerView().getAdapter()).getCount());
        assertEquals(4, ((RecyclerArrayAdapter) openPage(0, 4).getRecyclerView().getAdapter()).getCount());
    }

    @Test
    public void dailyItemOpensGoodsImagesCopiesTextAndPasswordAndShares() throws Exception {
        TestBackend.login(10001);
        // Logged in, so the picture, password and share taps below are not sent to login.
        View first = row(openPage(0, 4), 0);
        click(first, R.id.commodity_title_tv);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("600100000001", goods.getStringExtra("BUNDLE_ITEM_ID"));

        RecyclerView images = first.findViewById(R.id.recyclerView);
        assertEquals(3, images.getAdapter().getItemCount());
        // Tapping the second picture opens the image browser.
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull(shownDialog("ImageBrowseDialog"));

        click(first, R.id.copy_tv);
        assertEquals("夏天必备的一条裙子，显瘦又好看～\n复制口令打开手机淘宝即可领券", clip());
        click(first, R.id.copy_tv_tkl);
        // The password comes from the backend, so the clipboard is awaited rather than checked at
        // once.
        TestBackend.await(() -> clip().equals("￥Kd8sPq2LmN4￥"));

        // the spread image of the first item's first picture, then its two other pictures
        click(first, R.id.share_view);
        // Three images in all, each checked as a file.
        assertEquals(3, awaitShareImages().size());
    }

    @Test
    public void dailyItemNeedsLoginForImagesAndRelationIdForPasswordAndShare() throws Exception {
        View first = row(openPage(0, 4), 0);
        ((RecyclerView) first.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shownDialog("ImageBrowseDialog"));

        // 10003 has not authorised a Taobao channel: the authorisation dialog instead of a request
        TestBackend.login(10003);
        click(first, R.id.copy_tv_tkl);
        assertNotNull(shownDialog("taobaoAuthorizationDialog"));
        // The first dialog is removed at once so the share tap can be seen to show it anew.
        main.getFragmentManager().beginTransaction().remove(shownDialog("taobaoAuthorizationDialog")).commitNow();
        click(first, R.id.share_view);
        assertNotNull(shownDialog("taobaoAuthorizationDialog"));
        // Lets pending work settle, so a late clipboard write or sheet would be caught by the
        // checks below.
        TestBackend.await(() -> true);
        // Still the empty text set in fresh.
        assertEquals("", clip());
        assertNull(shownDialog("ShareBottomDialog"));
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void backToTopAfterScrollingDown() {
        EasyRecyclerView list = openPage(0, 4);
        // The first child fragment, the daily list, holds the back-to-top button.
        View top = find.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.top_iv);
        // With density fixed at xxxhdpi, 2500 px of scroll goes past the point where the button
        // appears.
        list.getRecyclerView().scrollBy(0, 2500);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap brings the list back to the top: the button is hidden and position 0 has a
        // holder again.
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertNotNull(list.getRecyclerView().findViewHolderForAdapterPosition(0));
    }

    @Test
    public void materialCopiesTextThenOffersWeChatAndSharesEveryImage() throws Exception {
        TestBackend.login(10001);
        View first = row(openPage(1, 3), 0);
        click(first, R.id.copy_tv);
        assertEquals("新人必看：三步学会领券省钱", clip());
        // Copying the material text also raises a prompt; its positive button tries WeChat, which
        // is not installed here, so a toast says so.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_installed_app, "微信"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        click(first, R.id.share_view);
        assertEquals(3, awaitShareImages().size());
    }

    /** A daily row without goods keeps nothing of the row its view showed before, and its password and share do nothing. */
    @Test
    public void dailyRowWithoutGoodsShowsNoStaleItemAndDoesNothing() throws Exception {
        TestBackend.login(10001);
        EasyRecyclerView list = openPage(0, 4);
        // A daily row whose itemDetails array is empty; Gson's fromJson accepts these unquoted
        // keys and single-quoted values.
        replaceFirstRow(list, "{id:'5009',type:1,text:'今日无货',talk:'',sendUser:'选品小助手',itemDetails:[]}");
        View first = row(list, 0);
        assertEquals("", ((android.widget.TextView) first.findViewById(R.id.commodity_title_tv)).getText().toString());
        assertEquals("", ((android.widget.TextView) first.findViewById(R.id.share_text_tv)).getText().toString());
        // No goods means no picture adapter is set on the row.
        assertNull(((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter());
        click(first, R.id.copy_tv_tkl);
        click(first, R.id.share_view);
        TestBackend.await(() -> true);
        assertEquals("", clip());
        assertNull(shownDialog("ShareBottomDialog"));
        // Some dialog must have been shown for this to pass, and it is closed again, so the taps
        // leave nothing on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A first picture that can't be fetched ends the share with a message; the next tap shares again. */
    @Test
    public void failedShareDownloadLetsTheUserShareAgain() throws Exception {
        TestBackend.login(10001);
        View first = row(openPage(0, 4), 0);
        // start returns the backend, and stopping it makes fetching the first picture fail.
        TestBackend.start().stop();
        click(first, R.id.share_view);
        TestBackend.await(() -> "分享异常".equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the reset the same row shares all three images, so the failed attempt does not
        // block the next one.
        TestBackend.reset();
        click(first, R.id.share_view);
        assertEquals(3, awaitShareImages().size());
    }

    /** A material without images: its own text is copied, its talk shown again on the next row, and its share sheet has nothing to send. */
    @Test
    public void materialWithoutImagesCopiesItsTextAndSharesNothing() throws Exception {
        TestBackend.login(10001);
        EasyRecyclerView list = openPage(1, 3);
        // The original first row is kept so it can be put back at the end.
        MaterialListMobel withImages = (MaterialListMobel) ((RecyclerArrayAdapter) list.getRecyclerView().getAdapter()).getItem(0);
        replaceFirstRow(list, "{id:'6009',type:2,text:'只有文字的素材',talk:'',sendUser:'示例优选官方'}");
        View first = row(list, 0);
        // With an empty talk the share text block is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.share_text_view).getVisibility());
        click(first, R.id.copy_tv);
        assertEquals("只有文字的素材", clip());

        click(first, R.id.share_view);
        assertEquals(0, awaitShareImages().size());
        ((android.app.DialogFragment) shownDialog("ShareBottomDialog")).getDialog().findViewById(R.id.share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.toast_get_share_img_error), ShadowToast.getTextOfLatestToast());

        // A Gson round trip restores the original row, and the reused row view shows its talk
        // block again.
        replaceFirstRow(list, new Gson().toJson(withImages));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.share_text_view).getVisibility());
    }
}
