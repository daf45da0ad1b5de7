/*
 * Shows a first-run walkthrough: a ViewPager pages through the images in PAGES, and the start
 * button opens MainActivity and closes this screen.
 */
package com.belnofen.handbag.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;

/**
 * 首次启动引导页：左右滑动的几张图，按钮进入首页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page count and order come from this array, so adding an entry adds a page.
     */
    private static final int[] PAGES = {R.mipmap.img_banner_default, R.mipmap.share_bg, R.mipmap.h_logo};

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    public void init() {
        hideCopyDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Each page is a fresh ImageView that also serves as its own page key. isViewFromObject
        // therefore compares by identity, and destroyItem removes that same view from the
        // container.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(PAGES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.start_btn).setOnClickListener(this);
    }

    /**
     * Only start_btn is registered, so every click here starts MainActivity. finish removes the
     * guide so Back does not return to it.
     */
    @Override
    public void onClick(View view) {
        MainActivity.startActivity(this);
        finish();
    }
}
