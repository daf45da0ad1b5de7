/*
 * Shows a ranked-sales screen as five swipeable pages under a tab strip. Each page is a
 * TodayGoodSaleFragment built from one itemSubject code, and titleList gives the tab text at the
 * same index, so the two arrays must keep the same length and order. ViewPagerHelper.bind keeps
 * the indicator and the pager in step, and tapping a title moves the pager to that page.
 */
package com.belnofen.handbag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.utils.TabFragmentPagerAdapter;
import com.belnofen.handbag.view.MyPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TodayGoodSaleActivity extends BaseActivity {
    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Tab titles; the title at index i pairs with itemSubject[i].
     */
    private String[] titleList = {"全部","实时榜","全天榜","热推榜","复购榜"};
    /**
     * One subject code per tab, passed to that tab's fragment in the same order as titleList.
     */
    private String[] itemSubject = {"107","101","102","103","104"};

    public static void startActivity(Context context){
        Intent intent = new Intent(context, TodayGoodSaleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleLeftImage.setOnClickListener(v -> finish());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titleList, which has to match the five fragments added
                // below.
                return titleList == null ? 0 : titleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyPagerTitleView simplePagerTitleView = new MyPagerTitleView(context);
                // Normal and selected colours are both white, so text colour alone does not mark
                // the chosen tab.
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setText(titleList[index]);
                // Because index is final, each title's listener opens its own page.
                simplePagerTitleView.setOnClickListener(v -> viewpager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's width rather than to the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        List<Fragment> homeFragments=new ArrayList<>();
        homeFragments.add(TodayGoodSaleFragment.getInstance(itemSubject[0]));
        homeFragments.add(TodayGoodSaleFragment.getInstance(itemSubject[1]));
        homeFragments.add(TodayGoodSaleFragment.getInstance(itemSubject[2]));
        homeFragments.add(TodayGoodSaleFragment.getInstance(itemSubject[3]));
        homeFragments.add(TodayGoodSaleFragment.getInstance(itemSubject[4]));
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), homeFragments);
        this.viewpager.setAdapter(adapter);
        // A limit equal to the page count keeps all five pages alive, so each fragment is created
        // once and not rebuilt when the user swipes away and back.
        this.viewpager.setOffscreenPageLimit(itemSubject.length);
        // Forwards the pager's scroll and page-change callbacks to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_today_good_sale;
    }
}
