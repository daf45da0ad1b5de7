/*
 * Shows the title and subtitle passed as extras by the withdrawal form after a successful request.
 * Both the on-screen back button and the system back key finish it with result code 200, so the
 * caller gets the same result either way.
 */
package com.belnofen.handbag.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;

/**
 * @desc 提现申请成功
 */

public class PutForwardApplySuccessActivity extends BaseActivity {


    private Button back_bnt;

    @Override
    public int getContentView() {
        return R.layout.activity_put_forward_spply_success;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.hint)).setText(getIntent().getStringExtra("subTitle") );
        ((TextView)findViewById(R.id.search_tv)).setText( getIntent().getStringExtra("title"));
        back_bnt = findViewById(R.id.back_bnt);
        back_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result code as onBackPressed, so both ways out report 200 to the withdrawal
                // form.
                setResult(200);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        setResult(200);
        finish();
    }
}
