/*
 * Shows BannerModel entries as an icon with a title beneath an EasyRecyclerView array adapter,
 * using Glide options supplied by the caller. On each bind the icon is resized to a square whose
 * side comes from the screen width, and then the banner picture is loaded.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.BannerModel;
import com.belnofen.handbag.utils.CommonUtil;

/**
 * 精选->限时折扣&超值特惠
 */

public class HomeThirdPartyListAdapter extends RecyclerArrayAdapter<BannerModel> {

    private Context context;

    private RequestOptions options;

    public HomeThirdPartyListAdapter(Context context, RequestOptions options) {
        super(context);
        this.context = context;
        this.options = options;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(parent);
    }

    public class BalanceViewHolder extends BaseViewHolder<BannerModel> {

        private ImageView itemImgIv = null;
        private TextView itemTitleTv = null;

        BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_third_party_list);
            itemImgIv = $(R.id.item_img_iv);
            itemTitleTv = $(R.id.item_title_tv);
        }

        @Override
        public void setData(BannerModel bannerModel) {
            // The layout params are changed before the Glide load, so the image view already has
            // its final size when the image is fetched.
            itemImgIv.getLayoutParams().width = getIconHeight();
            itemImgIv.getLayoutParams().height = getIconHeight();
            Glide.with(context).load(bannerModel.getPicUrl()).apply(options).into(itemImgIv);
            itemTitleTv.setText(bannerModel.getTitle());
        }


    }

    /**
     * Reads the screen size on every call and returns 10.934% of its width, so 1080px gives 118.
     * If the size is unavailable it returns 0.
     */
    private int getIconHeight() {
        Point size = CommonUtil.getScreenProperty(context);
        int iconHeight = 0;
        if (size != null) {
            iconHeight = (int) (size.x * 0.10934);
        }
        return iconHeight;
    }

}
