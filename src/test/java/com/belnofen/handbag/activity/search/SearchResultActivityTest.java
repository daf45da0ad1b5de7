/*
 * Tests SearchResultActivity for the keyword "旗舰店", opened by open() with an optional item id.
 * open() keeps the screen, its inner RecyclerView and the adapter in fields that ids(),
 * awaitGoods(), sortBy() and price() all read, so every test calls open() first. Results arrive
 * page by page: on each poll, awaitGoods scrolls to the last row so that the list asks for more,
 * and it stops once the expected count is reached. Goods are compared by the tail of their item
 * ids, and sorting and filters are driven through the popups that the filter views open.
 */
package com.belnofen.handbag.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search results (searchGoods): both result lists merged, sorts, price range, coupon switch, paging. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {
    // "旗舰店" finds 11 goods: 8 of the goods library, then 3 Taobao-wide
    private SearchResultActivity screen;
    /**
     * Set by open(); scrolled by awaitGoods and tapped directly in the detail check.
     */
    private RecyclerView rows;
    private RecyclerArrayAdapter<?> goods;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    private void open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("BUNDLE_DATA", "旗舰店")
                .putExtra("BUNDLE_ITEM_ID", itemId);
        screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        rows = ((EasyRecyclerView) screen.findViewById(R.id.recyclerView)).getRecyclerView();
        goods = (RecyclerArrayAdapter<?>) rows.getAdapter();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // substring(10) keeps the tail of each item id, so "600100000005" becomes "05".
        for (Object g : goods.getAllData()) ids.add(((GoodsModel) g).getItemId().substring(10));
        return ids;
    }

    /** Scrolls to the end of the list (where the next page is asked for) until it holds this many goods. */
    private void awaitGoods(int count) {
        TestBackend.await(() -> {
            // getItemCount counts the adapter's header and footer rows as well as the goods, so
            // scrolling to getItemCount() - 1 reaches the more row, while getCount counts goods
            // only.
            rows.scrollToPosition(goods.getItemCount() - 1);
            return goods.getCount() == count;
        });
    }

    /**
     * Opens the filter_zh popup and clicks the row at entry in its list, passing entry as both
     * position and id.
     */
    private void sortBy(int entry) {
        screen.findViewById(R.id.filter_zh).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_list_view);
        menu.performItemClick(null, entry, entry);
    }

    /**
     * Fills the two price fields of the filter_sx popup and confirms; refused input shows a toast
     * instead of a search.
     */
    private void price(String min, String max) {
        screen.findViewById(R.id.filter_sx).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.start_price_Ev)).setText(min);
        ((EditText) popup.findViewById(R.id.end_price_Ev)).setText(max);
        popup.findViewById(R.id.confirm_Tv).performClick();
    }

    @Test
    public void mergedPagesSortsRowAndBox() {
        open(null);
        awaitGoods(11);
        // The first eight ids come from the first result list and the last three from the second:
        // the lists are appended, not interleaved.
        assertEquals(List.of("01", "03", "04", "05", "07", "09", "11", "16", "08", "14", "15"), ids());
        // 综合 -> 佣金比例由高到低 / 由低到高, each list sorted by commission / price after coupon
        sortBy(1);
        // Waits for the new first row before counting, or awaitGoods could pass on the earlier 11
        // rows before the sorted list replaces them.
        TestBackend.await(() -> ids().get(0).equals("03"));
        awaitGoods(11);
        // The sort keeps the two groups apart: the first eight are reordered among themselves and
        // the last three among themselves.
        assertEquals(List.of("03", "07", "04", "11", "16", "09", "05", "01", "15", "14", "08"), ids());
        sortBy(2);
        // Index 1 is checked because "01" is first both before and after this sort, while "05" at
        // index 1 appears only once the new order has loaded.
        TestBackend.await(() -> ids().get(1).equals("05"));
        awaitGoods(11);
        assertEquals(List.of("01", "05", "09", "16", "11", "04", "07", "03", "08", "14", "15"), ids());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // After scrolling to the top, child 1 is the second row, "05" in this order, and its full
        // id 600100000005 is what the detail screen receives.
        rows.scrollToPosition(0);
        TestBackend.await(() -> rows.getChildCount() > 1);
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600100000005", detail.getStringExtra("BUNDLE_ITEM_ID"));

        // Tapping the search field reopens the history screen with the current keyword and
        // finishes this one.
        screen.findViewById(R.id.input_search).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("旗舰店", back.getStringExtra("BUNDLE_DATA"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void priceRangeAndCouponSwitch() {
        open(null);
        awaitGoods(11);
        // a min price above the max, or no price at all, is refused with a hint and nothing is sent
        price("80", "50");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最高价不能低于最低价", ShadowToast.getTextOfLatestToast());
        price("", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入价格区间", ShadowToast.getTextOfLatestToast());
        // The count is still 11, which shows that neither refused range replaced the list.
        assertEquals(11, goods.getCount());

        price("50", "100");
        TestBackend.await(() -> goods.getCount() == 3);
        // The range 50 to 100 leaves three goods: "05" from the first group, and "08" and "15"
        // from the second.
        assertEquals(List.of("05", "08", "15"), ids());
        screen.findViewById(R.id.filter_sx).performClick();
        // Reset in the same popup drops the range, and all 11 goods load again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.reset_Tv).performClick();
        awaitGoods(11);

        // only goods whose coupon runs now: not 09 (coupon not started) nor 11 (none)
        ((Switch) screen.findViewById(R.id.switch_bnt)).setChecked(true);
        // Two of the 11 goods drop out, leaving 9, and the order of the rest is kept.
        TestBackend.await(() -> goods.getCount() == 9);
        assertEquals(List.of("01", "03", "04", "05", "07", "16", "08", "14", "15"), ids());
        // switched off, the goods without a running coupon come back
        ((Switch) screen.findViewById(R.id.switch_bnt)).setChecked(false);
        awaitGoods(11);
    }

    @Test
    public void backKeepsTheItemOfAnItemSearch() {
        // A search with an item id returns just that one good.
        open("600100000007");
        TestBackend.await(() -> goods.getCount() == 1);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Earlier records were drained just before, so the next start read is the one the back
        // press caused.
        screen.onBackPressed();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchHistoryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("600100000007", back.getStringExtra("BUNDLE_ITEM_ID"));
        // searching the same keyword again searches that item again
        SearchHistoryActivity search = Robolectric.buildActivity(SearchHistoryActivity.class, back).setup().get();
        ((EditText) search.findViewById(R.id.input_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The history screen built from the back intent searches the same keyword again and passes
        // the item id on.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("旗舰店", again.getStringExtra("BUNDLE_DATA"));
        assertEquals("600100000007", again.getStringExtra("BUNDLE_ITEM_ID"));
    }
}
