/*
 * Binds red packets into item_red_packet cards, each with a nested list of assistance records
 * drawn by a fresh HelpAdapter in a CustomRecyclerView. A packet with status 1 hides the progress
 * bar, shows the bottom share button, and lists the shared records set through setResistanceModel.
 * Any other status lists the packet's own detail records and shows the top share button and a
 * progress bar with a marker placed after layout. Both share buttons pass the packet's share URL
 * to the listener set through setOnClickShareListener, which RebPacketActivity sets in
 * initListener.
 */
package com.belnofen.handbag.activity.me.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.RedPacketModel;
import com.belnofen.handbag.model.ResistanceModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.view.CustomRecyclerView;

import java.util.List;

public class RebPacketListAdapter extends RecyclerArrayAdapter<RedPacketModel> {

    private Context mContext = null;
    public OnClickShareListener onClickShareListener;
    /**
     * Shared records set by setResistanceModel before each page loads; only status-1 rows read
     * them.
     */
    List<ResistanceModel> assistances;

    public RebPacketListAdapter(Context context, RequestOptions options) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SalesOrderViewHolder(parent);
    }

    public class SalesOrderViewHolder extends BaseViewHolder<RedPacketModel> {
        private TextView time_tv = $(R.id.time_tv);
        private TextView reb_account_tv = $(R.id.reb_account_tv);
        private TextView reb_help_hint_tv = $(R.id.reb_help_hint_tv);
        private TextView reb_help_text_tv = $(R.id.reb_help_text_tv);

        private LinearLayout progress_view = $(R.id.progress_view);
        private TextView max_index_tv = $(R.id.max_index_tv);
        private TextView number_tv = $(R.id.number_tv);
        private ProgressBar progressBar = $(R.id.progressBar);
        private ImageView progress_iv = $(R.id.progress_iv);
        private TextView top_share_tv = $(R.id.top_share_tv);
        private TextView bottom_share_tv = $(R.id.bottom_share_tv);

        private CustomRecyclerView custom_recyclerview = $(R.id.custom_recyclerview);

        public SalesOrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_red_packet);
        }

        @Override
        public void setData(final RedPacketModel data) {
            time_tv.setText(data.getTimeoutTime());

            reb_account_tv.setText(getContext().getString(R.string.label_rmb_mark, CommonUtil.getNumber(data.getAmountSum())));
            reb_help_hint_tv.setText(data.getTitleText());

            // The record list for this row, picked by status; it feeds both the helper count and
            // the nested list.
            List<ResistanceModel> assistances;
            if (data.getStatus() == 1) {
                progress_view.setVisibility(View.GONE);
                assistances = RebPacketListAdapter.this.assistances;
                bottom_share_tv.setVisibility(View.VISIBLE);
                top_share_tv.setVisibility(View.GONE);
            } else {
                assistances = data.getDetailList();
                progress_view.setVisibility(View.VISIBLE);
                bottom_share_tv.setVisibility(View.GONE);
                top_share_tv.setVisibility(View.VISIBLE);


                max_index_tv.setText(getContext().getString(R.string.label_rmb_mark, CommonUtil.getNumber(data.getAmountSum())));

                // Amounts are cut to int for the bar: a sum of 50.8 gives max 50, and 20.5
                // activated gives progress 20.
                progressBar.setMax((int) data.getAmountSum());
                progressBar.setProgress((int) data.getAmountActivate());

                // A zero sum is skipped because setPos divides by it; the marker then keeps
                // whatever margin it had.
                if (data.getAmountSum() != 0) {
                    // Posting waits until the bar has been laid out, since before layout getWidth
                    // returns 0.
                    progress_iv.post(new Runnable() {
                        @Override
                        public void run() {
                            setPos((int) data.getAmountSum(), progressBar, progress_iv);
                        }
                    });
                }
            }
            // The count is the size of the picked list, e.g. 3 records show "3位好友已助力".
            number_tv.setText(assistances.size() + "位好友已助力");
            // Both share buttons are rebound on every bind, so a recycled card shares its current
            // packet's URL.
            top_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShareListener.share(data.getShareUrl());
                }
            });
            bottom_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickShareListener.share(data.getShareUrl());
                }
            });

//custom_recyclerview:此处是根据helpAdapter对item进行设定
            HelpAdapter helpAdapter = new HelpAdapter(getContext());

// 设定adapter和传入的list
            custom_recyclerview.setListAdapter(helpAdapter, assistances);
        }

        /**
         * Places the marker by setting its left margin to the bar width times progress over max,
         * plus 10dp: a 600px bar at progress 20 of 50 gives 240px plus 10dp. The progress is read
         * back from the bar, as set in setData.
         */
        public void setPos(int max, ProgressBar progressBar, ImageView progress_iv) {
            int width = progressBar.getWidth();

            ViewGroup.MarginLayoutParams margin =
                    (ViewGroup.MarginLayoutParams) progress_iv.getLayoutParams();
            margin.leftMargin = (int) (width * (progressBar.getProgress() * 1.0f / max * 1.0f)) + CommonUtil.dip2px(10);
            // Setting the params again makes the new margin take effect at the next layout.
            progress_iv.setLayoutParams(margin);
        }
    }

    /**
     * Stores the list as given, with no copy; RebPacketActivity calls this before each page load.
     */
    public void setResistanceModel(List<ResistanceModel> assistances) {
        this.assistances = assistances;
    }

    public interface OnClickShareListener {
        void share(String url);
    }

    public void setOnClickShareListener(OnClickShareListener onClickShareListener) {
        this.onClickShareListener = onClickShareListener;
    }
}
