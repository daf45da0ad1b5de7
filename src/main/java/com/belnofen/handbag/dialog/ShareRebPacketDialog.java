/*
 * Shows a red-packet prompt with a close icon, a "got it" button and a share button. The first two
 * only dismiss it. Share calls the listener set through onclickShareListener and leaves the dialog
 * open, so that listener decides whether to dismiss it.
 */
package com.belnofen.handbag.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;

public class ShareRebPacketDialog extends BaseDialogFragment {
    private TextView btn_known = null;
    private TextView btn_share = null;
    private ImageView close_image = null;
    private onclickShareListener listener;

    public static ShareRebPacketDialog getInstance() {
        return new ShareRebPacketDialog();
    }

    @Override
    public void init() {

    }

    @Override
    public int getContentView() {
        return R.layout.share_reb_packet;
    }

    @Override
    public void initView() {
        close_image = rootView.findViewById(R.id.close_image);
        rootView.findViewById(R.id.close_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.btn_known).setOnClickListener(new View.OnClickListener() {//知道了
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                // With no listener set, a share tap does nothing.
                if (listener != null) {
                    listener.share();
                }
            }
        });
    }

    /**
     * Must be called before the user taps share; a later call replaces the earlier listener.
     */
    public void onclickShareListener(onclickShareListener listener) {
        this.listener = listener;
    }

    public interface onclickShareListener {
        void share();
    }

}
