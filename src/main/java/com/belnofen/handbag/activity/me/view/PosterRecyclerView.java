/*
 * Horizontal list of poster images loaded from URL strings, with one poster marked as selected.
 * Every constructor runs init, which sets a horizontal LinearLayoutManager and 20dp spacing. It
 * also installs a PosterAdapter whose click handler stores the position in selectIndex and redraws
 * all rows. Each PosterViewHolder loads its URL with Glide using the shared size options and shows
 * the selected or default tick by comparing its adapter position to selectIndex. Callers add URLs
 * with addData and read the choice with getSelectIndex.
 */
package com.belnofen.handbag.activity.me.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.belnofen.handbag.R;
import com.belnofen.handbag.utils.CommonUtil;

import java.util.List;

public class PosterRecyclerView extends EasyRecyclerView {

    private RequestOptions options = null;
    private Context context = null;

    public PosterRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PosterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PosterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Every poster is requested at 168x300dp; all view holders share these options.
        options = new RequestOptions()
                .override(CommonUtil.dip2px(context, 168), CommonUtil.dip2px(context, 300));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        SpaceDecoration spaceDecoration = new SpaceDecoration(CommonUtil.dip2px(20));
        // Spacing also applies at the outer edges, at the start, and around headers and footers.
        spaceDecoration.setPaddingEdgeSide(true);
        spaceDecoration.setPaddingStart(true);
        spaceDecoration.setPaddingHeaderFooter(true);
        addItemDecoration(spaceDecoration);
        posterAdapter = new PosterAdapter(context);
        posterAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A full redraw is needed so the previously selected row loses its tick as well as
                // the new one gaining it.
                selectIndex = position;
                posterAdapter.notifyDataSetChanged();
            }
        });
        setAdapter(posterAdapter);
    }

    private PosterAdapter posterAdapter = null;
    /**
     * Defaults to 0, so the first poster shows as ticked before any click.
     */
    private int selectIndex = 0;

    /**
     * Appends to the items already present rather than replacing them.
     */
    public void addData(List<String> list) {
        if (posterAdapter != null) {
            posterAdapter.addAll(list);
            posterAdapter.notifyDataSetChanged();
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    class PosterAdapter extends RecyclerArrayAdapter<String> {

        public PosterAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new PosterViewHolder(parent);
        }
    }

    class PosterViewHolder extends BaseViewHolder<String> {

        private ImageView posterImg = null;
        private ImageView checkImg = null;

        public PosterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_poster);
            posterImg = $(R.id.poster_image);
            checkImg = $(R.id.check);
        }

        @Override
        public void setData(String data) {
            Glide.with(context).load(data).apply(options).into(posterImg);
            if (getAdapterPosition() == selectIndex) {
                checkImg.setImageResource(R.mipmap.icon_pay_tick_selected);
            } else {
                checkImg.setImageResource(R.mipmap.icon_pay_tick_def);
            }
        }
    }

}
