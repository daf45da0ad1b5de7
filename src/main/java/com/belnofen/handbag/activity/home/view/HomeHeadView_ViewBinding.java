/*
 * ButterKnife binding for HomeHeadView. The constructor looks up each bound view by id inside a
 * source view and assigns it to the matching field; unbind sets those fields back to null.
 * Utils.findRequiredViewAsType throws an exception naming the field when an id is absent or the
 * view has another type, so the inflated layout must contain all eight ids.
 */
package com.belnofen.handbag.activity.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belnofen.handbag.R;
import com.zhpan.bannerview.BannerViewPager;

public class HomeHeadView_ViewBinding implements Unbinder {
    private HomeHeadView target;

    @UiThread
    public HomeHeadView_ViewBinding(HomeHeadView target) {
        // Uses the target itself as the search root, which works because HomeHeadView inflates its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public HomeHeadView_ViewBinding(HomeHeadView target, View source) {
        this.target = target;

        target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", BannerViewPager.class);
        target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox, "field 'flexboxLayout'", FlexboxLayout.class);
        target.actFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexbox_act, "field 'actFlexboxLayout'", FlexboxLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.home_banner_view, "field 'bannerView'", HomeBannerView.class);
        target.ivFindCover = Utils.findRequiredViewAsType(source, R.id.iv_find_cover, "field 'ivFindCover'", ImageView.class);
        target.ivFindGif = Utils.findRequiredViewAsType(source, R.id.iv_find_gif, "field 'ivFindGif'", ImageView.class);
        target.rlFind = Utils.findRequiredViewAsType(source, R.id.rl_find, "field 'rlFind'", RelativeLayout.class);
        target.ivFindGoods = Utils.findRequiredViewAsType(source, R.id.iv_find_goods, "field 'ivFindGoods'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        HomeHeadView target = this.target;
        // A second unbind call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so that afterwards this binding holds no reference to the
        // view.
        this.target = null;
        target.mainBanner = null;
        target.flexboxLayout = null;
        target.actFlexboxLayout = null;
        target.bannerView = null;
        target.ivFindCover = null;
        target.ivFindGif = null;
        target.rlFind = null;
        target.ivFindGoods = null;

    }
}
