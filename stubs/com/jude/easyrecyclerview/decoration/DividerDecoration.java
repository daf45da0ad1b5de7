// Stand-in for EasyRecyclerView's DividerDecoration (com.jude:easyrecyclerview): a coloured line under each row.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final ColorDrawable drawable;
    private final int height, paddingLeft, paddingRight;
    private boolean drawLastItem = true, drawHeaderFooter = false;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        drawable = new ColorDrawable(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) return false;
        int dataCount = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        if (position >= dataCount) return drawHeaderFooter;
        return drawLastItem || position < dataCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The divider always goes below each row, whatever the list's orientation. The library's
        // divider instead puts it to the right of each item in a horizontal list.
        outRect.set(0, 0, 0, hasDivider(parent, parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            drawable.setBounds(child.getLeft() + paddingLeft, top, child.getRight() - paddingRight, top + height);
            drawable.draw(c);
        }
    }
}
