/*
 * Binds fan records into item_fans rows for a RecyclerView. Each row shows the superior label,
 * followed by the parent's nickname when there is one, and a 45dp avatar loaded by Glide.
 * Depending on whether the record carries a fan count, the row then shows either the memo view or
 * the nickname and invitation count.
 */
package com.belnofen.handbag.activity.me.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.FansListModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;

/**
 * Description:粉丝列表
 */
public class FansListAdapter extends RecyclerArrayAdapter<FansListModel> {
    public FansListAdapter(Context context, RequestOptions options) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(parent);
    }

    /**
     * Each view is looked up with $ from item_fans when the holder is built, and reused for every
     * record the holder is bound to later.
     */
    public class BalanceViewHolder extends BaseViewHolder<FansListModel> {
        private ImageView headImg = $(R.id.head_img);
        private TextView nameTv = $(R.id.name_tv);
        private TextView nvitationNumTv = $(R.id.nvitation_num_tv);
        private TextView superiorTv = $(R.id.superior_tv);
        private TextView levelTv = $(R.id.level_tv);
        private ImageView next_step = $(R.id.next_step);
        private TextView memoTv = $(R.id.memo_tv);
        private TextView tv_name_p;

        public BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_fans);
        }

        @Override
        public void setData(FansListModel data) {
            // A null or empty parent nickname leaves only the label text.
            if (TextUtils.isEmpty(data.getParentUserNick())) {
                superiorTv.setText("" + getContext().getResources().getString(R.string.label_superior));
            } else {
                superiorTv.setText(getContext().getResources().getString(R.string.label_superior) + data.getParentUserNick());
            }
            // The avatar is 45dp on each side, converted to pixels by CommonUtil.dip2px before it
            // is handed to RequestOptionsUtil.
            Glide.with(getContext()).load(data.getWxHeadImg())
                    .apply(RequestOptionsUtil.getOptions(getContext(), new int[]{CommonUtil.dip2px(getContext(), 45), CommonUtil.dip2px(getContext(), 45)}, 22))
                    .into(headImg);
            // A null totalFans marks a row without fan statistics. The count, level, arrow and
            // name are hidden, and the memo is shown; a recycled row gets each one back.
            if (data.getTotalFans() == null) {
                memoTv.setVisibility(View.VISIBLE);
                nvitationNumTv.setVisibility(View.GONE);
                levelTv.setVisibility(View.GONE);
                next_step.setVisibility(View.INVISIBLE);
                nameTv.setVisibility(View.INVISIBLE);
            } else {
                memoTv.setVisibility(View.GONE);
                nameTv.setVisibility(View.VISIBLE);
                nvitationNumTv.setVisibility(View.VISIBLE);
                levelTv.setVisibility(View.VISIBLE);
                next_step.setVisibility(View.VISIBLE);
                String userNick = data.getUserNick();
                // Nicknames of 10 or more characters are cut to the first 10 plus "...":
                // "abcdefghijkl" becomes "abcdefghij...", and a name of exactly 10 characters also
                // gets the dots. A null or empty nickname shows as blank.
                if (!TextUtils.isEmpty(userNick)) {
                    if (userNick.length() >= 10) {
                        userNick = userNick.substring(0, 10) + "...";
                    }
                } else {
                    userNick = "";
                }
                nameTv.setText(userNick);
                // The fan count is turned into a string, e.g. 5 becomes "5", and filled into the
                // label_inveration_num resource.
                nvitationNumTv.setText(getContext().getString(R.string.label_inveration_num, "" + data.getTotalFans()));
            }
        }
    }
}
