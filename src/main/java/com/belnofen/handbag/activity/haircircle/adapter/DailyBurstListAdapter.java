/*
 * Binds each daily-burst post into a row showing the sender, share count, a tappable title,
 * optional talk text and a three-column grid of the post's items drawn by FindItemListAdapter.
 * Each setData call builds a fresh inner grid adapter and fills it from the post's item details.
 * Grid and share taps go back through this adapter's ItemClickListener, and title taps go through
 * the library's item click listener, each with the row position read when tapped. A tap on the
 * share-code view checks authorization, requests a share code for the first item over HTTP and
 * copies it once the response arrives.
 */
package com.belnofen.handbag.activity.haircircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.MaterialListMobel;
import com.belnofen.handbag.model.ShareTkl;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.utils.ToastUtil;

public class DailyBurstListAdapter extends RecyclerArrayAdapter<MaterialListMobel> {
    private Context context = null;
    /**
     * Glide options handed to every inner grid adapter for the item pictures.
     */
    private RequestOptions options = null;
    private RequestOptions headOptions = null;
    /**
     * Single receiver for grid and share taps, set through setItemClickListener; while it is null
     * those taps do nothing.
     */
    private DailyBurstListAdapter.ItemClickListener listener;

    public DailyBurstListAdapter(Context context, RequestOptions options) {
        super(context);
        this.context = context;
        this.options = options;
        // The avatar is 40dp square, centered inside and rounded with a 20dp radius, which is half
        // its side, so it draws as a circle; the placeholder and the error image are both the
        // logo.
        headOptions = new RequestOptions().placeholder(R.mipmap.h_logo).error(R.mipmap.h_logo)
                .override(CommonUtil.dip2px(40), CommonUtil.dip2px(40))
                .transforms(new CenterInside(), new RoundedCorners(CommonUtil.dip2px(20)));
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so viewType has no effect.
        return new FindListViewHolder(parent);
    }

    private class FindListViewHolder extends BaseViewHolder<MaterialListMobel> {
        private ImageView headImgIv = null;
        private TextView copyTv;
        private TextView tvCopyTKl;
        private TextView nameTv;
        private TextView createTimeTv;
        private TextView commodityTitleTv;
        private TextView shareNumTv;
        private RecyclerView recyclerView;
        private TextView shareTextTv;
        private LinearLayout shareView;
        private TextView copy_tv;
        private FindItemListAdapter listAdapter;

        public FindListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_daily_burst);
            headImgIv = $(R.id.head_img_iv);
            copyTv = $(R.id.copy_tv);
            nameTv = $(R.id.name_tv);
            createTimeTv = $(R.id.create_time_tv);
            commodityTitleTv = $(R.id.commodity_title_tv);
            shareNumTv = $(R.id.share_num_tv);
            recyclerView = $(R.id.recyclerView);
            shareTextTv = $(R.id.share_text_tv);
            shareView = $(R.id.share_view);
            // Looked up from the same id as copyTv, so both fields refer to one view; only this
            // field gets a listener below.
            copy_tv = $(R.id.copy_tv);
            // This view starts the share-code request set up at the end of setData.
            tvCopyTKl = $(R.id.copy_tv_tkl);
        }

        @Override
        public void setData(final MaterialListMobel data) {
            // The avatar always shows the launcher icon, not an image taken from the post.
            Glide.with(context).load(R.mipmap.ic_launcher).apply(headOptions).into(headImgIv);
            nameTv.setText(data.getSendUser());
            shareNumTv.setText(CommonUtil.getSaleNumber(data.getShareTimes()));

            // Title, time, talk and grid are filled only when the post carries at least one item
            // detail.
            if (data.getItemDetails() != null && data.getItemDetails().size() > 0) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(data.getText()+ " 查看详情");
                // Colors the last four characters, which are the appended suffix without its
                // leading space; for example, text of length 3 gives a builder of length 8, so the
                // span covers 4 to 8 and the space at index 3 stays uncolored.
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#BEA474")), sb.toString().length()-4, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                commodityTitleTv.setText(sb);
                createTimeTv.setText(data.getGmtModified());
                if (!TextUtils.isEmpty(data.getTalk())) {
                    shareTextTv.setText(data.getTalk());
                } else {
                    shareTextTv.setText("");
                }
                // Passing 1 rather than 4 means this grid always has three columns at the wider
                // width.
                initRecyclerView(recyclerView, 1);
                recyclerView.setFocusableInTouchMode(false);
                // A new inner adapter on every bind means no item list from a row this holder
                // showed earlier can survive.
                listAdapter = new FindItemListAdapter(context, options);
                recyclerView.setAdapter(listAdapter);
                // A single item shows its picture list as plain images with no price or status;
                // two or more items show one cell per item with price and online status.
                if (data.getItemDetails().size() == 1) {
                    listAdapter.setListImgDats(data.getItemDetails().get(0).getPics(), null);
                } else {
                    listAdapter.setListImgDats(null, data.getItemDetails());
                }
                listAdapter.setOnItemClickListener(new FindItemListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (listener != null) {
                            // Sends the row position, read at tap time, together with the tapped
                            // cell's index inside the grid.
                            listener.imageClick(getAdapterPosition(), position);
                        }
                    }
                });
            } else {
                // A recycled row must not keep the previous row's title, time, talk and grid.
                commodityTitleTv.setText("");
                createTimeTv.setText("");
                shareTextTv.setText("");
                recyclerView.setAdapter(null);
            }

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so a row that moved after
                        // binding reports where it is now.
                        listener.shareClick(getAdapterPosition());
                    }
                }
            });
            copy_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(data.getText())) {
                        CommonUtil.copy(getContext(), data.getTalk(), true);
                    }
                }
            });
            commodityTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mItemClickListener belongs to RecyclerArrayAdapter, so a tap on the title is
                    // reported as a tap on the whole row.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            commodityTitleTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!TextUtils.isEmpty(data.getText())) {
                        CommonUtil.copy(getContext(), data.getText(), true);
                    }
                    // Returning true consumes the long press, so the title's click listener does
                    // not also fire on release.
                    return true;
                }
            });

            tvCopyTKl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request only runs when the holder's context is an Activity and the row
                    // has an item. The Activity is captured here so the callback can copy with it
                    // after the response arrives.
                    if (getContext() instanceof Activity && data.getItemDetails() != null && data.getItemDetails().size() > 0) {
                        final Activity activity = (Activity) getContext();
                        // When isAuthorRelationId returns false the tap ends here and no request
                        // is sent.
                        if (!TaobaoAuthorUtil.getInstens().isAuthorRelationId((Activity) getContext())) {
                            return;
                        }
                        // The URL is built by formatting URL_ITEM_TKL with the first item's id;
                        // any other items in the post play no part.
                        HttpHelp.getInstance().requestGet(getContext(), String.format(Urls.URL_ITEM_TKL, data.getItemDetails().get(0).getItemId()), new JsonCallback<ResponseData<ShareTkl>>() {
                            @Override
                            public void onSuccess(Response<ResponseData<ShareTkl>> response) {
                                // A missing body or missing data ends the callback without copying
                                // anything or showing a message.
                                if (response.body() == null || response.body().getData() == null) {
                                    return;
                                }
                                // Copies the returned tkl text using the Activity captured before
                                // the request was sent.
                                CommonUtil.copy(activity, response.body().getData().tkl, true);
                            }

                            @Override
                            public void onError(Response<ResponseData<ShareTkl>> response) {
                                super.onError(response);
                                // A failed request shows its exception message as a toast.
                                ToastUtil.showToast(FindListViewHolder.this.getContext(), response.getException().getMessage());
                            }
                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                    }
                }
            });
        }

        public void initRecyclerView(RecyclerView recyclerView, int num) {
            // With A as the screen width minus 88dp, four columns-worth gives A - A/3 + 5dp and
            // any other count gives A + 10dp; for example, A = 900 px gives 600 px plus 5dp, or
            // 900 px plus 10dp.
            int width = num == 4 ? CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(88) - (CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(88)) / 3 + CommonUtil.dip2px(5) :
                    CommonUtil.getScreenProperty(context).x - CommonUtil.dip2px(88) + CommonUtil.dip2px(10);
            recyclerView.getLayoutParams().width = width;
            // Four images use two columns, so they form a two-by-two block; every other count uses
            // three columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), num == 4 ? 2 : 3);
            gridLayoutManager.setSmoothScrollbarEnabled(false);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    public void setItemClickListener(DailyBurstListAdapter.ItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    /**
     * imageClick receives the row position and the index of the tapped grid cell; shareClick
     * receives only the row position.
     */
    public interface ItemClickListener {
        void imageClick(int position, int imgPosition);
        void copyClick(MaterialListMobel data);
        void shareClick(int position);
    }
}
