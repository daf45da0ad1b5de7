/*
 * Abstract base for RelativeLayout views built around a RecyclerView. Each constructor stores the
 * context and calls setContentView. That inflates the subclass's layout, finds the view with id
 * recyclerView, and then runs init, initView and initListener in that order. initRecyclerView
 * later gives the list either a linear or a grid layout manager.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.imp.BaseImp;
import com.belnofen.handbag.common.code.RecyclerViewCode;

public abstract class ListRelativeLayoutView extends RelativeLayout implements BaseImp {

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public Context context;


    public RecyclerArrayAdapter listAdapter = null;

    public ListRelativeLayoutView(Context context) {
        super(context);
        this.context = context;
        setContentView();
    }

    public ListRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setContentView();
    }

    public ListRelativeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setContentView();
    }

    /**
     * This runs from the constructors, so the subclass hooks execute before the subclass's own
     * field initializers. Such fields are still null or zero inside init, initView and
     * initListener.
     */
    public void setContentView() {

        inflate(context,getContentView(),this);

        // This is null if the subclass layout has no view with this id, and initRecyclerView would
        // then fail on it.
        recyclerView = findViewById(R.id.recyclerView);


        init();
        initView();
        initListener();

    }


    /**
     * 初始化recyclerView
     * @param type 1 == gridView  2 == linearLayoutManager
     * @param size 占位gridview横行个数
     */
    public void initRecyclerView(int type, int size) {
        initRecyclerView(type, GridLayoutManager.VERTICAL, size);
    }


    /**
     * 初始化recyclerView
     * @param type 1 == gridView  2 == linearLayoutManager
     * @param orientation 方向
     * @param size 占位gridview横行个数
     */
    public void initRecyclerView(int type, int orientation, int size) {
        // Only RecyclerViewCode.LIST gives a LinearLayoutManager and stores it in layoutManager.
        // Any other type gets a grid with size spans and leaves layoutManager as it was.
        if (type == RecyclerViewCode.LIST) {
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), size);
            gridLayoutManager.setOrientation(orientation);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }


    @Override
    public abstract int getContentView();

    @Override
    public void init(){

    }

    @Override
    public void initListener(){

    }




}
