// Stand-in for EasyRecyclerView's BaseViewHolder (com.jude:easyrecyclerview): a row holder bound to one item.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    protected <T extends View> T $(int id) {
        return itemView.findViewById(id);
    }

    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
