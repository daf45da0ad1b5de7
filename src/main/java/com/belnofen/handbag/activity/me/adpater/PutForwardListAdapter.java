/*
 * Binds withdrawal records into item_put_ward_record rows. getStatus turns the status code into a
 * label, the apply time is filled into a string resource, and the amount is formatted with
 * CommonUtil.getNumber.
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
import com.belnofen.handbag.model.PutForwardRecordModel;
import com.belnofen.handbag.utils.CommonUtil;

/**
 * Description:提现记录
 */
public class PutForwardListAdapter extends RecyclerArrayAdapter<PutForwardRecordModel> {
    private Context context;

    public PutForwardListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RevenueRecordViewHolder(parent);
    }

    /**
     * Its views are found in item_put_ward_record once, when the holder is created.
     */
    class RevenueRecordViewHolder extends BaseViewHolder<PutForwardRecordModel> {
        private TextView applyTv = $(R.id.apply_tv);
        private TextView timeTv = $(R.id.time_tv);
        private TextView moneyTv = $(R.id.money_tv);
        private TextView serviceChargeTv = $(R.id.service_charge_tv);

        RevenueRecordViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_put_ward_record);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void setData(PutForwardRecordModel data) {
            applyTv.setText(getStatus(data.getCapitalOutStatus()));
            // A null or empty apply time shows a dashed placeholder inside the label instead.
            timeTv.setText(context.getString(R.string.label_put_forward_time, TextUtils.isEmpty(data.getApplyTime()) ? "---- -- -- --" : data.getApplyTime()));
            moneyTv.setText(CommonUtil.getNumber(data.getCapitalOutAmount()));
        }
    }

    /**
     * Maps the status codes 1 to 4 to the texts for applying, reviewed, received and failed. Any
     * other code returns an empty string, e.g. 0 or 5 leave the status label blank.
     */
    private String getStatus(int status) {
        String statusStr = "";
        switch (status) {
            case 1:
                statusStr = "申请中";
                break;
            case 2:
                statusStr = "已审核";
                break;
            case 3:
                statusStr = "已到账";
                break;
            case 4:
                statusStr = "失败";
                break;
            default:
                break;
        }
        return statusStr;
    }
}
