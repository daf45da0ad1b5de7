/*
 * Shows a product image carousel whose height equals the screen width. Construction inflates
 * view_banner_base into this view and keeps the inner banner, which does all carousel work.
 * setData sizes both views, binds each URL to an ImageView through Glide, and forwards page clicks
 * to the listener set through setItemClickListener. A null or empty list hides the view instead.
 */
package com.belnofen.handbag.activity.goods.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.view.banner.Banner;
import com.belnofen.handbag.view.banner.callback.BindViewCallBack;
import com.belnofen.handbag.view.banner.callback.CreateViewCaller;
import com.belnofen.handbag.view.banner.callback.OnClickBannerListener;

import java.util.List;

public class DetailBannerView extends Banner {

    private Context context = null;
    /**
     * Inner carousel found in the inflated layout; the calls in setData go to it, not to this
     * view's own Banner base.
     */
    private Banner banner = null;
    private RequestOptions options = null;
    private ItemClickListener itemClickListener = null;

    public DetailBannerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DetailBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_banner_base, this);
        banner = findViewById(R.id.banner);
        // Shared by every page: the placeholder image doubles as the error image, and images are
        // center-cropped.
        options = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder)
                .centerCrop();
    }

    public void setData(List<String> images) {
        // Hides the whole view when there is nothing to show; no carousel is set up.
        if (images == null || images.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        Point point = CommonUtil.getScreenProperty(context);
        // Fallback height of 320dp in pixels, used only when the screen size cannot be read.
        int width = CommonUtil.dip2px(context, 320);
        if (point != null) {
            width = point.x;
        }
        // square banner: height follows the screen width
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
        banner.setLayoutParams(params);
        // Both views get the same size: full width, and as tall as the screen is wide.
        this.setLayoutParams(params);
        banner.createView(CreateViewCaller.build()).bindView(new BindViewCallBack<FrameLayout, String>() {
            @Override
            public void bindView(FrameLayout itemView, String data, int position) {
                ImageView imageView = CreateViewCaller.findImageView(itemView);
                // Loads through the application object, so requests follow the app's lifecycle
                // rather than the hosting screen's.
                Glide.with(JXApplication.getInstance()).load(CommonUtil.getImageForCDN(data, 500, 500, 0.9f))
                     .apply(options).into(imageView);
            }
        }).setOnClickBannerListener(new OnClickBannerListener() {
            @Override
            public void onClickBanner(View itemView, Object data, int position) {
                // The listener is read at click time, so it can be set before or after setData.
                if (itemClickListener != null) {
                    itemClickListener.clickPosition(position);
                }
            }
        }).execute(images);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void clickPosition(int position);
    }

}
