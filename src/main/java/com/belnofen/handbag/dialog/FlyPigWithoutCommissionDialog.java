/*
 * Shows a notice with one button that opens a stored link and then closes. getInstance keeps the
 * context and the link in static fields shared by every instance, so the latest call decides what
 * any shown instance opens. That context must be an Activity for the cast made on tap.
 */
package com.belnofen.handbag.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.utils.ThirdAppUtil;

/**
 * 飞猪无佣金提示
 */
public class FlyPigWithoutCommissionDialog extends BaseDialogFragment {
    private Button cancel_btn = null;
    @SuppressLint("StaticFieldLeak")
    private static Context contexts;
    private static String feizhuUrls;

    public static FlyPigWithoutCommissionDialog getInstance(Context context,String feizhuUrl) {
        contexts=context;
        feizhuUrls=feizhuUrl;
        return new FlyPigWithoutCommissionDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_feizhu_no_commission_layout;
    }

    @Override
    public void initView() {
        cancel_btn = findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only the text after the first "urlPath=": for "x?urlPath=abc" the index is
                // 2, 2 + 8 = 10, and the result is "abc"; without the marker the index is -1 and
                // the first seven characters are dropped.
                int lenght = "urlPath=".length();
                int index = feizhuUrls.indexOf("urlPath=");
                feizhuUrls = feizhuUrls.substring(index + lenght);
                ThirdAppUtil.openTb((Activity) contexts, feizhuUrls, "飞猪");
                dismiss();
            }
        });
    }
}
