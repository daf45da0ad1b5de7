/*
 * Robolectric tests of RebPacketActivity. Each test logs in a backend user, builds the screen,
 * waits for the packet list to fill from the backend and checks rows, paging, the share dialog or
 * the empty view. setUp resets the backend before each test, and tearDown clears the user
 * afterwards.
 */
package com.belnofen.handbag.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.model.RedPacketModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Red packets: helpers, paged packets, sharing, and the empty list. */
@RunWith(RobolectricTestRunner.class)
public class RebPacketActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    @SuppressWarnings("unchecked")
    private static RecyclerArrayAdapter<RedPacketModel> packets(RebPacketActivity screen) {
        // The unchecked cast lets tests call getItem and get RedPacketModel values without casting
        // each one.
        return (RecyclerArrayAdapter<RedPacketModel>) screen.recyclerView.getRecyclerView().getAdapter();
    }

    @Test
    public void packetsShowTheirHelpersAndShareTheirLink() throws Exception {
        TestBackend.login(10001);
        RebPacketActivity screen = Robolectric.buildActivity(RebPacketActivity.class).setup().get();
        TestBackend.await(() -> packets(screen).getCount() == 2);
        RecyclerView list = screen.recyclerView.getRecyclerView();
        // The test waits only for the item count and assumes the first row is already bound after
        // setup.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("邀请好友助力，最高领10元红包", ((TextView) first.findViewById(R.id.reb_help_hint_tv)).getText().toString());
        assertEquals("2位好友已助力", ((TextView) first.findViewById(R.id.number_tv)).getText().toString());
        RecyclerView helpers = first.findViewById(R.id.custom_recyclerview);
        // The helpers of a packet fill a nested list inside its row.
        assertEquals(2, helpers.getAdapter().getItemCount());

        first.findViewById(R.id.top_share_tv).performClick();
        // Idling the main looper lets the share dialog fragment be added before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) screen.getFragmentManager().findFragmentByTag("ShareRebPacketDialog");
        share.getView().findViewById(R.id.btn_share).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The assertion message prints the URL on failure. The link must end with the user's
        // invite code and the packet id.
        assertTrue(web.getStringExtra("BUNDLE_URL"), web.getStringExtra("BUNDLE_URL").endsWith("h5/redPacket?code=LIN520&id=1"));
    }

    @Test
    public void morePacketsLoadTheNextPage() throws Exception {
        TestBackend.login(10001);
        ActivityController<RebPacketActivity> controller = Robolectric.buildActivity(RebPacketActivity.class).create();
        // The page size is set after create but before start and resume, so the very first request
        // asks for one packet.
        controller.get().listPageSize = 1;
        RebPacketActivity screen = controller.start().resume().visible().get();
        // page 1 brings one packet; scrolling to the "more" row asks for page 2
        TestBackend.await(() -> packets(screen).getCount() >= 1);
        screen.recyclerView.scrollToPosition(1);
        TestBackend.await(() -> packets(screen).getCount() == 2);
        assertEquals("新人专享红包，好友助力即可领取", packets(screen).getItem(1).getTitleText());
        // Exactly two packets means page 1 was not added twice.
        assertEquals(2, packets(screen).getCount());
    }

    @Test
    public void noPacketsShowTheEmptyView() throws Exception {
        TestBackend.login(10002);
        RebPacketActivity screen = Robolectric.buildActivity(RebPacketActivity.class).setup().get();
        // The progress view hides once loading ends. Only then can the empty view's visibility be
        // checked.
        TestBackend.await(() -> screen.emptyView.findViewById(R.id.empty_view_progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertEquals(0, packets(screen).getCount());
    }
}
