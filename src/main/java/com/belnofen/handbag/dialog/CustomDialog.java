/*
 * A progress dialog whose message is passed in at construction and applied once the layout exists.
 */
package com.belnofen.handbag.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belnofen.handbag.R;

/**
 * 加载中进度框：转圈加提示语；返回键可关闭，点外部不关闭
 */
public class CustomDialog extends Dialog {

    private final String text;

    public CustomDialog(Context context, String text) {
        super(context, R.style.dialog_normal_theme);
        this.text = text;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view exists only after setContentView, which is why the message waits in a
        // field until onCreate.
        setContentView(R.layout.dialog_custom_progress);
        ((TextView) findViewById(R.id.custom_dialog_text)).setText(text);
    }
}
