/*
 * Base for full-screen dialogs. Subclasses supply a layout id, fill the optional init, initView,
 * initListener and onClick hooks, and look up views through findViewById on the inflated root.
 */
package com.belnofen.handbag.activity.base;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belnofen.handbag.R;

/**
 * 弹窗基类（框架 DialogFragment，调用方用 Activity.getFragmentManager() 显示）。
 * 窗口铺满屏幕、背景透明、不变暗：遮罩和位置由各自布局的根视图决定。
 * 顺序：init（读参数）→ 加载 getContentView() 为 rootView → initView → initListener。
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public View rootView = null;

    public abstract int getContentView();

    public void init() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        rootView = inflater.inflate(getContentView(), container, false);
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; a null window is skipped.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Reads from rootView, so it works only from initView onward; before inflation rootView is
     * null.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
