/*
 * Robolectric tests of OrderActivity, whose pager holds OrderFragment tabs. Tab 0 lists all
 * orders, and tabs 1 and 2 list orders filtered by settlement state. Each test logs a backend user
 * in, waits until the tab lists fill, and compares trade IDs in adapter order. No backend reset
 * runs between tests; logout only clears the user afterwards.
 */
package com.belnofen.handbag.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.me.fragment.OrderFragment;
import com.belnofen.handbag.model.OrderMobel;
import com.belnofen.handbag.utils.AccountUtil;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My orders by settlement state (user 10001: 7 orders, 2 unsettled, 4 settled, 1 invalid; 10005 has none). */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @After
    public void logout() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    private static OrderFragment tab(OrderActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Positions 0 to 2 are the all, unsettled and settled tabs checked below.
        return (OrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static RecyclerView rows(OrderActivity a, int position) {
        return tab(a, position).recyclerView.getRecyclerView();
    }

    private static List<Long> tradeIds(RecyclerView rows) {
        // Reads trade IDs in adapter order, which is the order the rows are shown in.
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) rows.getAdapter();
        List<Long> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((OrderMobel) adapter.getItem(i)).getTradeId());
        }
        return out;
    }

    @Test
    public void tabsListThisUsersOrdersByStateAndLongPressCopiesTheNumber() throws Exception {
        TestBackend.login(10001);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The three tabs load separately, so the wait covers all three counts at once.
        TestBackend.await(() -> tradeIds(rows(a, 0)).size() == 7 && tradeIds(rows(a, 1)).size() == 2 && tradeIds(rows(a, 2)).size() == 4);
        assertEquals(List.of(1900000000001L, 1900000000002L), tradeIds(rows(a, 1)));
        // The settled tab keeps the order the backend returns, not ascending trade IDs.
        assertEquals(List.of(1900000000007L, 1900000000004L, 1900000000003L, 1900000000005L), tradeIds(rows(a, 2)));
        // An order in neither of the two filtered lists still appears in the all tab.
        assertTrue(tradeIds(rows(a, 0)).contains(1900000000006L));

        RecyclerView all = rows(a, 0);
        TestBackend.await(() -> all.findViewHolderForAdapterPosition(0) != null);
        TextView number = all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_num_tv);
        assertEquals("订单号：1900000000001", number.getText().toString());
        // The row shows the number after a text prefix, but a long press copies the bare number.
        number.performLongClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1900000000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyOrdersButtonClosesTheScreen() throws Exception {
        TestBackend.login(10005);
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        TextView button = tab(a, 0).getView().findViewById(R.id.empty_view_button);
        TestBackend.await(() -> "马上去逛逛".contentEquals(button.getText()) && button.isShown());
        button.performClick();
        assertTrue(a.isFinishing());
        // The empty view's button closes the screen and sets result code 300 for the caller.
        assertEquals(300, shadowOf(a).getResultCode());
    }
}
