/*
 * Shows message lists in three tabs; each tab is a MessageTabFragment for message type position +
 * 1. The starting tab comes from the "type" query parameter of the launching Intent's data URI,
 * which init turns into viewType and initView then selects. On setup, the activity posts an empty
 * form to URL_MODIFY_READ and ignores the reply. It also fetches a system hint that, when present,
 * appears as a scrolling banner that can be tapped when it carries a URL, and it asks MainHelp to
 * show its push popup.
 */
package com.belnofen.handbag.activity.home;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.home.fragment.MessageTabFragment;
import com.belnofen.handbag.activity.home.help.MainHelp;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.HintMobel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.SchemeUtil;

import java.util.HashMap;

public class MessageActivity extends BaseListActivity {

    /**
     * The array length sets the page count, and its order sets the tab titles.
     */
    private String tabTitles[] = new String[]{"普通佣金", "售后扣除", "系统通知"};
    /**
     * Index of the tab that opens first, always 0 to 2.
     */
    private int viewType = 0;

    private RelativeLayout systemHintView = null;
    private TextView systemHintTv = null;
    private ImageView arrow_iv = null;

    @Override
    public int getContentView() {
        return R.layout.activity_news;
    }

    @Override
    public void init() {
        // A launch without a data URI keeps the first tab.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(type)) {
                // The message types "1", "2" and "3" pick tabs 0, 1 and 2 (tab i lists type i + 1).
                // Any other value leaves viewType at 0.
                switch (type) {
                    case "1":
                        viewType = 0;
                        break;
                    case "2":
                        viewType = 1;
                        break;
                    case "3":
                        viewType = 2;
                        break;
                }
            }
        }
    }

    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_black);
        setTitleText(R.string.title_news);
        systemHintView = findViewById(R.id.system_hint_view);
        systemHintTv = findViewById(R.id.system_hint_tv);
        arrow_iv = findViewById(R.id.arrow_iv);
        // Focus is enabled on the banner and its text so that the marquee set up later can scroll.
        systemHintView.setFocusable(true);
        systemHintTv.setFocusable(true);

        final ViewPager viewPager = findViewById(R.id.viewpager);
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // With three pages, a limit of 2 keeps every tab's fragment alive from any selected page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new SamplePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for an index out of range, so the select call is guarded.
        if (tabLayout.getTabAt(viewType) != null) {
            tabLayout.getTabAt(viewType).select();
        }
        // The pager is moved to the same index so that the page matches the selected tab.
        viewPager.setCurrentItem(viewType);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        HttpHelp.getInstance().requestPost(MessageActivity.this, Urls.URL_MODIFY_READ, new HashMap<String, String>(), new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
        getSystemHint();
        MainHelp.getInstens().showPushPopDialog(this);
    }

    /**
     * 获取系统消息提醒
     */
    private void getSystemHint() {
        HttpHelp.getInstance().requestGet(MessageActivity.this, Urls.URL_HINT, new JsonCallback<ResponseData<HintMobel>>() {
            @Override
            public void onSuccess(final Response<ResponseData<HintMobel>> response) {
                // A response without a message page hides the banner.
                if (response.body().getData().getMessagePage() != null) {
                    systemHintView.setVisibility(View.VISIBLE);
                    systemHintTv.setText(response.body().getData().getMessagePage().getContent());
                    // The arrow and the click handler are added only when the message has a URL.
                    if (!TextUtils.isEmpty(response.body().getData().getMessagePage().getUrl())) {
                        arrow_iv.setVisibility(View.VISIBLE);
                        systemHintView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the URL from the captured response at the moment of the
                                // tap.
                                SchemeUtil.schemePage(MessageActivity.this, response.body().getData().getMessagePage().getUrl(), "");
                            }
                        });

                    } else {
                        arrow_iv.setVisibility(View.GONE);
                    }

                    setTextMarquee(systemHintTv);
                } else {
                    systemHintView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置文本滚动
     *
     * @param textView
     */
    private void setTextMarquee(TextView textView) {
        // A null view is skipped.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            // A marquee scrolls only on a single-line view that is selected or focused, so all of
            // these are set.
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }


    class SamplePagerAdapter extends FragmentPagerAdapter {

        public SamplePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // Tab index 0, 1 or 2 becomes message type 1, 2 or 3, which is the reverse of the
            // mapping in init.
            return MessageTabFragment.getInstance(position + 1);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Builds a custom tab view with the title at this position; position 0 gets the accent
         * colour whatever the current selection is.
         */
        public View getTabView(int position) {
            View inflate = LayoutInflater.from(MessageActivity.this).inflate(R.layout.tab_news, null);
            TextView tabTitleTv = inflate.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(tabTitles[position]);
            if (position == 0) {
                tabTitleTv.setTextColor(inflate.getResources().getColor(R.color.colorAccent));
            }
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
