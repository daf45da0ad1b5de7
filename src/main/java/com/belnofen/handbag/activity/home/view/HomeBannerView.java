/*
 * Wraps an inner Banner inflated from R.layout.layout_banner and turns a list of BannerModel into
 * image pages. setData gives the list to the inner banner with two callbacks. The bind callback
 * loads each picUrl through Glide, sized from the screen width and MainHelp's banner height. The
 * click callback opens the item's clickUrl through TaobaoAuthorUtil, but only after a login check
 * when forceLogin is 1. Page-change events go to an optional OnBannerChangeListener along with the
 * model list, and the selected index is kept for getCurrentPosition. The listener field is read
 * when each event fires, so setPageChangeListener works whether it is called before or after
 * setData.
 */
package com.belnofen.handbag.activity.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.home.help.MainHelp;
import com.belnofen.handbag.model.BannerModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.view.banner.Banner;
import com.belnofen.handbag.view.banner.callback.BindViewCallBack;
import com.belnofen.handbag.view.banner.callback.CreateViewCaller;
import com.belnofen.handbag.view.banner.callback.OnClickBannerListener;

import java.util.List;

/**
 * @ 自定义首页banner视图
 * 添加banner 点击监听
 */
public class HomeBannerView extends Banner {

    /**
     * Kept so the click callback can cast it to Activity; this view must be created with an
     * Activity context, or a banner click throws ClassCastException.
     */
    private Context context;
    // 获取自定义布局view
    private Banner banner = null;

    /**
     * Both stay 0 when the screen size is unavailable; bindView then keeps the image's inflated
     * size, and RequestOptionsUtil receives the pair {0, 0}.
     */
    private int bHeight = 0; // banner高度
    private int bWidth = 0;  // banner宽度

    /**
     * Optional; every forwarding call in the page-change listener checks it for null first.
     */
    private OnBannerChangeListener listener = null;

    // 当前选中的banner页
    private int bannerPosition;


    public HomeBannerView(@NonNull Context context) {
        this(context, null);
    }

    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. initView runs after super, so the inflated inner banner and
     * the RequestOptions exist before setData is called.
     */
    public HomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }


    // 获取banner外部View
    private void initView(Context context) {
        // 加载banner布局
        inflate(context, R.layout.layout_banner, this);
        // 获取banner
        banner = findViewById(R.id.banner);
        banner.setViewIndex(1);
        // 按屏幕宽度计算banner尺寸
        Point point = CommonUtil.getScreenProperty(getContext());
        // With a null screen size the dimensions stay 0, which bindView treats as "keep the
        // layout's own size".
        if (point != null) {
            bWidth = point.x;
            bHeight = MainHelp.getInstens().getBannerHeight();

        }
        // One options object is shared by every page, built from the banner size and the default
        // banner image passed twice.
        options = RequestOptionsUtil.getOptions(JXApplication.getInstance(), R.mipmap.img_banner_default, R.mipmap.img_banner_default, new int[]{bWidth, bHeight}, 0);
    }

    /**
     * Assigned in initView. Field initializers run before the constructor body, so this null does
     * not overwrite the value set there.
     */
    private RequestOptions options = null;

    /**
     * 通用数据初始化适配
     *
     * @param bannerModels 商品集合实例化数据
     * @param activity
     */
    public void setData(List<BannerModel> bannerModels, Activity activity) {
        // A null or empty list hides this whole view with GONE; nothing in this method sets it
        // back to VISIBLE on a later call.
        if (bannerModels != null && bannerModels.size() > 0) {
            banner.createView(CreateViewCaller.build())
                    .bindView(new BindViewCallBack<View, BannerModel>() {
                        @Override
                        public void bindView(View view, BannerModel viewBean, int viewpagerPosition) {
                            //渲染
                            FrameLayout frameLayout = CreateViewCaller.findFrameLayout(view);
                            // The frame is cleared first so that a reused page holds one inflated
                            // child instead of stacking a new one on each bind.
                            frameLayout.removeAllViews();
                            //添加布局
                            View child = LayoutInflater.from(context).inflate(R.layout.view_home_banner, null);
                            frameLayout.addView(child);
                            //渲染
                            ImageView imageView = child.findViewById(R.id.banner_iv);
                            // Sizes are written into the image's existing LayoutParams in place; a
                            // zero dimension means the screen size was not known, so the XML value
                            // is kept.
                            if (bWidth != 0) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = bWidth;
                            }
                            if (bHeight != 0) {
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = bHeight;
                            }
                            Glide.with(JXApplication.getInstance())
                                    .load(viewBean.getPicUrl()) //传入view的数据位图
                                    .apply(options)
                                    .into(imageView);
                        }
                    })
                    .setOnClickBannerListener(new OnClickBannerListener<FrameLayout, BannerModel>() {
                        @Override
                        public void onClickBanner(FrameLayout view, BannerModel viewBean, int viewpagerPosition) {
                            // Only forceLogin == 1 requires AccountUtil.isLogin to pass; any other
                            // value opens clickUrl directly. When the login check fails, the page
                            // is not opened.
                            if (viewBean.getForceLogin() == 1) {
                                if (AccountUtil.getInstance().isLogin((Activity) context)) {
                                    TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage((Activity) context, viewBean.getClickUrl(),
                                            viewBean.getTitle(), 1);
                                }
                            } else {
                                TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage((Activity) context, viewBean.getClickUrl(),
                                        viewBean.getTitle(), 1);
                            }
                        }
                    })
                    .execute(bannerModels);
            // banner 监听回调
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (listener != null) {
                        listener.onPageScrolled(bannerModels, position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (listener != null) {
                        // The page index is used directly as the list index, so the banner's page
                        // count must match bannerModels.
                        listener.onPageSelected(bannerModels.get(position), position);
                    }
                    // Stored after the listener is notified, so getCurrentPosition still returns
                    // the previous page while onPageSelected runs.
                    bannerPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (listener != null) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            });
            // The outer height is the banner height plus dip2px(16): for example, a bHeight of 500
            // with a 16 dp value of 48 px gives 548. This needs the view to already have
            // LayoutParams, as it does when inflated inside a parent layout.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = bHeight + CommonUtil.dip2px(16);
            setLayoutParams(layoutParams);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Index of the last selected page; 0 until a page is selected.
     */
    public int getCurrentPosition() {
        return bannerPosition;
    }

    /**
     * 添加tab 页切换监听
     *
     * @param bannerListener
     */
    public void setPageChangeListener(OnBannerChangeListener bannerListener) {
        this.listener = bannerListener;
    }

    /**
     * 自定义tab页改变响应
     */
    public interface OnBannerChangeListener {
        /**
         * Receives the full model list, so the callee can index it with position itself.
         */
        void onPageScrolled(List<BannerModel> bannerModels, int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(BannerModel bannerModel, int position);

        void onPageScrollStateChanged(int state);
    }


}
