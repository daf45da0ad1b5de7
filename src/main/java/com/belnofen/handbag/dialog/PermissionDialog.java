/*
 * An explanation dialog whose open button dismisses it and then tells the caller, through
 * PermissionListener, to go on with the request.
 */
package com.belnofen.handbag.dialog;

import android.view.View;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

/**
 * 权限说明：申请电话和存储权限前告诉用户用途，点按钮后继续申请。
 * 不可取消，否则权限申请不会继续，启动页停住。
 */
public class PermissionDialog extends BaseDialogFragment {

    private PermissionListener permissionListener;

    public interface PermissionListener {
        void open();
    }

    public static PermissionDialog getInstance() {
        return new PermissionDialog();
    }

    /**
     * Set this before showing; without a listener the button only dismisses the dialog.
     */
    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_permission;
    }

    @Override
    public void initView() {
        setCancelable(false);
        rootView.findViewById(R.id.open_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is gone before the listener starts the next step.
        dismissAllowingStateLoss();
        if (permissionListener != null) {
            permissionListener.open();
        }
    }
}
