/*
 * Builds the recommendation block on a goods detail page: a white header row, then a two-column
 * grid of goods. The constructors build only the header. request fetches recommendations for an
 * item id and passes a successful response that has a list to loadView, which creates the grid and
 * appends it below the header. An absent or zero id hides the whole view without a request.
 */
package com.belnofen.handbag.activity.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.home.adapter.GoodsListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;

import java.util.List;

/**
 * description: 商品详情页面 推荐列表
 *
 */

public class DetailRecommendView extends LinearLayout {

    /**
     * Kept for building child views and for the HTTP request after construction.
     */
    private Context context = null;

    public DetailRecommendView(Context context) {
        super(context);
        init(context);
    }

    public DetailRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Vertical orientation stacks the header above the grid that loadView adds later.
        this.setOrientation(VERTICAL);
        this.context = context;
        this.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        this.setVisibility(VISIBLE);
        RelativeLayout header = new RelativeLayout(context);
        // Header row is full width and 58dp tall; its children are a 12dp strip at the top and a
        // centered TextView.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 58));
        headerParams.gravity = Gravity.CENTER;
        header.setBackgroundColor(Color.WHITE);
        header.setLayoutParams(headerParams);
        View line = new View(context);
        line.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.dip2px(context, 12)));
        line.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        header.addView(line);
        TextView text = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the text within the header; the 6dp top padding set below nudges it downward.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        text.setLayoutParams(textParams);
        text.setLayoutParams(textParams);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.parseColor("#333333"));
        // The one-argument setTextSize takes scaled pixels, so this is 14sp.
        text.setTextSize(14);
        text.setPadding(0, CommonUtil.dip2px(context, 6), 0, 0);
        header.addView(text);
        this.addView(header);
    }

    public void request(Long itemId) {
        // The null check must come first because the comparison with 0 unboxes the Long. Null or 0
        // hides the view; any other id is formatted into the recommend URL.
        if (itemId != null && itemId != 0) {
            HttpHelp.getInstance().requestGet(context, String.format(Urls.URL_GET_RECOMMEND, itemId),
                    new JsonCallback<ResponseData<ListData<GoodsModel>>>() {
                        @Override
                        public void onSuccess(Response<ResponseData<ListData<GoodsModel>>> response) {
                            // An item without recommendations may come with no data or no list.
                            if (response.body().getData() != null && response.body().getData().getList() != null) {
                                loadView(response.body().getData().getList());
                            }
                        }
                    });
        } else {
            setVisibility(GONE);
        }


    }

    private void loadView(List<GoodsModel> goods) {
        EasyRecyclerView listView = new EasyRecyclerView(context);
        GoodsListAdapter adapter = new GoodsListAdapter(context);
        // Two columns. Vertical scrolling is switched off so the grid lays out as one block and
        // moves with whatever scrolls this view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // Keeps the new grid from taking focus when it is added.
        listView.setFocusable(false);

        adapter.addAll(goods);

        // Appended after the header added in init.
        addView(listView);
    }
}
