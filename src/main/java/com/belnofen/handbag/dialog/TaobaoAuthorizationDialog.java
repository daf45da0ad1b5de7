/*
 * Asks the user to authorize Taobao. The close icon dismisses the dialog, and confirm starts the
 * Alibaba Baichuan login and then dismisses. Whether login succeeds or fails, openWeb opens the
 * user's stored relation authorization page when one exists. Success also posts
 * LoginStatusEvent(true) for other screens.
 */
package com.belnofen.handbag.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.activity.webview.TbWebViewActivity;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;

public class TaobaoAuthorizationDialog extends BaseDialogFragment {
    private Button confirm_bnt = null;
    private ImageView iv_close = null;
    View.OnClickListener onClickListener;

    public static TaobaoAuthorizationDialog getInstance() {
        return new TaobaoAuthorizationDialog();
    }

    public void setOnCallBack(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_authorization;
    }

    @Override
    public void initView() {
        confirm_bnt = findViewById(R.id.confirm_bnt);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts before dismiss so that getActivity is still attached when
                // AlibcLogin captures it.
                AlibcLogin();
                dismiss();
            }
        });
    }

    public void AlibcLogin() {
        // Kept here, as the callbacks may arrive after the dialog has been dismissed and detached.
        final Context context = getActivity();
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                openWeb(context);
                EventBus.getDefault().post(new LoginStatusEvent(true));
            }

            @Override
            public void onFailure(int code, String msg) {
                openWeb(context);
            }
        });
    }

    /**
     * Reads the auth URL from the current user held by AccountUtil and opens it in
     * TbWebViewActivity titled 淘宝授权. An empty or null URL opens nothing, so the login then ends
     * with no page.
     */
    private void openWeb(Context context) {
        if (!TextUtils.isEmpty(AccountUtil.getInstance().getUser().getRelationAuthUrl())) {
            TbWebViewActivity.startActivity(context, "淘宝授权", AccountUtil.getInstance().getUser().getRelationAuthUrl(), null);
        }
    }
}
