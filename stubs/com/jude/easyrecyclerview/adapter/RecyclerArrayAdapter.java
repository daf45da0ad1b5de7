// Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude:easyrecyclerview): a list adapter with a
// load-more footer that asks for the next page when it comes into view.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library's adapter, this stub keeps no headers, no extra footers and no error footer.
 * The only footer it adds after the items is the load-more or the no-more view.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int MORE = 0, NO_MORE = 1, PAUSED = 2;

    protected List<T> mObjects = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    protected Context mContext;
    private OnMoreListener moreListener;
    private int moreRes, noMoreRes;
    private int moreState = MORE;
    private boolean loading;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(int layoutRes, OnMoreListener listener) {
        moreRes = layoutRes;
        moreListener = listener;
        notifyDataSetChanged();
    }

    public void setNoMore(int layoutRes) {
        noMoreRes = layoutRes;
        notifyDataSetChanged();
    }

    /** No further pages: the footer shows the no-more view. */
    public void stopMore() {
        setMoreState(NO_MORE);
    }

    /** Hides the footer and asks for no page until resumeMore. */
    public void pauseMore() {
        setMoreState(PAUSED);
    }

    public void resumeMore() {
        setMoreState(MORE);
    }

    private void setMoreState(int state) {
        moreState = state;
        loading = false;
        notifyDataSetChanged();
    }

    /** An empty collection means the last page was reached, so loading more stops. */
    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            stopMore();
            return;
        }
        mObjects.addAll(collection);
        dataChanged();
    }

    /** Also allows loading more again, as a refresh starts from the first page. */
    public void clear() {
        mObjects.clear();
        moreState = MORE;
        dataChanged();
    }

    private void dataChanged() {
        loading = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    private int footerRes() {
        if (mObjects.isEmpty()) return 0;
        if (moreState == MORE && moreListener != null) return moreRes;
        return moreState == NO_MORE ? noMoreRes : 0;
    }

    @Override
    public final int getItemCount() {
        return getCount() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        return position < getCount() ? getViewType(position) : TYPE_FOOTER;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && mItemClickListener != null) mItemClickListener.onItemClick(p);
            });
            return holder;
        }
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(footer);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < getCount()) {
            holder.setData(getItem(position));
            return;
        }
        FrameLayout footer = (FrameLayout) holder.itemView;
        int res = footerRes();
        if (!Integer.valueOf(res).equals(footer.getTag())) {
            footer.removeAllViews();
            LayoutInflater.from(footer.getContext()).inflate(res, footer, true);
            footer.setTag(res);
        }
        if (res == moreRes && moreState == MORE) {
            footer.setOnClickListener(v -> moreListener.onMoreClick());
            if (!loading) {
                loading = true;
                // Posted, so a listener that adds data at once does not change the list during layout.
                handler.post(() -> moreListener.onMoreShow());
            }
        } else {
            footer.setOnClickListener(null);
        }
    }

    /** In a grid the footer takes a whole row. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }
}
