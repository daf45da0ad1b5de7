// Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh): what the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
