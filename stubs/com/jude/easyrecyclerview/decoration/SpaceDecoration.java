// Stand-in for EasyRecyclerView's SpaceDecoration (com.jude:easyrecyclerview): even gaps between items of a
// linear or grid list.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean edgeSide, start, headerFooter;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    /** Gap also along the two sides parallel to the scroll direction. */
    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        edgeSide = paddingEdgeSide;
    }

    /** Gap also before the first and after the last row. */
    public void setPaddingStart(boolean paddingStart) {
        start = paddingStart;
    }

    /** Gaps around the footer too. */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        headerFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // This stub leaves zero gaps for any layout manager that is not a LinearLayoutManager,
        // such as StaggeredGridLayoutManager. The library's decoration also spaces staggered
        // grids.
        if (position == RecyclerView.NO_POSITION || adapter == null || !(lm instanceof LinearLayoutManager)) return;
        boolean vertical = ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
        int dataCount = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        int lead, trail = 0, before, after;
        if (position >= dataCount) {
            if (!headerFooter) return;
            lead = space;
            before = after = edgeSide ? space : 0;
        } else {
            int spans = 1, span = 0, row = position, lastRow = dataCount - 1;
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
                spans = ((GridLayoutManager) lm).getSpanCount();
                span = lookup.getSpanIndex(position, spans);
                row = lookup.getSpanGroupIndex(position, spans);
                lastRow = lookup.getSpanGroupIndex(dataCount - 1, spans);
            }
            lead = row > 0 || start ? space : 0;
            if (row == lastRow && start) trail = space;
            if (edgeSide) {
                before = space - span * space / spans;
                after = (span + 1) * space / spans;
            } else {
                before = span * space / spans;
                after = space - (span + 1) * space / spans;
            }
        }
        if (vertical) outRect.set(before, lead, after, trail);
        else outRect.set(lead, before, trail, after);
    }
}
