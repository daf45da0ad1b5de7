/*
 * Builds the home page header from a HomeBannerInfo. It shows a BannerViewPager of main banners, a
 * row of navigation icons, one "find" card from the first middle banner, and a grid of HomeActView
 * activity tiles. It also holds the HomeBannerView, whose page events go to the listener given to
 * setListener. The constructor inflates layout_home_head and binds the @BindView fields with
 * ButterKnife; after that, setData can be called repeatedly. Banner, icon and card clicks end in
 * goTaoBao, which opens clickUrl through TaobaoAuthorUtil, and when forceLogin is 1 only after
 * AccountUtil reports a login. Sizes that depend on measured widths are computed inside post()
 * runnables.
 */
package com.belnofen.handbag.activity.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.FlashSaleActivity;
import com.belnofen.handbag.activity.home.help.MainHelp;
import com.belnofen.handbag.model.BannerModel;
import com.belnofen.handbag.model.HomeAct;
import com.belnofen.handbag.model.HomeActItem;
import com.belnofen.handbag.model.HomeBannerInfo;
import com.belnofen.handbag.model.NavigationModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.BannerViewHolder;
import com.belnofen.handbag.utils.DimenUtils;
import com.belnofen.handbag.utils.GlideUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.view.HomeActView;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

@SuppressLint("ViewConstructor")
public class HomeHeadView extends LinearLayout {
    private NavigationModel navigationModel;
    /**
     * Cast to Activity in goTaoBao, so this view also needs an Activity context.
     */
    private Context context;
    /**
     * Main carousel; its page positions index getMainBannerList directly in the click listener.
     */
    @BindView(R.id.main_banner)
    BannerViewPager mainBanner;
    /**
     * Navigation icons, each one fifth of the screen width wide.
     */
    @BindView(R.id.flexbox)
    FlexboxLayout flexboxLayout;
    /**
     * Activity tiles, sized from this container's own measured width.
     */
    @BindView(R.id.flexbox_act)
    FlexboxLayout actFlexboxLayout;
    @BindView(R.id.home_banner_view)
    HomeBannerView bannerView;
    @BindView(R.id.iv_find_cover)
    ImageView ivFindCover;
    @BindView(R.id.iv_find_gif)
    ImageView ivFindGif;
    @BindView(R.id.rl_find)
    RelativeLayout rlFind;
    @BindView(R.id.iv_find_goods)
    ImageView ivFindGoods;

    /**
     * Null during construction; setListener stores it and forwards it to bannerView.
     */
    private HomeBannerView.OnBannerChangeListener listener = null;

    public void setListener(HomeBannerView.OnBannerChangeListener listener) {
        this.listener = listener;
        bannerView.setPageChangeListener(listener);
    }

    public HomeHeadView(Context context) {
        this(context, null);
    }

    public HomeHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_home_head, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        // The MainHelp banner height is written into the existing params in place; HomeBannerView
        // sizes its images with the same value.
        bannerView.getLayoutParams().height = MainHelp.getInstens().getBannerHeight();
        // listener is still null at this point, so page events reach a caller only after
        // setListener is called.
        bannerView.setPageChangeListener(listener);
    }

    private void initListener() {

    }

    public void setData(HomeBannerInfo bannerInfo) {
        // A null info leaves every section exactly as it was.
        if (bannerInfo == null) {
            return;
        }
        //主轮播图
        mainBanner.setHolderCreator(BannerViewHolder::new).create(bannerInfo.toBannerUrls(bannerInfo.getMainBannerList()));
        // The click position indexes the same main list that fed toBannerUrls, so the URL list and
        // the model list must keep the same order and size.
        mainBanner.setOnPageClickListener(position -> {
            BannerModel bannerModel = bannerInfo.getMainBannerList().get(position);
            goTaoBao(bannerModel.getForceLogin(), bannerModel.getClickUrl(), bannerModel.getTitle());
        });

        //导航图标
        List<BannerModel> iconBannerList = bannerInfo.getIconBannerList();
        // Old icons are cleared only when a non-empty list arrives; a null or empty list keeps the
        // previous icons.
        if (iconBannerList != null && iconBannerList.size() > 0) {
            flexboxLayout.removeAllViews();
            for (BannerModel bannerModel : iconBannerList) {
                addIconIntoView(bannerModel, flexboxLayout);
            }
        }

        List<HomeAct> middleBannerList = bannerInfo.getMiddleBannerList();
        if (middleBannerList != null && middleBannerList.size() > 0) {
            // Only the first middle banner is shown; later entries are ignored.
            HomeAct homeAct = middleBannerList.get(0);
            rlFind.setVisibility(View.VISIBLE);
            // Posted so that ivFindCover has been laid out and getWidth is non-zero. The cover
            // keeps a 1050:270 ratio using integer math with the multiply done first: a width of
            // 1080 gives 1080*270/1050 = 277. The goods image is a square of that height minus 12
            // dp on each side, e.g. 277 - 2*36 = 205 when dp2px(12) is 36.
            ivFindCover.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFindCover.getLayoutParams();
                    layoutParams.height = ivFindCover.getWidth() * 270 / 1050;
                    ivFindCover.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams goodsLayoutParams = (RelativeLayout.LayoutParams) ivFindGoods.getLayoutParams();
                    goodsLayoutParams.height = ivFindCover.getWidth() * 270 / 1050 - DimenUtils.dp2px(12) * 2;
                    goodsLayoutParams.width = ivFindCover.getWidth() * 270 / 1050 - DimenUtils.dp2px(12) * 2;
                    ivFindGoods.setLayoutParams(goodsLayoutParams);
                    // Newlines are stripped from the picture URL before loading it with corner
                    // value 5.
                    GlideUtil.loadRoundedImageCenterCrop(ivFindCover, homeAct.getPicUrl().replaceAll("\n", ""), 5);
                    // The first item picture goes to ivFindGoods and the second to ivFindGif; if
                    // an item is missing, its view is left untouched.
                    if (homeAct.getItemBannerListVos() != null && homeAct.getItemBannerListVos().size() > 0) {
                        GlideUtil.load(ivFindGoods, homeAct.getItemBannerListVos().get(0).getItemPic());
                    }
                    if (homeAct.getItemBannerListVos() != null && homeAct.getItemBannerListVos().size() > 1) {
                        GlideUtil.load(ivFindGif, homeAct.getItemBannerListVos().get(1).getItemPic());
                    }
                }
            });
            rlFind.setOnClickListener(v -> {
                goTaoBao(homeAct.getForceLogin(), homeAct.getClickUrl(), homeAct.getTitle());
            });
        } else {
            rlFind.setVisibility(View.GONE);
        }

        //更多活动
        actFlexboxLayout.post(() -> {
            List<HomeAct> activityBannerList = bannerInfo.getActivityBannerList();
            if (activityBannerList != null && activityBannerList.size() > 0) {
                actFlexboxLayout.removeAllViews();
                for (int i = 0; i < activityBannerList.size(); i++) {
                    addViewIntoAct(activityBannerList.get(i), actFlexboxLayout);
                }
            }
        });


    }

    private void addIconIntoView(BannerModel bannerModel, FlexboxLayout layout) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_tab, null);
        // Each icon cell is one fifth of the screen width (1080 px gives 216), and its height
        // wraps the content.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DimenUtils.getScreenWidth(getContext()) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = inflate.findViewById(R.id.iv);
        TextView textView = inflate.findViewById(R.id.tv);
        GlideUtil.load(imageView, bannerModel.getPicUrl());
        textView.setText(bannerModel.getTitle());
        layout.addView(inflate, layoutParams);

        inflate.setOnClickListener(v -> {
            // An icon whose title equals this fixed string opens FlashSaleActivity instead of a
            // link and skips the forceLogin check.
            if ("天天抢购".equals(bannerModel.getTitle())) {
                FlashSaleActivity.startActivity(getContext());
            } else {
                goTaoBao(bannerModel.getForceLogin(), bannerModel.getClickUrl(), bannerModel.getTitle());
            }
        });
    }

    private void addViewIntoAct(HomeAct homeAct, FlexboxLayout layout) {
        // A tile takes half the container width, or a quarter when displayItem is 1: a 1000 px
        // container gives 500 or 250.
        int width = layout.getWidth() / 2;
        if (homeAct.getDisplayItem() == 1) {
            width = width / 2;
        }
        HomeActView homeActView = new HomeActView(getContext());
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimenUtils.dp2px(10);
        layout.addView(homeActView, layoutParams);
        // The data is set after the view has been added with its layout params.
        homeActView.setData(homeAct);
    }

    /**
     * Same login gate as HomeBannerView's click handler, but this passes 0 as the last argument to
     * taobaoAuthorschemePage, where HomeBannerView passes 1.
     */
    private void goTaoBao(int forceLogin, String clickUrl, String title) {
        if (forceLogin == 1) {
            if (AccountUtil.getInstance().isLogin((Activity) context)) {
                TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage((Activity) context, clickUrl,
                        title, 0);
            }
        } else {
            TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage((Activity) context, clickUrl,
                    title, 0);
        }
    }
}
