/*
 * Shows a grid of BannerModel entries through HomeThirdPartyListAdapter in the recycler view
 * provided by ListRelativeLayoutView. Tapping an entry opens GoodsListActivity with that entry's
 * itemSubject and title. The constructor derives the adapter's image size from the screen width,
 * and each setData call replaces the adapter's whole content.
 */
package com.belnofen.handbag.activity.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.goods.GoodsListActivity;
import com.belnofen.handbag.activity.home.adapter.HomeThirdPartyListAdapter;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.model.BannerModel;
import com.belnofen.handbag.model.ChannelModuleModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.view.ListRelativeLayoutView;

import java.util.HashMap;
import java.util.List;

/**
 * @描述: 首页三方商县布局
 */

public class HomeThirdPartyListView extends ListRelativeLayoutView {

    public List<ChannelModuleModel> data = null;
    private int imageWidth = 0;

    public HomeThirdPartyListView(Context context) {
        this(context, null);
    }

    public HomeThirdPartyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 计算图片宽高
        Point point = CommonUtil.getScreenProperty(context);
        if (point != null) {
            // The image side is an eighth plus a twelfth of the screen width, minus 20, with each
            // division truncated: 1080 gives 135 + 90 - 20 = 205.
            imageWidth = (point.x / 4 / 2) + (point.x / 4 / 3) - 20;
        }
    }

    /**
     * 赋值适配器
     *
     * @param data 展示列表用的
     */
    public void setData(List<BannerModel> data) {
        // Clearing first makes each call a full replacement rather than an append.
        listAdapter.clear();
        listAdapter.addAll(data);
    }

    @Override
    public void initView() {
        recyclerView.setFocusableInTouchMode(false);
        initRecyclerView(RecyclerViewCode.GRID, 5);
        // The adapter gets square image options of imageWidth on both sides; imageWidth stays 0 if
        // the screen size was unavailable.
        listAdapter = new HomeThirdPartyListAdapter(context, RequestOptionsUtil.getOptions(context, new int[]{imageWidth, imageWidth}, 0));
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BannerModel bannerModel = (BannerModel) listAdapter.getItem(position);
                // forceLogin 1 with no logged-in user drops the click. The context is cast to
                // MainActivity here and to Activity below, so this view must be hosted by
                // MainActivity.
                if (bannerModel.getForceLogin() == 1) {
                    // 判断是否登录
                    if (!AccountUtil.getInstance().isLogin((MainActivity) context)) {
                        return;
                    }
                }
                // GoodsListActivity receives the entry's itemSubject under BUNDLE_TYPE and its
                // title under BUNDLE_TITLE.
                HashMap<String, String> bundle = new HashMap<>();
                bundle.put("BUNDLE_TYPE", bannerModel.getItemSubject());
                bundle.put("BUNDLE_TITLE", bannerModel.getTitle());
                ActivityUtil.upActivity((Activity) context, GoodsListActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public int getContentView() {
        // Layout id handed to ListRelativeLayoutView through this override.
        return R.layout.view_home_third_party_list;
    }
}
