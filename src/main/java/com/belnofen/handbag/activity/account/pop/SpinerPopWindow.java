/*
 * Popup window that lists strings in a ListView and passes item taps to the listener given to the
 * constructor. The constructor stores the context, inflater and list before init builds the
 * content view, because the adapter created there reads the inflater and list. Each row reuses a
 * recycled view whose TextView is cached in a ViewHolder tag.
 */
package com.belnofen.handbag.activity.account.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnofen.handbag.R;

import java.util.List;

/**
 * 描述：地区popWindow
 */
public class SpinerPopWindow<T extends String> extends PopupWindow {
    private Context mContext;
    private ListView mListView;
    /**
     * Held by reference, not copied; the adapter reads the size and the items straight from it.
     */
    private List<T> list;
    private LayoutInflater inflater;
    private MyAdapter mAdapter;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        init(clickListener);
    }

    /**
     * 初始化弹出列表界面
     */
    private void init(AdapterView.OnItemClickListener clickListener) {
        View view = inflater.inflate(R.layout.layout_spiner_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListView = view.findViewById(R.id.listview);
        mListView.setAdapter(mAdapter = new MyAdapter());
        // The position given to the caller's listener indexes the same list passed to the
        // constructor.
        mListView.setOnItemClickListener(clickListener);
    }


    private class MyAdapter extends BaseAdapter {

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
            // The row position also serves as its id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is supplied. A recycled view carries
            // its ViewHolder as its tag, so findViewById runs once per row view.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_area_num, null);
                holder.textView = convertView.findViewById(R.id.item_Tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(getItem(position));
            return convertView;
        }

    }

    private class ViewHolder {
        private TextView textView;
    }
}
