/*
 * Dialog fragment that shows the WeChat binding layout and passes a tap on its bind button to a
 * listener set by the host, with null in place of the tapped view.
 */
package com.belnofen.handbag.activity.account.dialog;

import android.view.View;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

public class BindWxDialog extends BaseDialogFragment {
    private View.OnClickListener listener;

    public static BindWxDialog getInstance() {
        return new BindWxDialog();
    }

    /**
     * The bind button's handler calls this listener directly, so set it before the dialog can be
     * tapped.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        findViewById(R.id.bind_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(null);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_bind_wx;
    }
}
