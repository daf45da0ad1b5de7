/*
 * Renders one home-page promotion block: a title row built from text or a remote image, an
 * optional logo and icon, either a countdown or a title icon, a subtitle, and up to two product
 * cells. setData drives all of it. It first resets the view so the same instance can be bound
 * again for another act, then starts asynchronous image loads. The title-row callbacks compare the
 * title's tag with their act so that late results are dropped. Product images go through
 * loadImage, which converts the loaded drawable on a background thread and sets it on the main
 * thread. A click anywhere on the block goes through goTaoBao, which may require a login first.
 */
package com.belnofen.handbag.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.HomeAct;
import com.belnofen.handbag.model.HomeActItem;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.DimenUtils;
import com.belnofen.handbag.utils.GlideUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Inflates item_home_act into itself as a vertical LinearLayout. The bound fields below stay null
 * until ButterKnife.bind runs in initView.
 */
public class HomeActView extends LinearLayout {
    /**
     * Its tag holds the HomeAct last passed to setData, and the async title loads compare against
     * it by identity.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.count_down_view)
    CountdownView countDownView;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.item_iv_left)
    ImageView itemIvLeft;
    @BindView(R.id.item_tv_left)
    TextView itemTvLeft;
    @BindView(R.id.item_iv_right)
    ImageView itemIvRight;
    @BindView(R.id.item_tv_right)
    TextView itemTvRight;
    @BindView(R.id.item_left)
    RelativeLayout itemLeft;
    @BindView(R.id.item_right)
    RelativeLayout itemRight;
    @BindView(R.id.tv_price_left)
    TextView tvPriceLeft;
    /**
     * The price rows are shown only in the market-label layout, where tvPriceLeftImg and
     * tvPriceRightImg carry the market label text.
     */
    @BindView(R.id.ll_price_left)
    LinearLayout llPriceLeft;
    @BindView(R.id.tv_price_right)
    TextView tvPriceRight;
    @BindView(R.id.ll_price_right)
    LinearLayout llPriceRight;
    @BindView(R.id.tv_price_left_img)
    TextView tvPriceLeftImg;
    @BindView(R.id.tv_price_right_img)
    TextView tvPriceRightImg;

    /**
     * All constructors chain to the three-argument one, so initView runs exactly once whether the
     * view is created in code or inflated from XML.
     */
    public HomeActView(Context context) {
        this(context, null);
    }

    public HomeActView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeActView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout's views become children of this view, so the @BindView lookups in bind below
        // can find them; binding before this inflation would fail.
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_act, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(DimenUtils.dp2px(10), 0, 0, 0);
        // ButterKnife.bind finds HomeActView_ViewBinding for this class and fills the fields; the
        // returned unbinder is not kept.
        ButterKnife.bind(this);

    }

    /**
     * Binds one act, and a null act leaves the view as it was. The title text, title drawables,
     * countdown visibility, subtitle and both item cells are reset or overwritten here, so the
     * view can be reused for a different act.
     */
    public void setData(final HomeAct homeAct) {
        if (homeAct == null) {
            return;
        }

        // Replaced on every call, so a click always uses the act passed most recently. The tag lets
        // the title loads below drop a result that arrives for an earlier act.
        tvTitle.setTag(homeAct);
        setOnClickListener(v -> goTaoBao(homeAct.getForceLogin(), homeAct.getClickUrl(), homeAct.getTitle()));


        // These are cleared before the loads start, so a reused view does not show the previous
        // act's title or drawables while the new images are in flight.
        tvTitle.setText("");
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        if (!TextUtils.isEmpty(homeAct.getTitleImg())) {
            // The title image is shown as a single img span. The ImageGetter below ignores the src
            // and returns the drawable Glide already loaded, so fromHtml fetches nothing itself.
            final String html = "<img src='" + homeAct.getTitleImg() + "'>";
            GlideUtil.loadDrawable(homeAct.getTitleImg(), new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (tvTitle.getTag() != homeAct) {
                        return;
                    }
                    Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // The image span draws with the drawable's bounds, so they are set to
                            // its intrinsic size; a drawable's default bounds are empty and it
                            // would not show.
                            resource.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            return resource;
                        }
                    }, null);
                    tvTitle.setText(spanned);
                }
            });
        } else {
            tvTitle.setText(homeAct.getTitle());
        }

        if (!TextUtils.isEmpty(homeAct.getTitleLogo())) {
            GlideUtil.loadDrawable(homeAct.getTitleLogo(), new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (tvTitle.getTag() != homeAct) {
                        return;
                    }
                    // getCompoundDrawablesRelative returns start, top, end and bottom. Index 2
                    // keeps any icon the titleIcon load already put at the end, so the logo and
                    // the icon may arrive in either order.
                    tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null,tvTitle.getCompoundDrawablesRelative()[2], null);
                }
            });
        }

        // The countdown and the title icon are exclusive: with displayTime set, the icon is never
        // loaded; otherwise the countdown is hidden.
        if (homeAct.isDisplayTime()) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.start(homeAct.getSeckillTime());
        } else {
            GlideUtil.loadDrawable(homeAct.getTitleIcon(), new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    if (tvTitle.getTag() != homeAct) {
                        return;
                    }
                    // This mirrors the logo callback: the icon goes to the end slot, and index 0
                    // keeps the logo.
                    tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(tvTitle.getCompoundDrawablesRelative()[0],null,resource,null);
                }
            });
            countDownView.setVisibility(View.GONE);
        }


        // An empty or null subtitle hides the row. Color.parseColor accepts forms such as #RRGGBB
        // or #AARRGGBB and throws IllegalArgumentException for a string it cannot parse.
        if (TextUtils.isEmpty(homeAct.getSubTitle())) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(homeAct.getSubTitle());
            if (!TextUtils.isEmpty(homeAct.getSubTitleColor())){
                tvSubTitle.setTextColor(Color.parseColor(homeAct.getSubTitleColor()));
            }
        }

        // Both cells start hidden. A null list returns here with them hidden, a one-item list
        // shows only the left cell, and items after the second are ignored.
        itemLeft.setVisibility(GONE);
        itemRight.setVisibility(GONE);
        List<HomeActItem> itemVoList = homeAct.getItemBannerListVos();

        if (itemVoList==null){
            return;
        }

        // 左边
        if (itemVoList.size() >= 1) {
            final HomeActItem itemLeftData = itemVoList.get(0);

            itemLeft.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(itemLeftData.getItemLabel())) {
                itemTvLeft.setVisibility(GONE);
            } else {
                itemTvLeft.setVisibility(VISIBLE);
                itemTvLeft.setText(itemLeftData.getItemLabel());
            }

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemIvLeft.getLayoutParams();


            // The LayoutParams object is reused across binds, so all three position rules are
            // removed before one branch adds its own. Otherwise ALIGN_PARENT_TOP and
            // ALIGN_PARENT_BOTTOM left by two earlier binds would both apply.
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // Example of the branch choice: with no market label and an item label of "Hot", the
            // second branch gives a small image at the bottom with no price. With no market label,
            // no item label and a subtitle of "Sale", the image fills the cell with no background.
            if (!TextUtils.isEmpty(homeAct.getItemMarketLabel())) {

                itemLeft.setBackgroundResource(R.drawable.home_act_bg_left);


                // In the market-label layout the image is a 54 dp square centred at the top with a
                // 10 dp top margin, shown together with the price row.
                layoutParams.width = DimenUtils.dp2px(54);
                layoutParams.height = DimenUtils.dp2px(54);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(0, DimenUtils.dp2px(10), 0, 0);

                llPriceLeft.setVisibility(VISIBLE);
                // The price is concatenated as it is after a yuan sign, so a price of 39.9 shows
                // as "¥39.9".
                tvPriceLeft.setText("¥" + itemLeftData.getItemPrice());

                itemIvLeft.setLayoutParams(layoutParams);
                loadImage(itemIvLeft, itemLeftData.getItemPic());
                tvPriceLeftImg.setText(homeAct.getItemMarketLabel());


            } else if (!TextUtils.isEmpty(itemLeftData.getItemLabel()) || TextUtils.isEmpty(homeAct.getSubTitle())) {

                itemLeft.setBackgroundResource(R.drawable.home_act_bg_left);

                layoutParams.width = DimenUtils.dp2px(54);
                layoutParams.height = DimenUtils.dp2px(54);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(0, 0, 0, DimenUtils.dp2px(10));

                llPriceLeft.setVisibility(GONE);

                itemIvLeft.setLayoutParams(layoutParams);
                loadImage(itemIvLeft, itemLeftData.getItemPic());


            } else {
                // In the full-cell layout the image fills the cell and the background is removed.
                // It is loaded with GlideUtil.load directly instead of loadImage, so the bitmap
                // conversion is skipped.
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                llPriceLeft.setVisibility(GONE);
                itemIvLeft.setLayoutParams(layoutParams);
                GlideUtil.load(itemIvLeft, itemLeftData.getItemPic());

                itemLeft.setBackground(null);
            }


        }

        // 右边

        if (itemVoList.size() > 1) {
            final HomeActItem itemRightData = itemVoList.get(1);
            itemRight.setVisibility(VISIBLE);

            if (TextUtils.isEmpty(itemRightData.getItemLabel())) {
                itemTvRight.setVisibility(GONE);
            } else {
                itemTvRight.setVisibility(VISIBLE);
                itemTvRight.setText(itemRightData.getItemLabel());
            }

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemIvRight.getLayoutParams();

            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // The right cell has the same market-label test. Its second condition is the left
            // side's second condition negated (label empty and subtitle present), so it picks the
            // full-cell layout first and the small bottom layout last.
            if (!TextUtils.isEmpty(homeAct.getItemMarketLabel())) {

                itemRight.setBackgroundResource(R.drawable.home_act_bg_right);

                layoutParams.width = DimenUtils.dp2px(54);
                layoutParams.height = DimenUtils.dp2px(54);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(0, DimenUtils.dp2px(10), 0, 0);

                llPriceRight.setVisibility(VISIBLE);
                tvPriceRight.setText("¥" + itemRightData.getItemPrice());

                tvPriceRightImg.setText(homeAct.getItemMarketLabel());
                itemIvRight.setLayoutParams(layoutParams);
                loadImage(itemIvRight, itemRightData.getItemPic());

            } else if (TextUtils.isEmpty(itemRightData.getItemLabel()) && !TextUtils.isEmpty(homeAct.getSubTitle())){
                // The same three layouts as on the left.
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                llPriceRight.setVisibility(GONE);
                itemIvRight.setLayoutParams(layoutParams);
                GlideUtil.load(itemIvRight, itemRightData.getItemPic());

                itemRight.setBackground(null);
            } else {

                itemRight.setBackgroundResource(R.drawable.home_act_bg_right);
                layoutParams.width = DimenUtils.dp2px(54);
                layoutParams.height = DimenUtils.dp2px(54);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(0, 0, 0, DimenUtils.dp2px(10));

                llPriceRight.setVisibility(GONE);

                itemIvRight.setLayoutParams(layoutParams);
                loadImage(itemIvRight, itemRightData.getItemPic());

            }

        }
    }

    /**
     * Loads url as a drawable, then on a new thread turns it into a Bitmap with drawableToBitmap
     * and passes it through getImageToChange. The result is set on iv back on the main thread.
     */
    private void loadImage(final ImageView iv, String url) {
        GlideUtil.loadDrawable(url, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable,
                                        @Nullable Transition<? super Drawable> transition) {
                // Each call creates a new thread with Schedulers.newThread for this single
                // conversion.
                Observable.create((ObservableEmitter<Bitmap> emitter) ->
                        emitter.onNext(GlideUtil.getImageToChange(GlideUtil.drawableToBitmap(drawable))))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                iv.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
    }

    /**
     * When forceLogin is 1, the page opens only if AccountUtil reports a login for this activity;
     * any other value opens it directly. getContext() is cast to Activity, so the view must be
     * inflated with an Activity context or the cast throws ClassCastException.
     */
    private void goTaoBao(int forceLogin, String url, String title) {
        if (forceLogin==1){
            if (AccountUtil.getInstance().isLogin((Activity) getContext())) {
                TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage((Activity) getContext(), url, title, 0);
            }
        }else {
            TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage((Activity) getContext(), url, title, 0);
        }
    }
}
