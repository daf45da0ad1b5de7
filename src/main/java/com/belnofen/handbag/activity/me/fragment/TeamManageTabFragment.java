/*
 * Shows one tab of the team/fans list. It pulls pages of FansListModel from Urls.Url_FANS_DATA
 * into a FansListAdapter and reports the total count to the hosting activity. The tab index passed
 * to getInstance becomes the fansType query parameter in init. Every request reuses the same
 * paramMap, so keys added later (page fields, the sort order) stay in it for all following
 * requests. onRefresh and onMoreShow both go to getList, and each response, success or error, sets
 * num and then calls the host's onTabChangeListener.value() so the host can read getNum(). Tab
 * index 1 also gets a join-time sort bar that toggles the order and refreshes.
 */
package com.belnofen.handbag.activity.me.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.me.PosterActivity;
import com.belnofen.handbag.activity.me.adpater.FansListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.EmptyViewModel;
import com.belnofen.handbag.model.FansListModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;
import com.belnofen.handbag.view.EmptyView;

import java.util.HashMap;
import java.util.Map;

public class TeamManageTabFragment extends BaseListFragment {

    private FansListAdapter listAdapter = null;
    private RequestOptions options;
    private FrameLayout timeScreenLayout;
    /**
     * Query parameters shared by every request from this tab. It stays null until init creates it,
     * so getList depends on init having run first.
     */
    private Map<String , String> paramMap = null;
    private int index = 0;
    /**
     * Total count from the last response as text, or "0" after an error; the host reads it through
     * getNum after value() fires.
     */
    private String num = null;
    /**
     * Sort toggle state for the join-time bar: false means the next click sends "3", true means it
     * sends "2". It starts false, which matches the icon_sc_on_selected icon set when the bar is
     * built.
     */
    private boolean marketrise = false;

    /**
     * Stores the tab index in the fragment arguments so it survives fragment re-creation; init and
     * initView read it back under the same key.
     */
    public static TeamManageTabFragment getInstance(int index) {
        TeamManageTabFragment tabFragment = new TeamManageTabFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_TAB_INDEX", index);
        tabFragment.setArguments(arguments);
        return tabFragment;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_fans_manage_tab;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context has to implement onTabChangeListener, otherwise this cast throws
        // ClassCastException. getList calls listener.value() after every response.
        listener = (onTabChangeListener) context;
    }

    @Override
    public void init() {
        // A missing argument gives 0. Example: getInstance(1) leads to fansType "1" here, and the
        // same index makes initView add the time-screen bar.
        index = getArguments().getInt("BUNDLE_TAB_INDEX", 0);
        paramMap = new HashMap<>();
        paramMap.put("fansType", index + "");
        // Pages of 10; the same value is sent as pageSize and passed to ListLoadUtil with each
        // response.
        listPageSize = 10;
        // Loads the first page as soon as the parameters exist.
        onRefresh();
    }

    @Override
    public void initView() {
        timeScreenLayout = findViewById(R.id.time_screen_layout);
        initRecyclerView(rootView, true, RecyclerViewCode.LIST);
        listAdapter = new FansListAdapter(getActivity(), getOptions());
        recyclerView.setAdapter(listAdapter);
        // Footer layouts for loading more and for the end of the list. This fragment is registered
        // as the more-listener, so showing the footer calls onMoreShow.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // The empty view's button opens PosterActivity, which goes with the invite button text set
        // in getList's success path.
        emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
            @Override
            public void reloadListener() {
                PosterActivity.startActivity(getContext());
            }
        });
        // Only tab 1 gets the join-time sort bar.
        if(getArguments().getInt("BUNDLE_TAB_INDEX") == 1){
            initTimeScreen();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initTimeScreen() {

        // The bar is built in code and added to time_screen_layout at the end of this method.
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setBackgroundResource(R.color.colorWhite);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView joinTime = new TextView(getActivity());
        RelativeLayout.LayoutParams joinTimeParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        // Keeps the label at the right edge, vertically centred.
        joinTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        joinTimeParams.addRule(RelativeLayout.CENTER_VERTICAL);

        joinTime.setBackgroundResource(R.mipmap.share_bg);
        joinTime.setGravity(Gravity.CENTER_VERTICAL);
        joinTime.setLayoutParams(joinTimeParams);
        joinTime.setText("加入时间");
        joinTime.setTextSize(14);
        joinTime.setTextColor(getActivity().getResources().getColor(R.color.colorTextOne));
        joinTime.setPadding(CommonUtil.dip2px(10), CommonUtil.dip2px(2), CommonUtil.dip2px(10), CommonUtil.dip2px(2));
        Drawable drawableIn = this.getResources().getDrawable(R.mipmap.icon_sc_on_selected);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its own
        // minimum width and height first.
        drawableIn.setBounds(0, 0, drawableIn.getMinimumWidth(), drawableIn.getMinimumHeight());
        joinTime.setCompoundDrawables(null, null, drawableIn, null);//只放右边
        joinTime.setCompoundDrawablePadding(CommonUtil.dip2px(3));
        layout.addView(joinTime);

        // Each click flips the order key and the arrow icon, then reloads from page 1 through
        // onRefresh. Trace: the first click (marketrise false) puts orderByTeamNum "3", shows
        // icon_sc_off_selected and sets marketrise true; the second click puts "2", restores the
        // on icon and sets it false again.
        joinTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(marketrise){
                    paramMap.put("orderByTeamNum","2");
                    Drawable drawableIn = TeamManageTabFragment.this.getResources().getDrawable(R.mipmap.icon_sc_on_selected);
                    drawableIn.setBounds(0, 0, drawableIn.getMinimumWidth(), drawableIn.getMinimumHeight());
                    joinTime.setCompoundDrawables(null, null, drawableIn, null);//只放右边
                    joinTime.setCompoundDrawablePadding(CommonUtil.dip2px(3));
                    marketrise = false;
                }else{
                    paramMap.put("orderByTeamNum","3");
                    Drawable drawableIn = TeamManageTabFragment.this.getResources().getDrawable(R.mipmap.icon_sc_off_selected);
                    drawableIn.setBounds(0, 0, drawableIn.getMinimumWidth(), drawableIn.getMinimumHeight());
                    joinTime.setCompoundDrawables(null, null, drawableIn, null);//只放右边
                    joinTime.setCompoundDrawablePadding(CommonUtil.dip2px(3));
                    marketrise = true;
                }

                onRefresh();
            }
        });

        // Filler text view with no text and a fixed 42dp height. Plain LayoutParams put it at the
        // top-left of the RelativeLayout, and its height makes the wrap-content bar at least 42dp
        // tall.
        final TextView view = new TextView(getActivity());
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(42));
        view.setTextSize(12);
        view.setTextColor(Color.parseColor("#999999"));
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(Color.parseColor("#f5f7fa"));
        // This colour replaces the white resource set on the bar earlier, because the last
        // background call wins.
        layout.setBackgroundColor(Color.parseColor("#f5f7fa"));
        view.setPadding(CommonUtil.dip2px(8), CommonUtil.dip2px(8), CommonUtil.dip2px(12), CommonUtil.dip2px(8));
        view.setLayoutParams(viewParams);
        joinTime.setGravity(Gravity.CENTER_VERTICAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(view);
        timeScreenLayout.addView(layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * Built once on first use and shared by every row of the adapter. Avatars are sized to a 45dp
     * square, centre-cropped, then rounded with a 22dp radius; that is just under half the side,
     * so they come out almost circular. The launcher icon shows while loading and on failure.
     */
    private RequestOptions getOptions() {
        if (options == null) {
            options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .override(CommonUtil.dip2px(getContext(), 45), CommonUtil.dip2px(getContext(), 45))
                    .transforms(new CenterCrop(), new RoundedCorners(CommonUtil.dip2px(getContext(), 22)));
        }
        return options;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always restarts at page 1.
        listPageIndex = 1;
        getList(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        // Requests the page at the current listPageIndex, with isRefresh false.
        getList(false);
    }

    /**
     * Callback the host implements; value() fires after each load so the host can read getNum().
     */
    public interface onTabChangeListener{
            public void value();
    }
    private onTabChangeListener listener;


    public void getList(final boolean isRefresh) {

        // The page fields are rewritten on every call, while fansType and orderByTeamNum (once
        // set) carry over. Example: tab 1 refreshed after one sort click sends fansType=1,
        // orderByTeamNum=3, pageSize=10, pageIndex=1.
        paramMap.put("pageSize", listPageSize + "");
        paramMap.put("pageIndex", listPageIndex + "");
        HttpHelp.getInstance().requestGet(getActivity(), Urls.Url_FANS_DATA, paramMap, new JsonCallback<ResponseData<ListData<FansListModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<FansListModel>>> response) {
                // The empty-state model (no-fans image plus an invite button) is built for each
                // response and handed to ListLoadUtil along with the body, adapter and page size.
                EmptyViewModel emptyViewModel = new EmptyViewModel(R.mipmap.fans_no_men, "暂无粉丝~");
                emptyViewModel.setButtonText("马上去邀请");
                ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, emptyViewModel, listAdapter, listPageSize);
                // The total is read after the list is loaded, and only then is the host notified.
                setNum( response.body().getData().getTotal());
                listener.value();
            }

            @Override
            public void onError(Response<ResponseData<ListData<FansListModel>>> response) {
                emptyView.showError(CommonUtil.getErrorText(response.getException().getMessage()));
                // On failure the count is reset to "0" and the host is still notified, so it does
                // not keep the previous total.
                setNum("0");
                listener.value();
            }
        });
    }
}
