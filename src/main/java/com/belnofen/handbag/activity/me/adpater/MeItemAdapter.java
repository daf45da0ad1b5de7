/*
 * Binds menu entries into item_me rows, each a single text view whose title and icon both come
 * from resource ids held in the model.
 */
package com.belnofen.handbag.activity.me.adpater;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.MeItemModel;
import com.belnofen.handbag.utils.CommonUtil;

public class MeItemAdapter extends RecyclerArrayAdapter<MeItemModel> {

    private Context context;

    public MeItemAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(parent);
    }

    public class BalanceViewHolder extends BaseViewHolder<MeItemModel> {
        private TextView titleTv = $(R.id.title_tv);

        BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_me);
        }

        @Override
        public void setData(MeItemModel data) {
            // The icon goes in the top slot, so it sits above the title text; the other three
            // slots are cleared.
            titleTv.setCompoundDrawables(null, CommonUtil.getDrawable(data.getIconRes()), null, null);
            // getTitleRes is a string resource id, resolved through the adapter's context.
            titleTv.setText(context.getString(data.getTitleRes()));
        }
    }
}
