/*
 * Binds each material post into a row with the sender, title text, an optional talk block, share
 * count, time, and either one large image or a grid of several. setData fills the text and sets
 * the listeners first, then cancels any single-image load this holder started for an earlier row
 * before choosing a layout. Exactly one image address goes to a full-width ImageView sized from
 * the loaded bitmap. A larger list fills a FindItemListAdapter grid, using two columns for four
 * images and three otherwise. Share, copy and image taps reach one ItemClickListener with the row
 * position read when tapped.
 */
package com.belnofen.handbag.activity.haircircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.MaterialListMobel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;

public class MaterialListAdapter extends RecyclerArrayAdapter<MaterialListMobel> {
    private Context context;

    /**
     * Options handed to each grid adapter; the single-image path builds its own options with
     * RequestOptionsUtil instead.
     */
    private RequestOptions options;
    private RequestOptions headOptions;
    private ItemClickListener listener;

    public MaterialListAdapter(Context context, RequestOptions options) {
        super(context);
        this.context = context;
        this.options = options;
        // A 40dp avatar rounded by half its side draws as a circle, with the logo shown as both
        // the placeholder and the error image.
        headOptions = new RequestOptions().placeholder(R.mipmap.h_logo).error(R.mipmap.h_logo)
                .override(CommonUtil.dip2px(40), CommonUtil.dip2px(40))
                .transforms(new CenterInside(), new RoundedCorners(CommonUtil.dip2px(20)));
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindListViewHolder(parent);
    }

    private class FindListViewHolder extends BaseViewHolder<MaterialListMobel> {
        private ImageView headImgIv = null;
        private TextView copyTv;
        private LinearLayout shareTextView;
        private TextView nameTv;
        private TextView createTimeTv;
        /**
         * Visible only when the post has exactly one image address and that address is non-empty.
         */
        private ImageView shareMaterialIv = null;
        private TextView commodityTitleTv;
        private TextView shareNumTv;
        private RecyclerView recyclerView;
        private TextView shareTextTv;
        private FindItemListAdapter listAdapter = null;
        private LinearLayout shareView;
        /**
         * Target of the latest single-image load, kept so the next setData call can cancel it.
         */
        private Target<Drawable> imageTarget = null;

        public FindListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_material);
            headImgIv = $(R.id.head_img_iv);
            copyTv = $(R.id.copy_tv);
            nameTv = $(R.id.name_tv);
            createTimeTv = $(R.id.create_time_tv);
            commodityTitleTv = $(R.id.commodity_title_tv);
            shareMaterialIv = $(R.id.share_material_iv);
            shareNumTv = $(R.id.share_num_tv);
            recyclerView = $(R.id.recyclerView);
            shareTextTv = $(R.id.share_text_tv);
            shareTextView = $(R.id.share_text_view);
            shareView = $(R.id.share_view);
        }

        @Override
        public void setData(final MaterialListMobel data) {
            // The avatar always shows the launcher icon rather than anything taken from the post.
            Glide.with(context).load(R.mipmap.ic_launcher).apply(headOptions).into(headImgIv);
            nameTv.setText(data.getSendUser());
            commodityTitleTv.setText(data.getText());
            // An empty or null talk hides the whole talk block, not just its text.
            if (TextUtils.isEmpty(data.getTalk())) {
                shareTextView.setVisibility(View.GONE);
            } else {
                shareTextView.setVisibility(View.VISIBLE);
                shareTextTv.setText(data.getTalk());
            }
            shareNumTv.setText(CommonUtil.getSaleNumber(data.getShareTimes()));
            createTimeTv.setText(data.getGmtModified());
            // Set before the image layout, which may return early, so no row keeps another row's data.
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.shareClick(getAdapterPosition());
                    }
                }
            });
            copyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.getText())) {
                        if (listener != null) {
                            // Hands the title text to the receiver to handle; the long press below
                            // copies by itself instead.
                            listener.copyClick(data.getText());
                        }
                    }
                }
            });
            commodityTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(data.getText())) {
                        CommonUtil.copy(getContext(), data.getText(), true);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // A single image still loading for the row this holder showed before must not land here.
            Glide.with(context).clear(imageTarget);
            // A null list goes to the else branch, which hides the grid.
            if (data.getImgs() != null && data.getImgs().size() == 1) {
                if (TextUtils.isEmpty(data.getImgs().get(0))) {
                    shareMaterialIv.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // An empty single address hides the image and returns early.
                    return;
                } else {
                    // The grid is hidden whenever the single image is shown, so only one of the
                    // two is ever visible.
                    recyclerView.setVisibility(View.GONE);
                    shareMaterialIv.setVisibility(View.VISIBLE);
                }

                // Half the screen width less 15dp; for example, (1080 - 45) / 2 = 517 when 15dp is
                // 45 px.
                final int width = (CommonUtil.getScreenProperty(JXApplication.getInstance()).x - CommonUtil.dip2px(15)) / 2;
                // The load is stored in imageTarget so that rebinding this holder cancels it
                // before a new row's image starts.
                imageTarget = Glide.with(context).load(data.getImgs().get(0)).apply(RequestOptionsUtil.getOptions(context, new int[]{width, 0})).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        // One factor maps the bitmap's width onto the target width and scales its
                        // height too, keeping the aspect ratio.
                        float scale = (float) width / bitmap.getWidth();
                        float scaledWidth = bitmap.getWidth() * scale;
                        float scaledHeight = bitmap.getHeight() * scale;
                        shareMaterialIv.getLayoutParams().width = (int) (scaledWidth);
                        // The image is scaled to the target width, and its height is capped at
                        // 1.78 times the width. Example: a 1000x3000 bitmap at width 517 gives
                        // scaledHeight = 1551, capped to (int) 920.26 = 920.
                        if (scaledHeight > 1.78 * scaledWidth) {
                            shareMaterialIv.getLayoutParams().height = (int) (1.78 * scaledWidth);
                        } else {
                            shareMaterialIv.getLayoutParams().height = (int) (scaledHeight);
                        }
                        shareMaterialIv.setImageBitmap(bitmap);
                    }
                });
                shareMaterialIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A single image always reports index 0.
                            listener.imageClick(getAdapterPosition(), 0);
                        }
                    }
                });
            } else {
                // The grid is shown by default and hidden again just below if the list turns out
                // to be empty.
                recyclerView.setVisibility(View.VISIBLE);
                shareMaterialIv.setVisibility(View.GONE);
                // An empty or null list hides the grid and returns.
                if (data.getImgs() == null || data.getImgs().size() < 1) {
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Four images give two columns in a two-by-two block; two, three, or five or more
                // images give three columns.
                initRecyclerView(recyclerView, data.getImgs().size());
                recyclerView.setFocusableInTouchMode(false);
                // A fresh inner adapter on every bind, so no picture list from an earlier row
                // carries over.
                listAdapter = new FindItemListAdapter(context, options);
                recyclerView.setAdapter(listAdapter);
                // Only the picture list is passed, so these cells never show a price or the
                // offline overlay.
                listAdapter.setListImgDats(data.getImgs(), null);
                listAdapter.setOnItemClickListener(new FindItemListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (listener != null) {
                            listener.imageClick(getAdapterPosition(), position);
                        }
                    }
                });
            }
        }

        public void initRecyclerView(RecyclerView recyclerView, int num) {
            // With A as the screen width minus 88dp, four images give A - A/3 + 5dp and other
            // counts give A + 10dp; for example, A = 900 px gives 600 px plus 5dp, or 900 px plus
            // 10dp.
            int width = num == 4 ? CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(88) - (CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(88)) / 3 + CommonUtil.dip2px(5) :
                    CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(88) + CommonUtil.dip2px(10);
            recyclerView.getLayoutParams().width = width;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), num == 4 ? 2 : 3);
            gridLayoutManager.setSmoothScrollbarEnabled(false);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    /**
     * imageClick receives the row position and the image index, copyClick receives the title text,
     * and shareClick receives the row position.
     */
    public interface ItemClickListener {
        void imageClick(int position, int imgPosition);
        void copyClick(String content);
        void shareClick(int position);
    }
}
