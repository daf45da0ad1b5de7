/*
 * Robolectric tests of the fans screens: FansActivity with its two TeamManageTabFragment tabs,
 * FansSearchActivity, the ID input prompt and the fan detail dialog. Each test logs a backend user
 * in, builds a screen, waits through TestBackend.await for the lists to fill from the backend, and
 * then reads adapter items or views. The helpers reach the RecyclerArrayAdapter inside each
 * EasyRecyclerView and the tab fragments inside the pager. fresh resets the backend before each
 * test, and logout clears the user and sets the team-member dialog flag back to true.
 */
package com.belnofen.handbag.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.me.fragment.TeamManageTabFragment;
import com.belnofen.handbag.model.FansListModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Fans lists, the WeChat-id prompt, the potential-fan search and a fan's detail (user 10001: fans 阿美, 大伟 and, through 阿美, 小雨). */
@RunWith(RobolectricTestRunner.class)
public class FansTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void fresh() throws Exception {
        TestBackend.reset();
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
        ConfigUtil.getInstance().setWechartTeamMemberDialog(true);
    }

    private static RecyclerArrayAdapter<?> adapter(EasyRecyclerView list) {
        // The EasyRecyclerView wraps a plain RecyclerView whose adapter is a RecyclerArrayAdapter;
        // the item type is left open with a wildcard.
        return (RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter();
    }

    private static List<String> nicks(EasyRecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            // Every item is expected to be a FansListModel; any other item makes this cast throw.
            out.add(((FansListModel) adapter(list).getItem(i)).getUserNick());
        }
        return out;
    }

    private static TeamManageTabFragment tab(FansActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Positions 0 and 1 are the exclusive tab and the normal tab used below.
        return (TeamManageTabFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waits out the given number of milliseconds through TestBackend.await. Tests use it
        // before checking that no extra item or page has arrived.
        TestBackend.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void fansScreenShowsHeaderBothListsAndSortsByJoinTime() throws Exception {
        TestBackend.login(10001);
        FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
        TeamManageTabFragment exclusive = tab(a, 0), normal = tab(a, 1);
        // Both lists fill from separate requests, so the wait needs two items in the exclusive tab
        // and one in the normal tab.
        TestBackend.await(() -> adapter(exclusive.recyclerView).getCount() == 2 && adapter(normal.recyclerView).getCount() == 1);
        // This user gets no ID prompt.
        assertNull(a.getFragmentManager().findFragmentByTag("InputWechatIdDialog"));
        assertEquals("3", ((TextView) a.findViewById(R.id.invitation_count_tv)).getText().toString());
        assertEquals("我的邀请人：示例优选官方", ((TextView) a.findViewById(R.id.tv_inventor)).getText().toString());
        assertEquals("2", exclusive.getNum());
        // latest joined first, then the toggle turns it round
        assertEquals(List.of("大伟", "阿美"), nicks(exclusive.recyclerView));
        assertEquals(List.of("小雨"), nicks(normal.recyclerView));
        ViewGroup sortBar = (ViewGroup) ((ViewGroup) exclusive.getView().findViewById(R.id.time_screen_layout)).getChildAt(0);
        // Only the exclusive tab has a sort bar; the normal tab's time_screen_layout is empty.
        assertEquals(0, ((ViewGroup) normal.getView().findViewById(R.id.time_screen_layout)).getChildCount());
        // Each click reverses the join-time order, so two clicks restore the first order.
        sortBar.getChildAt(0).performClick();
        TestBackend.await(() -> nicks(exclusive.recyclerView).equals(List.of("阿美", "大伟")));
        sortBar.getChildAt(0).performClick();
        TestBackend.await(() -> nicks(exclusive.recyclerView).equals(List.of("大伟", "阿美")));

        // a row's view used for a member without fan statistics, then for a fan, shows the fan's count again
        BaseViewHolder row = (BaseViewHolder) exclusive.recyclerView.getRecyclerView().findViewHolderForAdapterPosition(0);
        JsonObject member = new Gson().toJsonTree(adapter(exclusive.recyclerView).getItem(0)).getAsJsonObject();
        member.remove("totalFans");
        row.setData(new Gson().fromJson(member, FansListModel.class));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.memo_tv).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.nvitation_num_tv).getVisibility());
        row.setData(adapter(exclusive.recyclerView).getItem(0));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.memo_tv).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.nvitation_num_tv).getVisibility());

        // The search view opens the search screen.
        a.findViewById(R.id.search_view).performClick();
        assertEquals(FansSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Pages of one fan: each page comes once, from the first, for the fans tab and for the search. */
    @Test
    public void listsPageFromTheFirstPageToTheLast() throws Exception {
        TestBackend.login(10001);
        FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
        TeamManageTabFragment exclusive = tab(a, 0);
        TestBackend.await(() -> adapter(exclusive.recyclerView).getCount() == 2);
        adapter(exclusive.recyclerView).clear();
        // With a page size of 1, each page holds one fan. Clearing first and refreshing makes the
        // list load again from page 1.
        exclusive.listPageSize = 1;
        exclusive.onRefresh();
        TestBackend.await(() -> adapter(exclusive.recyclerView).getCount() >= 1);
        // Scrolling to position 1 reaches the load-more row, which asks for page 2.
        exclusive.recyclerView.getRecyclerView().scrollToPosition(1);
        TestBackend.await(() -> adapter(exclusive.recyclerView).getCount() == 2);
        // The extra wait gives any duplicate page time to arrive; the list must still hold exactly
        // the two fans in their original order.
        idle(300);
        assertEquals(List.of("大伟", "阿美"), nicks(exclusive.recyclerView));

        FansSearchActivity s = Robolectric.buildActivity(FansSearchActivity.class).setup().get();
        s.listPageSize = 1;
        s.findViewById(R.id.btn_search).performClick();
        // the first page may already have brought the second in by the time the wait looks
        TestBackend.await(() -> adapter(s.recyclerView).getCount() >= 1);
        s.recyclerView.getRecyclerView().scrollToPosition(1);
        TestBackend.await(() -> adapter(s.recyclerView).getCount() == 2);
        idle(300);
        assertEquals(2, adapter(s.recyclerView).getCount());
        // Two distinct nicknames in two rows show that neither page was added twice.
        assertEquals(2, nicks(s.recyclerView).stream().distinct().count());
    }

    @Test
    public void emptyFansListInvitesThroughThePoster() throws Exception {
        TestBackend.login(10005);
        // Turns the ID prompt off for this user so it cannot cover the empty view.
        ConfigUtil.getInstance().setWechartTeamMemberDialog(false);
        FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
        TeamManageTabFragment exclusive = tab(a, 0);
        TextView button = exclusive.getView().findViewById(R.id.empty_view_button);
        // Both the button text and its visibility are set after the empty response arrives, so the
        // test waits for both.
        TestBackend.await(() -> "马上去邀请".contentEquals(button.getText()) && button.isShown());
        assertEquals("暂无粉丝~", ((TextView) exclusive.getView().findViewById(R.id.empty_view_text)).getText().toString());
        assertEquals("0", exclusive.getNum());
        // The empty view's button opens the poster screen to invite fans.
        button.performClick();
        assertEquals(PosterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPromptShowsOnceRefusesAnEmptyIdAndSavesTheId() throws Exception {
        TestBackend.login(10003);
        FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
        // For this user the prompt is already added once setup returns.
        DialogFragment prompt = (DialogFragment) a.getFragmentManager().findFragmentByTag("InputWechatIdDialog");
        assertNotNull(prompt);
        // Saving with an empty field shows a toast and leaves the dialog open.
        prompt.getDialog().findViewById(R.id.bt_save).performClick();
        idle(300);
        assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast());
        assertEquals(true, prompt.getDialog().isShowing());

        ((EditText) prompt.getDialog().findViewById(R.id.et_wechat_id)).setText("dawei_01");
        prompt.getDialog().findViewById(R.id.bt_save).performClick();
        // After a valid ID the dialog is dismissed, and getDialog then returns null.
        TestBackend.await(() -> prompt.getDialog() == null);
        // Logging in again fetches the user from the backend, so this reads the saved ID back from
        // the server side.
        assertEquals("dawei_01", TestBackend.login(10003).getUser().getWxId());

        AccountUtil.getInstance().cleanUserInfo();
        TestBackend.login(10005);
        Activity again = Robolectric.buildActivity(FansActivity.class).setup().get();
        // A different user, logged in after clearing the first, does not get the prompt.
        assertNull(again.getFragmentManager().findFragmentByTag("InputWechatIdDialog"));
    }

    @Test
    public void searchByNicknameOpensTheFanDetailAndCopiesCodeAndWechatId() throws Exception {
        TestBackend.login(10001);
        FansSearchActivity s = Robolectric.buildActivity(FansSearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.input_search)).setText("阿");
        s.findViewById(R.id.btn_search).performClick();
        TestBackend.await(() -> adapter(s.recyclerView).getCount() > 0);
        // The nickname search matches a single fan.
        assertEquals(List.of("阿美"), nicks(s.recyclerView));

        RecyclerView rows = s.recyclerView.getRecyclerView();
        // The row has to be bound before it can be clicked.
        TestBackend.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A short wait lets the click add the detail dialog.
        idle(10);
        DialogFragment detail = (DialogFragment) s.getFragmentManager().findFragmentByTag("FansMemberDialog");
        TextView code = detail.getDialog().findViewById(R.id.member_id_tv);
        // The invite code is filled in after a detail request, so the test waits for it.
        TestBackend.await(() -> "MEI666".contentEquals(code.getText()));
        assertEquals("阿美", ((TextView) detail.getDialog().findViewById(R.id.member_name_tv)).getText().toString());
        assertEquals("amei_2020", ((TextView) detail.getDialog().findViewById(R.id.tv_wechart_id)).getText().toString());

        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Each ID row copies only its own value, and the second copy replaces the first on the
        // clipboard.
        detail.getDialog().findViewById(R.id.tv_invent_id).performClick();
        assertEquals("MEI666", clip.getPrimaryClip().getItemAt(0).getText().toString());
        detail.getDialog().findViewById(R.id.tv_weixin_id).performClick();
        assertEquals("amei_2020", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
