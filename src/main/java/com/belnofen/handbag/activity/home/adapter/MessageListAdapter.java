/*
 * Lists MsgListModel messages, choosing a layout for each row from the item's own type field. Type
 * 3 items use the system-message holder. All others use the order holder, whose text depends on
 * the adapter-wide type passed to the constructor: 1 gives income messages and 2 gives after-sale
 * deductions. The adapter type is fixed for the adapter's lifetime, so a single list shows only
 * one kind of order message.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.MsgListModel;
import com.belnofen.handbag.utils.CommonUtil;

import java.security.InvalidParameterException;

/**
 * 消息中心
 */

public class MessageListAdapter extends RecyclerArrayAdapter<MsgListModel> {

    private final int TYPE_INVALID = 0;
    private final int TYPE_SYS = 1;
    private final int TYPE_ORDINARY = 2;

    /**
     * Only 1 and 2 produce content text. Any other value leaves the order row's content set to
     * null.
     */
    private int type = 0;//1=收入消息，2=售后扣除

    private RequestOptions options;

    public MessageListAdapter(Context context, int type) {
        super(context);
        this.type = type;
        options = new RequestOptions().placeholder(R.mipmap.image_placeholder).error(R.mipmap.image_placeholder).centerCrop();
    }

    @Override
    public int getViewType(int position) {
        // The else-if and else branches both return TYPE_ORDINARY, so every item type other than
        // 3, including 1 and 2, gets the order layout.
        if (getItem(position).getType() == 3) {
            return TYPE_SYS;
        } else if (getItem(position).getType() == 1 || getItem(position).getType() == 2) {
            return TYPE_ORDINARY;
        } else {
            return TYPE_ORDINARY;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SYS:
                return new MsgSysViewHolder(parent);
            case TYPE_ORDINARY:
                return new GoodsListViewHolder(parent);
            default:
                // getViewType yields only TYPE_SYS or TYPE_ORDINARY; any other view type reaching
                // here throws.
                throw new InvalidParameterException();
        }
    }

    class GoodsListViewHolder extends BaseViewHolder<MsgListModel> {
        private TextView itemImageTv = null;
        private TextView tvTime = null;
        private TextView itemContentTv = null;
        private TextView itemTitleTv = null;
        private TextView tvTip = null;

        GoodsListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_news_list);
            itemImageTv = $(R.id.image_tv);
            tvTime = $(R.id.tv_time);
            itemContentTv = $(R.id.content_tv);
            itemTitleTv = $(R.id.title_tv);
            tvTip = $(R.id.tv_tip);
        }

        @Override
        public void setData(MsgListModel model) {
            String stringText = null;
            // The income format adds "元" to the total price and income amounts, while the
            // deduction format passes the bare numbers, so the two string resources differ in
            // where the unit comes from.
            if (type == 1) {
                itemImageTv.setText("收入消息");
                itemTitleTv.setText(model.getInfo());
                stringText = getContext().getString(R.string.label_msg_order_text, model.getTradeId() + "", model.getOrderType(), CommonUtil.getNumber(model.getTotalPrice()) + "元", CommonUtil.getNumber(model.getIncomeMoney()) + "元");
            } else if (type == 2) {
                itemImageTv.setText("售后扣除");
                itemTitleTv.setText(model.getInfo());
                stringText = getContext().getString(R.string.label_msg_deduct_order_text, model.getTradeId() + "", model.getOrderType(), CommonUtil.getNumber(model.getTotalPrice()), CommonUtil.getNumber(model.getIncomeMoney()));
            }
            // Only the item at index 0 of the adapter data shows the tip. Visibility is set on
            // every bind because holders are recycled.
            if (getAllData().indexOf(model) == 0) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
            tvTime.setText(model.getCreateTime());
            itemContentTv.setText(stringText);

        }
    }

    class MsgSysViewHolder extends BaseViewHolder<MsgListModel> {
        private TextView msgContent;
        private TextView msgTitle;
        private TextView msgTime;

        MsgSysViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_msg_sys);
            msgContent = $(R.id.msg_content);
            msgTitle = $(R.id.msg_title);
            msgTime = $(R.id.msg_time);
        }

        @Override
        public void setData(MsgListModel msgSysModel) {
            msgTime.setText(msgSysModel.getCreateTime());
            msgTitle.setText(msgSysModel.getTitle());
            msgContent.setText(msgSysModel.getInfo());
            msgContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unconsumed, so the view's default
                    // long-click handling still applies.
                    return false;
                }
            });

        }
    }
}
