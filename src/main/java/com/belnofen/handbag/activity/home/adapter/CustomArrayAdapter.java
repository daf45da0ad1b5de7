/*
 * Generic RecyclerView adapter base that keeps a list of items and one item layout.
 * onCreateViewHolder inflates layoutRes under the parent and hands the root to the subclass's
 * createView. onBindViewHolder attaches click and long-click listeners to the holder's item view,
 * then passes the holder, its item and its position to onBindView. The listener fields are read
 * only when a click happens, so listeners set after binding still take effect.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CustomArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int layoutRes;
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    private OnLongItemClickListener onLongItemClickListener;

    /**
     * 重新设置数据
     */
    public void setData(List<T> data) {
        // Only swaps the reference. Nothing here notifies the RecyclerView, so the caller must
        // call a notify method for the rows to redraw.
        this.data = data;
    }

    /**
     * get list data
     */
    public List<T> getAllData() {
        return this.data;
    }

    /**
     * get item by position
     */
    public T getItemData(int position) {
        // A null or empty list yields null. Otherwise List.get applies, so a position outside
        // 0..size-1 throws.
        if (data == null || data.size() <= 0) {
            return null;
        }
        return data.get(position);
    }

    /**
     * @param layoutRes item resource
     */
    public CustomArrayAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflated root is cast to ViewGroup, so the item layout's root must be a ViewGroup.
        // attachToRoot is false because RecyclerView attaches the view itself.
        return createView((ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false));
    }

    public abstract VH createView(ViewGroup itemView);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onItemLongClick(position);
                }
                // Returning false does not consume the long press.
                return false;
            }
        });
        onBindView((VH) viewHolder, data.get(position), position);
    }

    /**
     * binding
     *
     * @param itemVH item obj
     * @param data   item data
     */
    public abstract void onBindView(VH itemVH, T data, int position);


    @Override
    public int getItemCount() {
        if (data == null || data.size() < 1) {
            return 0;
        }
        return data.size();
    }

    /**
     * item click
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * item long click
     */
    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    interface OnLongItemClickListener {
        void onItemLongClick(int position);
    }
}
