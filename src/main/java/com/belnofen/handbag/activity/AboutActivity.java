/*
 * Shows a fixed about screen built from layout activity_about, with a hard-coded version label and
 * a back icon; ButterKnife.bind fills the two view fields in initView before they are used.
 */
package com.belnofen.handbag.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {


    /**
     * Opens this screen from any context; no extras are passed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.tv_version)
    TextView tvVersion;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The version is a fixed string in the code, so it must be edited by hand to change.
        tvVersion.setText("版本号:v1.3.0");
        // Tapping the left title icon closes only this screen.
        titleLeftImage.setOnClickListener((view) -> {
            finish();
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {

    }
}
