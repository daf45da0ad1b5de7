/*
 * Applies one page of a paged list response to a RecyclerArrayAdapter, then switches the EmptyView
 * to content or to an empty state; the shorter overload passes no EmptyViewModel.
 */
package com.belnofen.handbag.utils;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.model.EmptyViewModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.view.EmptyView;

import java.util.List;

/**
 * 分页列表加载: 刷新时清空, 追加本页; 本页不足 pageSize 或已是最后一页时停止加载更多; 刷新后无数据显示空页面
 */
public class ListLoadUtil {

    private static ListLoadUtil instance;

    public static ListLoadUtil getInstance() {
        if (instance == null) {
            instance = new ListLoadUtil();
        }
        return instance;
    }

    public <T> void loadList(boolean refresh, ResponseData<ListData<T>> data, EmptyView emptyView,
                             RecyclerArrayAdapter adapter, int pageSize) {
        loadList(refresh, data, emptyView, null, adapter, pageSize);
    }

    public <T> void loadList(boolean refresh, ResponseData<ListData<T>> data, EmptyView emptyView,
                             EmptyViewModel emptyViewModel, RecyclerArrayAdapter adapter, int pageSize) {
        // A null response or null data is treated like an empty page, so a failed request still
        // stops load-more and, after a refresh, shows the empty page.
        ListData<T> listData = data == null ? null : data.getData();
        List<T> list = listData == null ? null : listData.getList();
        if (refresh) {
            adapter.clear();
        }
        if (list != null && !list.isEmpty()) {
            adapter.addAll(list);
        }
        // With pageSize 10, a page of 10 keeps load-more on unless isEndPage is true, while a page
        // of 7 or an empty page stops it; listData is non-null here whenever list is.
        if (list == null || list.size() < pageSize || listData.isEndPage()) {
            adapter.stopMore();
        }
        if (emptyView == null) {
            return;
        }
        // This uses the adapter's total count, so an empty load-more page on a non-empty list
        // still shows content.
        if (adapter.getCount() > 0) {
            emptyView.showContent();
        } else if (emptyViewModel != null) {
            emptyView.showEmpty(emptyViewModel);
        } else {
            emptyView.showEmpty();
        }
    }
}
