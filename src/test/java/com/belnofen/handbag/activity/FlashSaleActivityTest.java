/*
 * Opens the flash-sale page against the running test backend and waits until six slot tabs, four
 * goods and laid-out rows are shown. It then checks which tab was chosen, that choosing another
 * tab swaps in different goods, and that tapping a row opens goods detail with that row's item id.
 */
package com.belnofen.handbag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.model.GoodsModel;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flash sale: today's time slots as tabs, the running one chosen, each slot's goods below. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Test
    public void slotsAndTheirGoods() {
        FlashSaleActivity flash = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        TabLayout tabs = flash.findViewById(R.id.tab_layout);
        RecyclerView rows = ((EasyRecyclerView) flash.findViewById(R.id.recyclerView)).getRecyclerView();
        RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) rows.getAdapter();
        // Laid-out rows are awaited as well as the counts, because the row click further down
        // needs a child view to exist.
        TestBackend.await(() -> tabs.getTabCount() == 6 && goods.getCount() == 4 && rows.getChildCount() > 0);
        String selected = tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
        // before 08:00 nothing runs yet and the first coming slot is chosen
        assertTrue(selected, selected.endsWith("抢购中") || tabs.getSelectedTabPosition() == 0 && selected.endsWith("即将开始"));
        String first = ((GoodsModel) goods.getItem(0)).getItemId();
        // Picks the next tab and wraps around: from position 5, (5 + 1) % 6 selects tab 0.
        tabs.getTabAt((tabs.getSelectedTabPosition() + 1) % 6).select();
        // Read straight after the select with no wait, so the new slot's goods must already be in
        // the adapter.
        assertEquals(4, goods.getCount());
        // A different first item id shows the adapter now holds the other slot's goods.
        assertNotEquals(first, ((GoodsModel) goods.getItem(0)).getItemId());

        // Waits for the swapped rows to be laid out before clicking the first.
        TestBackend.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // The detail is started through the application, so the application's shadow holds the
        // intent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent's item-id extra must equal the id of the row that was tapped.
        assertEquals(((GoodsModel) goods.getItem(0)).getItemId(), detail.getStringExtra("BUNDLE_ITEM_ID"));
    }
}
