/*
 * Shows a dialog with two filter options that the user can toggle, and reports the choice back
 * through FilterListener. getInstance stores the preselected ids and a type in the arguments. init
 * reads them and rebuilds filterList, and initView then wraps that same list in FilterAdapter, so
 * init has to run before initView. Tapping a row flips its flag. Reset clears every flag, while
 * done joins the parm strings of the selected entries. Both then call the listener and dismiss.
 */
package com.belnofen.handbag.activity.search.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends BaseDialogFragment {

    public static final int TB = 1;
    public static final int TQ = TB + 1;


    private ListView listView = null;
    private Button resetBtn = null, doneBtn = null;
    private List<FilterData> filterList = null;
    private FilterAdapter filterAdapter = null;
    private FilterListener filterListener = null;
    private ArrayList<Integer> selectId = null;
    private int type = TB;

    public FilterDialog() {
    }

    /**
     * Create the dialog through this factory: init reads its arguments, and with no arguments
     * getArguments() returns null.
     */
    public static FilterDialog getInstance(ArrayList<Integer> data, int type) {
        FilterDialog dialog = new FilterDialog();

        Bundle args = new Bundle();
        args.putIntegerArrayList("BUNDLE_DATA", data);
        args.putInt("BUNDLE_TYPE", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void init() {
        super.init();
        selectId = getArguments().getIntegerArrayList("BUNDLE_DATA");
        type = getArguments().getInt("BUNDLE_TYPE");
        initFilter();
    }

    @Override
    public void initView() {
        super.initView();
        listView = rootView.findViewById(R.id.filter_list_view);
        resetBtn = rootView.findViewById(R.id.btn_reset);
        doneBtn = rootView.findViewById(R.id.btn_done);

        resetBtn.setOnClickListener(this);
        doneBtn.setOnClickListener(this);

        // The adapter holds the same filterList instance, so flipping a flag and calling
        // notifyDataSetChanged is enough to redraw the tick.
        filterAdapter = new FilterAdapter(getContext(), R.layout.item_filter_list, filterList);
        listView.setAdapter(filterAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                itemClick(position);
            }
        });
    }

    /**
     * Flips the tapped entry's selection and redraws. Several entries can be selected at once.
     */
    private void itemClick(int position) {
        if (filterList.get(position).select) {
            filterList.get(position).setSelect(false);
        } else {
            filterList.get(position).setSelect(true);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared or created first, so running init again does not add the two entries
     * twice.
     */
    private void initFilter() {
        if (filterList == null) {
            filterList = new ArrayList<FilterData>();
        } else {
            filterList.clear();
        }

        FilterData freeShipping = new FilterData();
        freeShipping.setTitle("9.9包邮");
        freeShipping.setDesc("只看9.9元以内的包邮商品");
        freeShipping.setSelect(false);
        // These parm fragments are joined by done and later matched with contains in
        // TBQWSearchHelp.getFilterUrl.
        freeShipping.setParm("&freeShipping=1");
        freeShipping.setId(5);
        filterList.add(freeShipping);
        FilterData shopping = new FilterData();
        shopping.setTitle("全球购");
        shopping.setDesc("只看全球购和天猫国际店铺商品");
        shopping.setSelect(false);
        shopping.setParm("&shopType=B");
        shopping.setId(6);
        filterList.add(shopping);
        // Two ids select both entries whatever their values. One id selects the first entry if it
        // is 5 and the second entry otherwise, so [6] and [9] both select the second. A null or
        // empty list selects nothing.
        if (selectId != null && selectId.size() > 0) {
            if (selectId.size() == 2) {
                filterList.get(0).setSelect(true);
                filterList.get(1).setSelect(true);
            } else {
                if (selectId.get(0) == 5) {
                    filterList.get(0).setSelect(true);
                } else {
                    filterList.get(1).setSelect(true);
                }
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_search_filter;
    }

    public class FilterAdapter extends ArrayAdapter<FilterData> {
        private int layoutId = 0;

        FilterAdapter(@NonNull Context context, int resource, @NonNull List<FilterData> objects) {
            super(context, resource, objects);
            layoutId = resource;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            FilterData data = getItem(position);
            View view = null;

            if (getContext() != null) {
                view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            }

            ImageView icon = view.findViewById(R.id.icon);
            TextView title = view.findViewById(R.id.title);
            TextView desc = view.findViewById(R.id.desc);
            ImageView select = view.findViewById(R.id.select);

            icon.setImageResource(data.getIcon());
            title.setText(data.getTitle());
            desc.setText(data.getDesc());
            // A selected row shows icon_pay_tick_selected and an unselected row shows
            // icon_screen_tick_selected.
            if (data.isSelect()) {
                select.setImageResource(R.mipmap.icon_pay_tick_selected);
            } else {
                select.setImageResource(R.mipmap.icon_screen_tick_selected);
            }

            return view;
        }

    }

    /**
     * An inner class, so FilterDialog can call its private getParm and setParm.
     */
    public class FilterData {
        private int id;
        private int icon;
        private String title;
        private String parm;
        private String desc;
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private String getParm() {
            return parm;
        }

        private void setParm(String parm) {
            this.parm = parm;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Reports an empty parm and null ids, not an empty list, so the listener must accept null.
     */
    private void reset() {
        for (int i = 0; i < filterList.size(); i++) {
            filterList.get(i).setSelect(false);
        }
        filterAdapter.notifyDataSetChanged();
        if (filterListener != null) {
            filterListener.filterParm("", null);
        }
        dismiss();
    }

    /**
     * Joins the parm of every selected entry in list order. If both are selected this gives
     * "&freeShipping=1&shopType=B" with ids [5, 6]. If none are, it gives "" and an empty list.
     */
    private void done() {
        StringBuffer buffer = new StringBuffer();
        ArrayList<Integer> ids = new ArrayList<>();
        for (FilterData data : filterList) {
            if (data.select) {
                buffer.append(data.getParm());
                ids.add(data.getId());
            }
        }
        // If no listener was set, the choice is dropped but the dialog still closes.
        if (filterListener != null) {
            filterListener.filterParm(buffer.toString(), ids);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reset:
                reset();
                break;
            case R.id.btn_done:
                done();
                break;
            default:
                break;
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface FilterListener {
        void filterParm(String parm, ArrayList<Integer> ids);
    }
}
