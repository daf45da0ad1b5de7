/*
 * Shows revenue detail records, one row per RevenueDetailsModel in the item_revenue_record layout.
 * OnCreateViewHolder builds a RevenueRecordViewHolder for each row, and that holder's setData
 * fills the type, the amount and the trade and confirm time labels, using the Context kept by the
 * constructor.
 */
package com.belnofen.handbag.activity.me.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.RevenueDetailsModel;
import com.belnofen.handbag.utils.CommonUtil;

public class RevenueDetailsListAdapter extends RecyclerArrayAdapter<RevenueDetailsModel> {
    private Context context;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RevenueRecordViewHolder(parent);
    }

    public RevenueDetailsListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Its field initializers can call $ because Java runs instance initializers only after super()
     * returns, and the super constructor has already inflated item_revenue_record, so every lookup
     * finds a view in this row.
     */
    class RevenueRecordViewHolder extends BaseViewHolder<RevenueDetailsModel> {
        private TextView typeTv = $(R.id.type_tv);
        private TextView moneyTv = $(R.id.money_tv);
        private TextView balanceTimeTv = $(R.id.balance_time_tv);
        private TextView totalMoneyTv;
        private TextView dealTimeTv = $(R.id.service_charge_tv);

        RevenueRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_revenue_record);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void setData(RevenueDetailsModel data) {
            typeTv.setText(data.getIncomeTypeDesc());
            // TextUtils.isEmpty treats null and "" alike, so a missing trade time puts the dashed
            // placeholder into the label; the confirm time below follows the same rule.
            dealTimeTv.setText(context.getString(R.string.label_deal_time, TextUtils.isEmpty(data.getTradeTime()) ? "---- -- -- --" : data.getTradeTime()));
            balanceTimeTv.setText(context.getString(R.string.label_balance_time, TextUtils.isEmpty(data.getConfirmTime()) ? "---- -- -- --" : data.getConfirmTime()));
            moneyTv.setText(CommonUtil.getNumber(data.getIncomeMoney()));
        }
    }
}
