/*
 * Binds each AccountDetails to one row of item_exchange_details. OnCreateViewHolder builds a
 * holder that inflates the row, and setData fills in the title, time and amount.
 */
package com.belnofen.handbag.activity.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.AccountDetails;

/**
 * 金币兑换明细，每条 AccountDetails 一行：标题、时间、金币数
 */
public class ExChangeAdapter extends RecyclerArrayAdapter<AccountDetails> {

    public ExChangeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExChangeViewHolder(parent);
    }

    static class ExChangeViewHolder extends BaseViewHolder<AccountDetails> {
        /**
         * Field initializers run after the super constructor has inflated the layout, so these $
         * lookups find views inside the row.
         */
        private TextView titleTv = $(R.id.title_tv);
        private TextView timeTv = $(R.id.time_tv);
        private TextView amountTv = $(R.id.amount_tv);

        ExChangeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exchange_details);
        }

        @Override
        public void setData(AccountDetails data) {
            titleTv.setText(data.getTitle());
            timeTv.setText(data.getCreateTime());
            // String.valueOf is required here, because setText with a bare int would be read as a
            // string resource id.
            amountTv.setText(String.valueOf(data.getAmount()));
        }
    }
}
