/*
 * Produces one blank row, inflated from item_empy, per Integer in the adapter; the values
 * themselves are never shown, so only the item count matters.
 */
package com.belnofen.handbag.activity.super_in.adpater;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;

public class ShopsListAdapter extends RecyclerArrayAdapter<Integer> {

    private Context context = null;

    public ShopsListAdapter(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(parent);
    }

    public class BalanceViewHolder extends BaseViewHolder<Integer> {

        public BalanceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_empy);
        }

        /**
         * Nothing to bind because the layout is static, so any Integer, null included, is ignored.
         */
        @Override
        public void setData(final Integer data) {

        }
    }
}
