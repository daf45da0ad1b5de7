/*
 * Shows goods from a URL given in the arguments as a two-column grid, paged on the client. A
 * refresh downloads the full list into goodsModelList and then appends slices of listPageSize
 * items to pageModeList, which is the adapter's own data list. bindLoadMoreScroll ties loading
 * more to an outer NestedScrollView reaching its bottom. isRefreshing lets only one request run at
 * a time. setNoScrollViewPager must be called before initView for the page to register its view
 * with the pager.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseFragment;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.home.adapter.HomeGoodsListAadpterNew;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * goodsModelList caches every downloaded item, and pageModeList holds the visible slices. The
     * adapter is built on pageModeList, so that list must be changed in place, never reassigned.
     */
    private List<GoodsModel> goodsModelList = new ArrayList<>();
    private List<GoodsModel> pageModeList = new ArrayList<>();
    private HomeGoodsListAadpterNew listAdapter = new HomeGoodsListAadpterNew(pageModeList);

    private int listPageSize = 20;

    private String url;

    /**
     * The 1-based number of the next slice to append.
     */
    private int listPageIndex = 1;

    private NoScrollViewPager noScrollViewPager;

    private int pos;

    /**
     * Cleared on every callback path, so a request that failed or returned no data does not block
     * later requests.
     */
    private boolean isRefreshing = false;

    public static HomeListFragment getInstance(String url) {

        HomeListFragment fragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void init() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public void initView() {

        ButterKnife.bind(this, rootView);

        // Registers this page's root view with the pager at pos, but only when
        // setNoScrollViewPager has provided one.
        if (noScrollViewPager != null) {
            noScrollViewPager.setObjectForPosition(rootView, pos);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(listAdapter);
        getChoiceList(true);

        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the adapter's data, that is pageModeList, so the position matches the
            // visible grid.
            GoodsModel model = listAdapter.getData().get(position);
            GoodsDetailActivity.startActivity(getActivity(), model.getItemId());
        });

    }


    /**
     * A call made while a request is running is dropped, not queued.
     */
    public void getChoiceList(boolean isRefresh) {
        if (isRefreshing) {
            return;
        }


        if (TextUtils.isEmpty(url)) return;
        isRefreshing = true;
        if (isRefresh) {
            listPageIndex = 1;
        }


        // Every call downloads the URL again. Only a refresh replaces the cache, so loading more
        // appends the next slice of data that is already cached.
        HttpHelp.getInstance().requestGet(getActivity(),
                url,
                new JsonCallback<ResponseData<ListData<GoodsModel>>>() {
                    @Override
                    public void onStart(Request<ResponseData<ListData<GoodsModel>>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<ResponseData<ListData<GoodsModel>>> response) {

                        if (response.body().getData() == null || response.body().getData().getList() == null) {
                            isRefreshing = false;
                            return;
                        }

                        if (isRefresh) {
                            goodsModelList.clear();
                            pageModeList.clear();
                            goodsModelList.addAll(response.body().getData().getList());
                        }
                        // With 45 cached items and a page size of 20, pages 1, 2 and 3 add items
                        // 0–19, 20–39 and 40–44, and page 4 adds nothing.
                        pageModeList.addAll(getListPage(listPageIndex, listPageSize));
                        listAdapter.notifyDataSetChanged();
                        // The index advances even when the slice is empty, so later calls keep
                        // returning empty slices until a refresh resets it.
                        listPageIndex++;
                        isRefreshing = false;
                    }


                    @Override
                    public void onError(Response<ResponseData<ListData<GoodsModel>>> response) {
                        isRefreshing = false;
                    }
                });


    }

    public void setNoScrollViewPager(int pos, NoScrollViewPager noScrollViewPager) {
        this.pos = pos;
        this.noScrollViewPager = noScrollViewPager;
    }


    /**
     * page is 1-based. The slice is [(page-1)·size, page·size), clipped to the list end, and an
     * empty list comes back when the start is past the end.
     */
    public List<GoodsModel> getListPage(int page, int pagesize) {
        ArrayList<GoodsModel> pagedataList = new ArrayList<>();
        if (goodsModelList == null || goodsModelList.size() == 0) {
            return pagedataList;
        }

        int alldata = goodsModelList.size();

        int startIndex = (page - 1) * pagesize;
        int endIndex = (page) * pagesize;
        if (startIndex >= alldata) {
            //说明，没有下一页
            return pagedataList;
        } else {//起始位置在允许范围内，但是，结束位置不一定
            if (endIndex > alldata) {
                endIndex = alldata;//最后结束位置是alldata
            }
            // subList is a view of goodsModelList; the caller's addAll copies its elements into
            // pageModeList.
            return goodsModelList.subList(startIndex, endIndex);
        }
    }


    public void bindLoadMoreScroll(NestedScrollView scrollView) {
        // Posting delays the setup until the scroll view has been laid out, so its child and
        // height are measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        int childScrollViewHeight = scrollView.getChildAt(0).getHeight();
                        int scrollViewHeight = scrollView.getHeight();
                        // Only an exact bottom hit loads more. For example, a 2400 px child in an
                        // 1800 px view triggers at scrollY 600.
                        if (scrollY + scrollViewHeight == childScrollViewHeight) {
                            getChoiceList(false);
                        }

                    }
                });
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home_segment_list;
    }

}
