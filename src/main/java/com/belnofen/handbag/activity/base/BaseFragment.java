/*
 * Shared base for the app's support-library fragments: onCreateView inflates the layout from
 * getContentView() once and keeps it in rootView, loads the current user, then runs init, initView
 * and initListener. getContext falls back to the application until a context is stored at attach
 * time, and the onAttach overloads route that store through onCurrentAttach. It also keeps one
 * loading dialog and cancels OkGo requests tagged with this fragment on destroy.
 */
package com.belnofen.handbag.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.imp.BaseImp;
import com.belnofen.handbag.dialog.CustomDialog;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.utils.AccountUtil;

import java.util.Objects;

public abstract class BaseFragment extends Fragment implements BaseImp, View.OnClickListener {

    private CustomDialog progressDialog = null;

    private Context activity;

    //提供一个根布局
    public View rootView = null;

    public UserInfoModel userInfoModel;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null) {
            // The view is inflated only the first time; later calls return the same rootView, but
            // the user is reloaded and the three init hooks rerun on every call. Throws
            // NullPointerException if the fragment has no activity.
            rootView = Objects.requireNonNull(this.getActivity()).getLayoutInflater().inflate(getContentView(), container, false);
        }

        userInfoModel = AccountUtil.getInstance().getUser();

        init();
        initView();
        initListener();

        return rootView;
    }

    @Override
    public Context getContext() {
        // Before either onAttach stores a context, this returns the application instance instead
        // of null.
        if (activity == null) {
            return JXApplication.getInstance();
        }

        return activity;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // On API 23 and above this overload calls onCurrentAttach; below 23 the Activity overload
        // does, and this one only stores the context.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            this.onCurrentAttach(activity);
        }else{
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            this.onCurrentAttach(activity);
        }else{
            this.activity = activity;
        }
    }

    /**
     * 子fragment调用此方法，处理自己需要的逻辑，这里调用this.getActivity()一定不为null
     *
     * @param activity /
     */
    protected void onCurrentAttach(Context activity) {
        this.activity = activity;
    }

    /**
     * 显示加载动画，采用默认提示语（加载中...）
     */
    public void showProgressDialog(Context context) {
        showProgressDialog(context, context.getResources().getString(R.string.progress_loadding_default));
    }

    /**
     * 显示加载动画，指定提示语
     */
    public void showProgressDialog(Context context, String showText) {
        if (progressDialog == null) {
            // Built on getContext(), which is the application instance if no context has been
            // stored yet.
            progressDialog = new CustomDialog(this.getContext(), showText);
            progressDialog.show();
        }
    }

    /**
     * 关闭加载动画
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //获取布局中控件
    public <T extends View> T findViewById(int id) {
        // Only valid after onCreateView has set rootView; before that rootView is null and this
        // throws.
        return this.rootView.findViewById(id);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
