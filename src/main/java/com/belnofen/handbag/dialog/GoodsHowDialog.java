/*
 * Shows the dialog_goods_how layout, and its close icon dismisses the dialog.
 */
package com.belnofen.handbag.dialog;

import android.view.View;
import android.widget.ImageView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 商品详情"如何领券返利"的说明
 */
public class GoodsHowDialog extends BaseDialogFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;

    public static GoodsHowDialog getInstance() {
        return new GoodsHowDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_goods_how;
    }

    @Override
    public void initView() {
        // Binding must come before the listener call, or ivClose is still null.
        ButterKnife.bind(this, rootView);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click reaching this handler dismisses the dialog; the state-loss variant avoids an
        // exception if the host has already saved its state.
        dismissAllowingStateLoss();
    }
}
