/*
 * Shows a rules page whose title and HTML-formatted text depend on the "type" extra: TYPE_SIGN
 * loads sign_rule.txt and any other value loads mission_rule.txt from the app assets.
 */
package com.belnofen.handbag.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class RuleActivity extends BaseActivity {
    public static final int TYPE_SIGN=0;
    public static final int TYPE_MISSION=1;

    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context,RuleActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_left_image)
    ImageView titleLeftImage;
    @BindView(R.id.tv)
    TextView tv;

    private int type;

    @Override
    public int getContentView() {
        return R.layout.activity_rule;
    }

    @Override
    public void init() {
        // A missing extra gives 0, which is TYPE_SIGN.
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleLeftImage.setOnClickListener(v -> finish());
        try {
            InputStream is;
            if(type == TYPE_SIGN){
                tvTitle.setText("签到规则");
                is = getAssets().open("sign_rule.txt");
            }else {
                tvTitle.setText("任务规则");
                is = getAssets().open("mission_rule.txt");
            }
            // The whole asset is read in one call into a buffer sized by available(), then decoded
            // as UTF-8 and rendered through Html.fromHtml.
            int lenght = is.available();
            byte[]  buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "UTF-8");
            tv.setText(Html.fromHtml(result));
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so a missing asset crashes the screen rather
            // than leaving the text empty.
            throw new RuntimeException(e);
        }
    }
}
