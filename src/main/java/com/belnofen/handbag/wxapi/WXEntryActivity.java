/*
 * Entry point for WeChat callbacks. Each incoming intent, first or reused, is handed to the shared
 * JXApplication.mWxApi with this activity as handler, and the activity then finishes immediately;
 * only login responses lead anywhere.
 */
package com.belnofen.handbag.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页（微信 SDK 按包名 + .wxapi.WXEntryActivity 打开）：授权成功把 code 交给 WXUtils.onAuthorized，
 * 取消或拒绝只提示
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires JXApplication.mWxApi to be set already, since it is used without a null check.
        JXApplication.mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent when the activity is reused.
        setIntent(intent);
        JXApplication.mWxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any response other than a SendAuth login response is ignored.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXUtils.getInstance().onAuthorized(((SendAuth.Resp) resp).code);
        } else {
            // Every non-OK error code, not only a user cancel, shows the same toast and never
            // reaches the authorize callback.
            ToastUtil.showToast(this, R.string.toast_wx_auth_cancel);
        }
    }
}
