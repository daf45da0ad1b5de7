/*
 * Forwards to another page without showing its own: it takes the target URL from the "BUNDLE_URL"
 * extra, or, when that is empty, from the "directUrl" query parameter of the intent's data URI. It
 * hands the URL to SchemeUtil.schemePage and finishes at once.
 */
package com.belnofen.handbag.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.utils.LogUtil;
import com.belnofen.handbag.utils.SchemeUtil;

public class NplusActivity extends BaseActivity {
    private Uri uri;
    private String url;
    @Override
    public int getContentView() {
        return R.layout.activity_nplus;
    }

    @Override
    public void init() {
        hideCopyDialog();
        uri=getIntent().getData();
        url=getIntent().getStringExtra("BUNDLE_URL");
    }

    @Override
    public void initView() {
        String directUrl=null;
        if(!TextUtils.isEmpty(url)){
            directUrl=url;
        }else if(uri!=null){
            directUrl = uri.getQueryParameter("directUrl");
        }
        LogUtil.debugLog("directUrl:"+directUrl);
        SchemeUtil.schemePage(this,directUrl);
        finish();
    }
}
