/*
 * Asks the user, after a picture has been copied, whether to go on and open another app, using a
 * confirm button (open_wx_btn) and a cancel button. Each button first calls the matching
 * ConfirmOnClickListener method, then dismisses the dialog with state loss allowed.
 */
package com.belnofen.handbag.dialog;

import android.view.View;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

/**
 * 复制图片，提示用户发送微信
 */
public class CopyPicUpWxDialog extends BaseDialogFragment {
    /**
     * Must be set through setConfirmOnClickListener before either button is tapped, because both
     * handlers call it directly.
     */
    private ConfirmOnClickListener confirmOnClickListener;

    public static CopyPicUpWxDialog getInstance() {
        return new CopyPicUpWxDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_save_pic_up_wx;
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.open_wx_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed.
                confirmOnClickListener.confirm();
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmOnClickListener.cancel();
                dismissAllowingStateLoss();
            }
        });
    }

    public void setConfirmOnClickListener(ConfirmOnClickListener confirmOnClickListener) {
        this.confirmOnClickListener = confirmOnClickListener;
    }

    public interface ConfirmOnClickListener {
        void confirm();

        void cancel();
    }
}
