/*
 * Shows a string passed as BUNDLE_DATA and gives it to ThirdAppUtil.openTb when the copy button is
 * tapped. The close icon and the main_view area both dismiss the dialog with state loss allowed.
 */
package com.belnofen.handbag.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.utils.ThirdAppUtil;

/**
 * 口令复制
 */
public class CopyTKLDialog extends BaseDialogFragment {
    private TextView dialogTktTv;
    /**
     * Stays null when the dialog was built without the argument.
     */
    private String tkl = null;

    public static CopyTKLDialog getInstance(String data) {
        CopyTKLDialog dialog = new CopyTKLDialog();
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_DATA", data);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public void init() {
        tkl =getArguments().getString("BUNDLE_DATA");
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_copy_tkl;
    }

    @Override
    public void initView() {
        dialogTktTv = rootView.findViewById(R.id.dialog_tkt_tv);
        // With an empty value, the text view keeps its layout text.
        if(!TextUtils.isEmpty(tkl)){
            dialogTktTv.setText(tkl);
        }
        rootView.findViewById(R.id.copy_tkl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call; only the close icon or main_view dismiss
                // it.
                ThirdAppUtil.openTb(getActivity(),tkl,true);
            }
        });
        rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // A tap on main_view also closes the dialog.
        rootView.findViewById(R.id.main_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

}
