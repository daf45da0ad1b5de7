/*
 * Lays out keyword tags in wrapping rows. The adapter creates one view per keyword, and addTags
 * rebuilds the children whenever the adapter reports a change. onMeasure and onLayout run the same
 * row-breaking walk, so the measured size matches where the tags are placed. Clicks are reported
 * by child index through the listener.
 */
package com.belnofen.handbag.activity.search.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnofen.handbag.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字标签：按 adapter 的顺序从左到右排列，一行放不下时换行；点击标签回调其下标
 */
public class SearchTagView extends ViewGroup {

    /**
     * Gap in pixels, used both between tags in a row and between rows.
     */
    private final int spacing = CommonUtil.dip2px(getContext(), 10);

    private TagBaseAdapter adapter;

    private TagItemClickListener itemClickListener;

    /**
     * Registered on the current adapter only; any notifyDataSetChanged, as in reloadAll, rebuilds
     * every tag.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            addTags();
        }
    };

    public SearchTagView(Context context) {
        super(context);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagBaseAdapter adapter) {
        // The previous adapter is unregistered so its changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        addTags();
    }

    public void setItemClickListener(TagItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void addTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            // convertView is always null, so each rebuild creates new tag views. index is a final
            // per-iteration copy for the listener.
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener is read at click time, so one set after the tags were built
                        // still applies.
                        itemClickListener.itemClick(index);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children are offered at most the inner width, and their height is unconstrained.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps the first tag of a row from wrapping, so an over-wide tag never
            // leaves an empty row. Example with inner width 300 and spacing 10: widths 120, 120,
            // 100 give x = 130 after the first tag and 260 after the second. Then 260 + 100 > 300
            // wraps the third tag to a new row, and usedWidth stays 250.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // An exact width is kept; otherwise the widest row plus padding is used. The height is the
        // last row's y plus its line height and padding, passed through resolveSize.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same test as in onMeasure, but with maxWidth taken from the actual bounds, so rows
            // break at the same tags when the laid-out width matches the measured one.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface TagItemClickListener {
        void itemClick(int index);
    }

    /**
     * 每个关键字一个圆角灰底的 TextView
     */
    public static class TagBaseAdapter extends BaseAdapter {

        private final Context context;

        private final List<String> list = new ArrayList<>();

        public TagBaseAdapter(Context context, List<String> list) {
            this.context = context;
            // The incoming list is copied, so later edits to the caller's list only show after
            // reloadAll.
            this.list.addAll(list);
        }

        public void reloadAll(List<String> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public String getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new styled TextView: 12 by 5 dp padding, 13 sp single-line text
            // that ends in an ellipsis, and a 15 dp rounded background.
            TextView textView = new TextView(context);
            int horizontalPadding = CommonUtil.dip2px(context, 12), verticalPadding = CommonUtil.dip2px(context, 5);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F4F4F4"));
            bg.setCornerRadius(CommonUtil.dip2px(context, 15));
            textView.setBackground(bg);
            textView.setText(list.get(position));
            return textView;
        }
    }
}
