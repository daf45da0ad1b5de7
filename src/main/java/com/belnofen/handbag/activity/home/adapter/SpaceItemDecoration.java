/*
 * Adds the same spacing to the left, right and bottom of every item, and above the item at adapter
 * position 0 only.
 */
package com.belnofen.handbag.activity.home.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //添加统一的左、右、下间距
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        //考虑到第一行向上留一些空间
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
