/*
 * Adapter for a list of strings in which every row inflates item_empy. The holder binds nothing,
 * so the strings only decide how many rows appear.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;

public class EmptyListAdapter extends RecyclerArrayAdapter<String> {
    public EmptyListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsListViewHolder(parent);
    }


    class GoodsListViewHolder extends BaseViewHolder<String> {
        GoodsListViewHolder(ViewGroup parent) {
            // The layout is fixed, and no child views are looked up or filled.
            super(parent, R.layout.item_empy);
        }
    }
}
