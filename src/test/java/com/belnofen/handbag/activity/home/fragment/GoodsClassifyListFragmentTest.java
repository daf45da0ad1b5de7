/*
 * Drives the home screen's category page at index 4 against TestBackend. It waits for three goods,
 * clicks the price and composite filters and compares the resulting id orders, then lowers the
 * page size to force a two-page load. Finally it opens the detail from the first row and rebinds a
 * row holder. ids() reduces the adapter to item ids so whole orders compare with one equals.
 */
package com.belnofen.handbag.activity.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.model.GoodsModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A home category page: sorts, load more and a row opening the detail, through categoryGoods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsClassifyListFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    private static List<String> ids(RecyclerArrayAdapter<?> adapter) {
        List<String> ids = new ArrayList<>();
        // Every item is cast to GoodsModel, so another item type in the adapter throws
        // ClassCastException.
        for (Object g : adapter.getAllData()) ids.add(((GoodsModel) g).getItemId());
        return ids;
    }

    @Test
    public void sortsPagesAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // At least five pages are needed because index 4 is used.
        TestBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 4);
        pager.setCurrentItem(4);
        GoodsClassifyListFragment digital = (GoodsClassifyListFragment) pager.getAdapter().instantiateItem(pager, 4);
        assertEquals("数码", pager.getAdapter().getPageTitle(4));
        EasyRecyclerView list = digital.getView().findViewById(R.id.recyclerView);
        RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter();
        TestBackend.await(() -> goods.getCount() == 3);

        // 价格: ascending first, then descending (prices after coupon 79, 149, 219)
        digital.getView().findViewById(R.id.filter_jg).performClick();
        // Ascending by price after coupon maps 79, 149, 219 to ids ...08, ...07, ...16. The second
        // click reverses the order.
        TestBackend.await(() -> ids(goods).equals(List.of("600100000008", "600100000007", "600100000016")));
        digital.getView().findViewById(R.id.filter_jg).performClick();
        TestBackend.await(() -> ids(goods).equals(List.of("600100000016", "600100000007", "600100000008")));
        // 综合 -> 优惠券面值由高到低 (coupons 50, 40, 20)
        digital.getView().findViewById(R.id.filter_zh).performClick();
        // The filter's menu opens in a popup window, read here as Robolectric's latest popup.
        // Clicking item 1 orders by coupon value 50, 40, 20.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.filter_list_view);
        menu.performItemClick(null, 1, 1);
        TestBackend.await(() -> ids(goods).equals(List.of("600100000007", "600100000016", "600100000008")));

        // load more: pages of two, the second page brings the last one
        digital.listPageSize = 2;
        digital.onRefresh();
        TestBackend.await(() -> ids(goods).equals(List.of("600100000007", "600100000016", "600100000008")));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Scrolling to the top makes child 0 adapter position 0.
        list.getRecyclerView().scrollToPosition(0);
        TestBackend.await(() -> list.getRecyclerView().getChildCount() > 0);
        list.getRecyclerView().getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600100000007", detail.getStringExtra("BUNDLE_ITEM_ID"));

        // a row's view used for goods without sales, then for goods with sales, shows the sales again
        BaseViewHolder row = (BaseViewHolder) list.getRecyclerView().findViewHolderForAdapterPosition(0);
        // Copies the item through Gson's tree form with itemSale set to 0, leaving the adapter's
        // own item unchanged.
        JsonObject unsold = new Gson().toJsonTree(goods.getItem(0)).getAsJsonObject();
        unsold.addProperty("itemSale", 0);
        row.setData(new Gson().fromJson(unsold, GoodsModel.class));
        // No sales hides the count.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_sale_num_tv).getVisibility());
        row.setData(goods.getItem(0));
        // Rebinding the same holder with sales shows the count again, so each bind sets visibility
        // rather than keeping the previous state.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_sale_num_tv).getVisibility());
    }
}
