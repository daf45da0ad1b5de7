/*
 * Shows one post's pictures as square grid cells, taken either from a plain list of picture
 * addresses or from a list of goods whose cells also carry a price and an offline overlay.
 * setListImgDats chooses the source, and a non-null goods list takes precedence over the picture
 * list in both counting and binding. Each cell first loads a CDN-resized address and falls back to
 * the raw address if that load fails. A tap on a cell reports its index to a single
 * OnItemClickListener.
 */
package com.belnofen.handbag.activity.haircircle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.utils.CommonUtil;

import java.util.List;

public class FindItemListAdapter extends RecyclerView.Adapter<FindItemListAdapter.FindItemHolder> {
    private Context context = null;
    private RequestOptions options = null;
    /**
     * Raw list of picture addresses; each entry is turned into a string with toString when it is
     * bound.
     */
    private List imgList = null;
    private List<GoodsModel> itemDetails = null;
    private int imageWhith;
    private OnItemClickListener listener = null;

    /**
     * The callers in this document call this right after setAdapter and before the grid lays out,
     * so the first layout already reads the new lists.
     */
    public void setListImgDats(List<String> imgList, List<GoodsModel> models) {
        this.imgList = imgList;
        this.itemDetails = models;
    }

    public FindItemListAdapter(Context context, RequestOptions options) {
        // Cell side is a third of the screen width less 123dp; for example, a 1080 px screen where
        // dip2px(123) returns 369 gives 711 / 3 = 237 px.
        imageWhith = (CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(54 + 50 + 19)) / 3;
        this.context = context;
        this.options = options;
    }

    @Override
    public FindItemListAdapter.FindItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_find_item, parent, false);
        return new FindItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final FindItemHolder holder, final int position) {
        // The picture is square at imageWhith and the cell is 2dp larger on each axis, leaving a
        // margin of space around the picture.
        holder.img.getLayoutParams().width = imageWhith;
        holder.img.getLayoutParams().height = imageWhith;

        holder.itemView.getLayoutParams().width = imageWhith + CommonUtil.dip2px(2);
        holder.itemView.getLayoutParams().height = imageWhith + CommonUtil.dip2px(2);
        // Asks getCDN for an address sized to the cell, reading from the goods list when present
        // and from the picture list otherwise.
        Glide.with(context).load(CommonUtil.getCDN(itemDetails != null ? this.itemDetails.get(position).getItemPicUrl() : imgList.get(position).toString(), imageWhith, imageWhith)).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.img.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Fall back to the original image address without the CDN resize
                String url = itemDetails != null ? itemDetails.get(position).getItemPicUrl() : imgList.get(position).toString();
                // The fallback loads the unresized address straight into the ImageView instead of
                // into a custom target.
                Glide.with(context).load(url).apply(options).into(holder.img);
            }
        });


        // Status 2 hides both price and overlay; status 0 shows the price and an overlay covering
        // the picture; any other status shows only the price. Cells built from the picture list
        // never show either.
        if (itemDetails != null && itemDetails.get(position).getItemOnlineStatus() == 2) {
            holder.itemPriceTv.setVisibility(View.GONE);
            holder.invalidTv.setVisibility(View.GONE);
        } else {
            if (itemDetails != null) {
                holder.itemPriceTv.setVisibility(View.VISIBLE);
                holder.itemPriceTv.setText(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(itemDetails.get(position).getItemDiscountPrice())));
            } else {
                holder.itemPriceTv.setVisibility(View.GONE);
            }

            if (itemDetails != null && itemDetails.get(position).getItemOnlineStatus() == 0) {
                holder.invalidTv.setVisibility(View.VISIBLE);
                holder.invalidTv.getLayoutParams().width = imageWhith;
                holder.invalidTv.getLayoutParams().height = imageWhith;
            } else {
                holder.invalidTv.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this cell was bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The goods list decides the count whenever it is non-null; with both lists null the grid
        // has no cells.
        if (itemDetails == null) {
            if (imgList == null) {
                return 0;
            } else {
                return imgList.size() > 0 ? imgList.size() : 0;
            }
        } else {
            return itemDetails.size() > 0 ? itemDetails.size() : 0;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class FindItemHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView invalidTv;
        private TextView itemPriceTv;
        private RelativeLayout itemView;

        public FindItemHolder(ViewGroup itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            invalidTv = itemView.findViewById(R.id.invalid_tv);
            itemPriceTv = itemView.findViewById(R.id.item_price_tv);
            this.itemView = itemView.findViewById(R.id.item_view);
        }
    }
}
