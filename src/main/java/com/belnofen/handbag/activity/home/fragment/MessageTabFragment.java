/*
 * Shows one type of message as a list that the server pages, using the type passed in the
 * arguments. Each request formats URL_MSG_LIST with the type, page size and page index, and
 * ListLoadUtil puts the result into the adapter and the empty view. A refresh starts again at page
 * 1, while the base class's more-footer callback requests the following page. A LoginStatusEvent
 * also triggers a refresh, so the list follows login changes.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.os.Bundle;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.home.adapter.MessageListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.MsgListModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageTabFragment extends BaseListFragment {

    private List<MsgListModel> list;
    /**
     * Read from the arguments in init. It sets both the adapter's layout type and the request's
     * type parameter.
     */
    private int msgType;
    private String lastId = "";

    public static MessageTabFragment getInstance(int type) {
        MessageTabFragment newsListFragment = new MessageTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_TYPE", type);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    public void init() {
        if (getArguments() != null) {
            msgType = getArguments().getInt("BUNDLE_TYPE");
        }
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void initView() {
        // The base class sets up recyclerView here, so it must run before the adapter is attached.
        initRecyclerView(rootView, true, RecyclerViewCode.LIST);
        listAdapter = new MessageListAdapter(getActivity(), msgType);
        recyclerView.setAdapter(listAdapter);
        // Passing this as the more listener makes the adapter call onMoreShow when the footer
        // appears.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);

        // The first page loads as soon as the view is built.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets paging before the request, because the URL is formatted from listPageIndex.
        listPageIndex = 1;
        lastId = "";
        msgRequest(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        msgRequest(false);
    }

    private void msgRequest(final boolean refresh) {

        // The format arguments go in the order type, page size, page index, and must match the
        // placeholders in URL_MSG_LIST.
        String url = String.format(Urls.URL_MSG_LIST, msgType, listPageSize, listPageIndex);
        HttpHelp.getInstance().requestGet(getContext(), url, new JsonCallback<ResponseData<ListData<MsgListModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<MsgListModel>>> response) {
                // The refresh flag tells loadList whether to replace the adapter's data or append
                // to it. The page size lets it judge whether more pages follow.
                ListLoadUtil.getInstance().loadList(refresh, response.body(), emptyView, listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<ListData<MsgListModel>>> response) {
                // The error text comes from the exception message through CommonUtil.
                emptyView.showError(CommonUtil.getErrorText(response.getException().getMessage()));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * The event is delivered on the main thread, so refreshing the list and its views here does
     * not need another thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent event) {
        onRefresh();
    }

    
    private int getType(int type) {
        int state = 0;
        switch (type) {
            case 1:
                state = 1;
                break;
            case 2:
                state = 2;
                break;
            case 3:
                state = 4;
                break;
            case 4:
                state = 3;
                break;
        }
        if (state == 0) {
            state = 1;
        }
        return state;
    }
}
