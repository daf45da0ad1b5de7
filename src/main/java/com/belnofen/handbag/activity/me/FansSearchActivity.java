/*
 * Searches the user's fans by nickname with paged POST requests and lists the results with a
 * load-more footer; tapping a row opens FansMemberDialog for that item. A search starts from the
 * search button or the keyboard's search action through onRefresh, and further pages load through
 * onMoreShow. Both call the base class first and then searchOn, with refresh set to true or false.
 * searchOn reads the inherited listPageIndex and listPageSize fields and hands each response to
 * ListLoadUtil, which updates the adapter and the empty view.
 */
package com.belnofen.handbag.activity.me;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.me.adpater.FansListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.FansMemberDialog;
import com.belnofen.handbag.model.FansListModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;

import java.util.HashMap;
import java.util.Map;

public class FansSearchActivity extends BaseListActivity {
    private EditText searchEt = null;
    private FansListAdapter listAdapter = null;
    private RequestOptions options = null;

    /**
     * Launcher used by FansActivity; it passes no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FansSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_fans_search;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        searchEt = findViewById(R.id.input_search);
        searchEt.setHint(getString(R.string.hint_input_search_name));
        initRecyclerView(true, true);
        // The adapter receives the shared avatar RequestOptions built by getOptions.
        listAdapter = new FansListAdapter(this, getOptions());
        recyclerView.setAdapter(listAdapter);
        // Registers this activity as the load-more listener, which is how onMoreShow is reached
        // when the footer appears.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FansListModel item = listAdapter.getItem(position);
                FansMemberDialog memberDialog = FansMemberDialog.getInstance(item);
                // Uses the platform fragment manager with commitAllowingStateLoss, so a tap that
                // arrives after state is saved does not throw.
                FragmentTransaction ft = FansSearchActivity.this.getFragmentManager()
                        .beginTransaction();
                ft.add(memberDialog, "FansMemberDialog");
                ft.commitAllowingStateLoss();
            }
        });
        // Until the first search runs, the list area shows the empty label.
        emptyView.showEmpty(R.string.label_empty);
        listener();
    }

    private void searchOn(final boolean refresh) {
        Map<String, String> map = new HashMap<>();
        // Every value is sent as a string: the page fields as they stand after the base class
        // call, invitationType fixed at 1, and the nickname taken from the current text, which may
        // be empty.
        map.put("page", "" + listPageIndex);
        map.put("size", "" + listPageSize);
        map.put("invitationType", "" + 1);
        map.put("nickname", "" + searchEt.getText().toString());
        HttpHelp.getInstance().requestPost(this, Urls.Url_TEAM_USER_POTENTIAL, map,
                new JsonCallback<ResponseData<ListData<FansListModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<FansListModel>>> response) {
                        // The caller's refresh flag tells ListLoadUtil whether this response is a
                        // new search or a further page.
                        ListLoadUtil.getInstance().loadList(refresh, response.body(), emptyView, listAdapter, listPageSize);
                    }

                    @Override
                    public void onError(Response<ResponseData<ListData<FansListModel>>> response) {
                        // The exception's message is mapped through CommonUtil.getErrorText and
                        // shown in the empty view in place of the list.
                        emptyView.showError(CommonUtil.getErrorText(response.getException().getMessage()));
                    }
                });
    }

    private void listener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.input_search_del).setOnClickListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action starts a query; returning false leaves the action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    FansSearchActivity.this.onRefresh();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            FansSearchActivity.this.setBack();
        } else if (id == R.id.btn_search) {
            FansSearchActivity.this.onRefresh();
        } else if (id == R.id.input_search_del) {
            // Clearing the text does not run a new search, so the last results stay listed until
            // the next one.
            searchEt.setText("");
        }
    }

    /**
     * Built on first use and then reused: a 45dp square, center-cropped, with a 22dp corner
     * radius, which is nearly half the side, so avatars come out almost round.
     */
    private RequestOptions getOptions() {
        if (options == null) {
            options = new RequestOptions().placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .override(CommonUtil.dip2px(this, 45), CommonUtil.dip2px(this, 45))
                    .transforms(new CenterCrop(), new RoundedCorners(CommonUtil.dip2px(this, 22)));
        }
        return options;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // refresh=true marks this as a new search rather than a further page.
        searchOn(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        // refresh=false asks for the next page of the same nickname query.
        searchOn(false);
    }
}
