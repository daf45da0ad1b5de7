/*
 * Shows dialog_no_copy_goods with a single close text, and tapping that text dismisses the dialog.
 */
package com.belnofen.handbag.dialog;

import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 复制的口令没有查到商品时的提示
 */
public class NoCopyGoodsDialog extends BaseDialogFragment {

    @BindView(R.id.tv_close)
    TextView tvClose;

    public static NoCopyGoodsDialog getInstance() {
        return new NoCopyGoodsDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_no_copy_goods;
    }

    @Override
    public void initView() {
        // Must run before tvClose is used, since ButterKnife fills that field from rootView.
        ButterKnife.bind(this, rootView);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tvClose is the only registered view, so any click here closes the dialog; allowing state
        // loss avoids a crash after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
