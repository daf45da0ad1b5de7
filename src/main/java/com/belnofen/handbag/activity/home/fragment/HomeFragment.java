/*
 * Builds the home screen, which loads the category list from the server and turns it into a tab
 * strip and a ViewPager with one page per category. initView first finds the views, then installs
 * listeners, then calls getCategory, because all three steps use those views. While the request
 * runs, emptyView shows loading; on success initTabs builds a MagicIndicator navigator and a
 * SamplePagerAdapter from the same list and binds them with ViewPagerHelper. Page 0 reports its
 * loading start, end and errors back through RefreshListener, which drives this fragment's
 * progress dialog and emptyView. A separate app bar listener switches the status bar text and
 * background once the bar is almost collapsed.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.home.MessageActivity;
import com.belnofen.handbag.activity.home.adapter.CustomArrayAdapter;
import com.belnofen.handbag.activity.home.listener.OnRefreshListener;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.CategoryModel;
import com.belnofen.handbag.model.MsgNumModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.DimenUtils;
import com.belnofen.handbag.view.EmptyView;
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

/**
 * The item-click interface lets a CustomArrayAdapter switch pages through onItemClick below.
 */
public class HomeFragment extends BaseListFragment implements CustomArrayAdapter.OnItemClickListener {
    private ViewPager viewPager = null;
    private View searchRl = null;
    private AppBarLayout appbar;
    private MainActivity mainActivity;
    private View msgDotView = null;
    private CoordinatorLayout coordinatorLayout = null;
    /**
     * Holds the page-0 list created most recently; getItem(0) replaces it each time the pager
     * builds that page.
     */
    private GoodsChoiceListFragment fragment = null;

    public static Fragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public void init() {
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void initView() {
        magicIndicator = findViewById(R.id.magic_indicator);
        emptyView = findViewById(R.id.empty_view);
        viewPager = findViewById(R.id.viewpager);
        searchRl = findViewById(R.id.search_rl);
        appbar = findViewById(R.id.appbar);
        coordinatorLayout = findViewById(R.id.coordinator);
        msgDotView = findViewById(R.id.msg_dot);

        // Reload repeats the whole category request, so a failed first load can be retried without
        // rebuilding the fragment.
        emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
            @Override
            public void reloadListener() {
                getCategory();
            }
        });
        // Top padding equal to the status bar height keeps the content below the status bar; it is
        // skipped when no activity is attached.
        if (getActivity() != null) {
            coordinatorLayout.setPadding(0, CommonUtil.getStatusBarHeight(getActivity()), 0, 0);
        }
        iniListener();
        initPop();
        getCategory();
    }

    private void iniListener() {
        // Both clicks go to this fragment's onClick, which calls the base class first and then
        // dispatches on the view id.
        searchRl.setOnClickListener(this);
        findViewById(R.id.message_iv).setOnClickListener(this);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // collapsedFraction runs from 0 (expanded) to 1 (fully collapsed). For example, a
                // range of 300 px and an offset of -279 give 279 / 300 = 0.93. With a range of 0,
                // perPixel is Infinity and collapsedFraction becomes NaN at offset 0; NaN fails the
                // test, so the red branch runs.
                float perPixel = Float.parseFloat("1") / appBarLayout.getTotalScrollRange();
                float collapsedFraction = Math.abs(verticalOffset) * perPixel;
                // Once the bar is at least 93% collapsed, the white background is used and true is
                // passed to setStatusBarTextColor; below that the red background is used and false
                // is passed. The null checks cover a missing MainActivity.
                if (collapsedFraction >= 0.93) {
                    if (mainActivity != null) {
                        mainActivity.setStatusBarTextColor(true);
                    }
                    coordinatorLayout.setBackgroundResource(R.color.colorWhite);
                } else {
                    if (mainActivity != null) {
                        mainActivity.setStatusBarTextColor(false);
                    }
                    coordinatorLayout.setBackgroundResource(R.color.colorRedTextOne);
                }
            }

        });
    }


    private void getCategory() {
        // Loading runs on a white background, and success switches it to transparent, so the pager
        // underneath shows through.
        emptyView.showLoading();
        emptyView.setBackgroundResource(R.color.colorWhite);
        HttpHelp.getInstance().requestGet(getActivity(),
                Urls.URL_HOME_CATRGORY,
                new JsonCallback<ResponseData<ListData<CategoryModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<CategoryModel>>> response) {
                        emptyView.setBackgroundResource(R.color.colorAllTransparent);
                        emptyView.showContent();
                        // The body, its data and its list must be non-null here, because initTabs
                        // iterates the list directly.
                        List<CategoryModel> data = response.body().getData().getList();
                        //分类tap
                        initTabs(data);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<CategoryModel>>> response) {
                        super.onError(response);
                        emptyView.setBackgroundResource(R.color.colorWhite);
                        // The error text comes from the exception message through CommonUtil, and
                        // the white background hides whatever the pager showed before.
                        emptyView.showError(CommonUtil.getErrorText(response.getException().getMessage()));
                    }
                });

    }


    /**
     * Set in initView and read by initTabs, which needs it to attach the navigator.
     */
    MagicIndicator magicIndicator;

    private View getTabView(int position, String name) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_text, null);
        TextView tv = view.findViewById(R.id.tab_title_tv);
        if (position == 0) {
            tv.setTextSize(20);
            tv.setTextColor(getActivity().getResources().getColor(R.color.colorTextOne));
        }
        tv.setText(name);
        return view;
    }

    /**
     * navigationSet is parallel to models, so title i, tab i and page i all refer to the same
     * category.
     */
    private void initTabs(List<CategoryModel> models) {
        List<String> navigationSet = new ArrayList<>();
        for (CategoryModel model : models) {
            navigationSet.add(model.getCategoryName());
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return navigationSet.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A title shows its normal colour until selected and then the red colour; tapping
                // it moves the pager to that title's index.
                MyPagerTitleView commonPagerTitleView = new MyPagerTitleView(context);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.common_text_color_level_1));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.common_red_light));
                commonPagerTitleView.setText(navigationSet.get(index));
                commonPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // In MODE_EXACTLY the indicator line is a fixed 20 dp wide whatever the title
                // length, with 2 dp rounded ends.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(DimenUtils.dp2px(20));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(DimenUtils.dp2px(2));
                indicator.setColors(getResources().getColor(R.color.common_red_light));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new SamplePagerAdapter(getChildFragmentManager(), models));
        // The limit equals the number of categories, so every page stays alive when tabs are
        // switched; for example, 6 categories give a limit of 6.
        viewPager.setOffscreenPageLimit(navigationSet.size());
        //绑定tab和viewpager
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Page 0 is always the choice list, whatever category sits at index 0. That category supplies
     * only the first tab title, and pages from 1 on are built from categorys.get(i).
     */
    class SamplePagerAdapter extends FragmentStatePagerAdapter {
        private List<CategoryModel> categorys;

        public SamplePagerAdapter(FragmentManager fm, List<CategoryModel> categorys) {
            super(fm);
            this.categorys = categorys;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                fragment = GoodsChoiceListFragment.getInstance();
                fragment.setRefreshListener(new RefreshListener());
                return fragment;
            }
            return GoodsClassifyListFragment.getInstance(categorys.get(i));
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, and otherwise the list size.
            return categorys != null && categorys.size() >= 1 ? categorys.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categorys.get(position).getCategoryName();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onItemClick(int position) {
        // Scrolls to the page with animation; the position must lie within the adapter count.
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The message icon opens MessageActivity only for a logged-in account; otherwise this
        // branch does nothing.
        if (id == R.id.message_iv) {
            if (AccountUtil.getInstance().isLogin(getActivity())) {
                ActivityUtil.upActivity(getActivity(), MessageActivity.class);
            }
        } else if (id == R.id.search_rl) {
            SearchHistoryActivity.startActivity(getContext());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    private void msgRequest() {
        if (userInfoModel == null) {
            return;
        }
        HttpHelp.getInstance().requestGet(getContext(), Urls.URL_MSG_NUM, new JsonCallback<ResponseData<MsgNumModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<MsgNumModel>> response) {
                if (response.body().getData() != null && response.body().getData().getNum() != null && response.body().getData().getNum() != 0) {
                    msgDotView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 通知或刷新的监听
     */
    public class RefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onStart() {
            showProgressDialog(getActivity());
        }

        @Override
        public void onEnd() {
            hideProgressDialog();
        }

        @Override
        public void onError(String msg) {
            emptyView.showError(msg);
        }
    }

    private void initPop() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
