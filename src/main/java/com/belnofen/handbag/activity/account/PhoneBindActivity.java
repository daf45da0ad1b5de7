/*
 * Verifies a phone number with an SMS code, then either logs in or binds the phone, as chosen by
 * isBind. Both the ok button and the code view's full-length listener lead to submit. Every server
 * reply that returns a user goes through userCallback into next, which saves the user and starts
 * the first missing step. The bind-WeChat step calls next again with the returned user, and the
 * invitation step comes back through onActivityResult. The chain ends only when next or
 * onActivityResult sets result 100 and finishes.
 */
package com.belnofen.handbag.activity.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.dialog.BindWxDialog;
import com.belnofen.handbag.activity.account.help.LoginHelp;
import com.belnofen.handbag.activity.account.pop.SpinerPopWindow;
import com.belnofen.handbag.activity.account.view.InputEditView;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.callback.AuthorizeCallback;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.WxUserInfo;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.wxapi.WXUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号登录 / 绑定手机号（带 "info" 时是微信登录后的绑定）。
 * 之后依次补齐：未绑定微信 → BindWxDialog，未绑定邀请人 → BindCodeActivity；
 * 全部完成后返回 100，由 LoginActivity 发 LoginStatusEvent 并关闭。
 */
public class PhoneBindActivity extends BaseActivity {

    private static final List<String> AREA_CODES = Arrays.asList("+86", "+852", "+853", "+886");

    private EditText phoneEv;
    private Button sendCodeBnt;
    private InputEditView codeView;
    private TextView areaTv;
    private SpinerPopWindow<String> areaPop;
    /**
     * True when the intent carries a non-empty "info" extra; submit then calls bindPhone instead
     * of toLogin.
     */
    private boolean isBind;
    /**
     * 已登录/已绑定手机但流程未走完的用户：再点确定时从这里继续，不再用已失效的验证码
     */
    private UserInfoModel loginUser;

    @Override
    public void init() {
        hideCopyDialog();
        isBind = !TextUtils.isEmpty(getIntent().getStringExtra("info"));
    }

    @Override
    public void initView() {
        setBack();
        setTitleText(getIntent().getStringExtra("BUNDLE_TITLE"));
        TextView titleTv = findViewById(R.id.title_tv);
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
        phoneEv = findViewById(R.id.phone_ev);
        sendCodeBnt = findViewById(R.id.send_code_bnt);
        codeView = findViewById(R.id.code_view);
        areaTv = findViewById(R.id.area_tv);
        // Picking an entry writes that area code into areaTv and closes the popup.
        areaPop = new SpinerPopWindow<>(this, AREA_CODES, (parent, view, position, id) -> {
            areaTv.setText(AREA_CODES.get(position));
            areaPop.dismiss();
        });
    }

    @Override
    public void initListener() {
        areaTv.setOnClickListener(this);
        sendCodeBnt.setOnClickListener(this);
        findViewById(R.id.ok_bnt).setOnClickListener(this);
        // 输满 6 位验证码直接提交
        codeView.setInvitationCodeListener(this::submit);
        phoneEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 倒计时结束时手机号为空会让按钮保持禁用, 重新输入后恢复
                if (s.length() > 0 && getString(R.string.button_get_code).contentEquals(sendCodeBnt.getText())) {
                    // Comparing with the idle label keeps the button disabled while its text
                    // differs from that label.
                    sendCodeBnt.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_tv:
                areaPop.showAsDropDown(areaTv);
                break;
            case R.id.send_code_bnt:
                sendCode();
                break;
            case R.id.ok_bnt:
                submit(codeView.getInvitationCode());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Builds the request body. phone is always the trimmed input, and code is added only when
     * non-null, so sendCode passes null to send the phone alone.
     */
    private Map<String, String> params(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneEv.getText().toString().trim());
        if (code != null) {
            map.put("code", code);
        }
        return map;
    }

    private void sendCode() {
        if (TextUtils.isEmpty(phoneEv.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        // Disabled before the request so repeated taps send one code. onError re-enables it, while
        // on success codeClick receives the button and the phone field.
        sendCodeBnt.setEnabled(false);
        LoginHelp.getInstens().getVerificationCode(this, params(null), new JsonCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(Response<ResponseData<Object>> response) {
                ToastUtil.showToast(PhoneBindActivity.this, "验证码已发送");
                LoginHelp.getInstens().codeClick(sendCodeBnt, phoneEv);
            }

            @Override
            public void onError(Response<ResponseData<Object>> response) {
                sendCodeBnt.setEnabled(true);
                ToastUtil.showToast(PhoneBindActivity.this, CommonUtil.getErrorText(response.getException().getMessage()));
            }
        });
    }

    private void submit(String code) {
        // Once a user has been returned, later submits skip the phone and code checks and resume
        // the chain with that saved user.
        if (loginUser != null) {
            next(loginUser);
            return;
        }
        if (TextUtils.isEmpty(phoneEv.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        // Only a minimum length is checked: null or fewer than 6 characters stops here.
        if (code == null || code.length() < 6) {
            ToastUtil.showToast(this, "请输入6位验证码");
            return;
        }
        showProgressDialog(this);
        if (isBind) {
            LoginHelp.getInstens().bindPhone(this, params(code), userCallback());
        } else {
            LoginHelp.getInstens().toLogin(this, params(code), userCallback());
        }
    }

    /**
     * Shared by login, phone binding and WeChat binding. Each success hands the returned user to
     * next; each failure only hides the progress dialog and shows the error text.
     */
    private JsonCallback<ResponseData<UserInfoModel>> userCallback() {
        return new JsonCallback<ResponseData<UserInfoModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                hideProgressDialog();
                next(response.body().getData());
            }

            @Override
            public void onError(Response<ResponseData<UserInfoModel>> response) {
                hideProgressDialog();
                ToastUtil.showToast(PhoneBindActivity.this, CommonUtil.getErrorText(response.getException().getMessage()));
            }
        };
    }

    /**
     * 保存用户后按缺少的绑定继续: 微信 → 邀请人 → 完成
     */
    private void next(UserInfoModel data) {
        // Stored first so a later submit resumes from this user. For example, isBindWx true and
        // isBindParentUser false skips the dialog and opens the invitation screen with request
        // code 100. With both true, push registration runs and the screen finishes with result
        // 100.
        loginUser = data;
        LoginHelp.getInstens().saveUserInfo(data);
        if (!data.isBindWx()) {
            BindWxDialog dialog = BindWxDialog.getInstance();
            dialog.setOnClickListener(v -> {
                dialog.dismiss();
                bindWx();
            });
            dialog.show(getFragmentManager(), "BindWxDialog");
        } else if (!data.isBindParentUser()) {
            LoginHelp.getInstens().upInvitationCodeActivity(this, data.getUser().getUserId(), 100);
        } else {
            CommonUtil.registerUmengPush(this);
            setResult(100);
            finish();
        }
    }

    private void bindWx() {
        // Stops with a toast when WeChat is not installed, before any authorisation starts.
        if (!CommonUtil.isPkgInstalledWX()) {
            ToastUtil.showLongToast(this, getString(R.string.no_installed_app, "微信"));
            return;
        }
        WXUtils.getInstance().toWXSendAuth(this, new AuthorizeCallback() {
            @Override
            public void onSuccess(Map<String, String> map, WxUserInfo info) {
                // A null map ends the flow silently, with no progress dialog shown.
                if (map == null) {
                    return;
                }
                showProgressDialog(PhoneBindActivity.this);
                // The reply comes back through userCallback, so next runs again with the returned
                // user and decides the following step.
                LoginHelp.getInstens().bindWx(PhoneBindActivity.this, LoginHelp.getInstens().wxParams(map, info), userCallback());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 邀请码绑定完成
        if (requestCode == 100 && resultCode == 100) {
            // Passes result 100 on to this screen's caller.
            setResult(100);
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_phone_bind;
    }
}
