/*
 * Binds assistance records into item_help_list rows; RebPacketListAdapter creates one of these for
 * the nested list inside each red packet row. A row shows the helper's circle-cropped avatar,
 * nickname, creation time, title, amount, and a completion text chosen from the status.
 */
package com.belnofen.handbag.activity.me.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.ResistanceModel;
import com.belnofen.handbag.utils.CommonUtil;

public class HelpAdapter extends RecyclerArrayAdapter<ResistanceModel> {
    private Context context = null;
    /**
     * One options object serves every row; setData calls circleCrop on it at each bind.
     */
    private RequestOptions options = null;

    public HelpAdapter(Context context) {
        super(context);
        this.context = context;
        options = new RequestOptions();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(parent);
    }

    public class BalanceViewHolder extends BaseViewHolder<ResistanceModel> {
        private ImageView itemImgIv = $(R.id.item_img_iv);
        private TextView itemTitleTv = $(R.id.item_title_tv);
        private TextView item_time_tv = $(R.id.item_time_tv);
        private TextView item_subtitle_tv = $(R.id.item_subtitle_tv);
        private TextView item_money_tv = $(R.id.item_money_tv);
        private TextView item_hint_tv = $(R.id.item_hint_tv);

        public BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_help_list);
        }

        @Override
        public void setData(ResistanceModel data) {
            options.circleCrop();
            // A null or empty helper image falls back to the launcher icon resource.
            Glide.with(context).load(TextUtils.isEmpty(data.getHelpWxImg()) ? R.mipmap.ic_launcher : data.getHelpWxImg()).apply(options).into(itemImgIv);
            itemTitleTv.setText(data.getHelpWxNick());
            item_time_tv.setText(data.getCreateTime());
            item_subtitle_tv.setText(data.getTitleText());
            // The amount goes through CommonUtil.getNumber and then into the label_rmb_mark
            // resource.
            item_money_tv.setText(getContext().getString(R.string.label_rmb_mark, CommonUtil.getNumber(data.getAmountHelp())));
            // Status 1 shows the unfinished text; any other value, 0 included, shows the finished
            // text.
            if (data.getStatus() == 1) {
                item_hint_tv.setText("助力未完成");
            } else {
                item_hint_tv.setText("助力完成");
            }
        }
    }
}
