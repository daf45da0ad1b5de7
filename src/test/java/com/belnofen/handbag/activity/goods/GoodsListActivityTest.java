/*
 * Builds a HomeThirdPartyListView by hand inside MainActivity and feeds it two channels parsed
 * from JSON. It then follows taps through the started-intent queue: first a login-gated channel
 * while logged out, then an open channel into GoodsListActivity, and from there its first goods
 * row into GoodsDetailActivity. Every step reads the one application-wide queue through next, so
 * it is drained before the first tap.
 */
package com.belnofen.handbag.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.home.view.HomeThirdPartyListView;
import com.belnofen.handbag.model.BannerModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Channel list: a channel of HomeThirdPartyListView opens GoodsListActivity with its itemSubject (subjectGoods). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    /**
     * Returns and removes the oldest started intent on the application's queue, or null when it is
     * empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void channelOpensItsSubjectList() {
        // Logged out, so the channel with forceLogin 1 has to redirect.
        AccountUtil.getInstance().cleanUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeThirdPartyListView channels = new HomeThirdPartyListView(main);
        // A fixed 720 by 1000 size lets the recycler lay out both channel rows.
        main.addContentView(channels, new ViewGroup.LayoutParams(720, 1000));
        List<BannerModel> data = new Gson().fromJson("[{\"title\":\"9.9包邮\",\"itemSubject\":\"102\",\"forceLogin\":0},"
                + "{\"title\":\"高佣精选\",\"itemSubject\":\"105\",\"forceLogin\":1}]", new TypeToken<List<BannerModel>>() {
        }.getType());
        channels.setData(data);
        // Rows exist only after layout, so clicks wait until both children are there.
        TestBackend.await(() -> channels.recyclerView.getChildCount() == 2);
        while (next() != null) ;
        // forceLogin 1 asks for login first
        channels.recyclerView.getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The login-gated tap starts only the login screen, not the list behind it.
        assertNull(next());
        channels.recyclerView.getChildAt(0).performClick();
        Intent open = next();
        assertEquals(GoodsListActivity.class.getName(), open.getComponent().getClassName());

        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, open).setup().get();
        // The list title comes from the tapped channel's title.
        assertEquals("9.9包邮", ((TextView) list.findViewById(R.id.title_middle_text)).getText().toString());
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView();
        RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) rows.getAdapter();
        // Subject 102 yields three goods; waiting for a laid-out child too keeps the click below
        // from landing on an empty list.
        TestBackend.await(() -> goods.getCount() == 3 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row passes item 600100000006 on to the detail screen.
        assertEquals("600100000006", detail.getStringExtra("BUNDLE_ITEM_ID"));
    }
}
