/*
 * Binds banner pages for the zhpan banner view: each page is laid out from item_banner, and Glide
 * loads the page's path string into its banner_image view.
 */
package com.belnofen.handbag.utils;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnofen.handbag.R;
import com.zhpan.bannerview.holder.ViewHolder;

public class BannerViewHolder implements ViewHolder<String> {

    @Override
    public void onBind(View itemView, String path, int position, int size) {
        ImageView imageView = itemView.findViewById(R.id.banner_image);
        Glide.with(itemView.getContext()).load(path).into(imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner;
    }
}
