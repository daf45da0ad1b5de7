/*
 * Binds BrandsModel items to grid cells inflated from item_shops_list, each showing the model's
 * picture through Glide with the RequestOptions given at construction, plus its title and
 * subtitle. The inner holder is non-static so it can reach the adapter's context and options.
 */
package com.belnofen.handbag.activity.super_in.adpater;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.BrandsModel;

public class ItemShopsListAdapter extends RecyclerArrayAdapter<BrandsModel> {

    private Context context = null;

    public ItemShopsListAdapter(Context context, RequestOptions options) {
        super(context);
        this.context = context;
        this.options = options;
    }

    /**
     * Its null initializer runs before the constructor body even though it is declared below the
     * constructor, so the value set in the constructor is kept.
     */
    private RequestOptions options = null;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(parent);
    }

    public class BalanceViewHolder extends BaseViewHolder<BrandsModel> {

        private ImageView itemImgIv = null;

        private TextView itemTitleTv = null;

        private TextView itemPercentTv = null;

        public BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_shops_list);
            itemImgIv = $(R.id.item_img_iv);
            itemTitleTv = $(R.id.item_title_tv);
            itemPercentTv = $(R.id.item_percent_tv);
        }

        @Override
        public void setData(final BrandsModel data) {
            // Every cell uses the same RequestOptions instance, so all images get identical load
            // settings.
            Glide.with(context).load(data.getPicUrl()).apply(options).into(itemImgIv);
            itemTitleTv.setText(data.getTitle());
            // The subtitle goes into the view with the percent id.
            itemPercentTv.setText(data.getSubTitle());
        }
    }
}
