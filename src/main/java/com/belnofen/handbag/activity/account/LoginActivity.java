/*
 * Login screen offering phone login and WeChat login. Phone login opens PhoneBindActivity for a
 * result; WeChat login checks that the app is installed, authorizes through WXUtils, sends the
 * result to LoginHelp.wxLogin and saves the user. The reply then routes the user: no bound phone
 * leads to PhoneBindActivity, no inviter leads to the invitation-code screen, and otherwise
 * closeActivity ends the flow. Child screens that return result 100 for request 100 also end it
 * through onActivityResult, so each path finishes in closeActivity.
 */
package com.belnofen.handbag.activity.account;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.help.LoginHelp;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.callback.AuthorizeCallback;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.WxUserInfo;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.SingleLineZoomTextView;
import com.belnofen.handbag.wxapi.WXUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

    private LinearLayout loginPhoneView;
    private View loginWxView;
    private SingleLineZoomTextView mAccountAgreement;
    /**
     * Forwarded to each child screen as "BUNDLE_SCHEME_URL" when non-empty, and opened by
     * closeActivity.
     */
    private String schemeUrl;
    private boolean isAotuWxLogin;

    @Override
    public void init() {
        hideCopyDialog();
        schemeUrl = getIntent().getStringExtra("BUNDLE_SCHEME_URL");
        isAotuWxLogin = getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    @Override
    public void initView() {
        setBack(R.mipmap.ic_quxiao);
        mAccountAgreement = findViewById(R.id.account_agreement);
        loginPhoneView = findViewById(R.id.login_phone_view);
        loginWxView = findViewById(R.id.login_wx_view);
        loginPhoneView.setOnClickListener(this);
        loginWxView.setOnClickListener(this);
        // Pads the root view by the status bar height so content starts below the bar.
        findViewById(R.id.main_view).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        initAgreement();

        // The left image is made visible here and closes the screen without posting a login event.
        findViewById(R.id.my_left_image).setVisibility(View.VISIBLE);
        findViewById(R.id.my_left_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_phone_view:
                // Extras for the phone screen: both titles always, and the scheme link only when
                // non-empty, so the child can tell whether one was supplied.
                HashMap<String, String> map = new HashMap<>();
                map.put("title", getResources().getString(R.string.label_phone_login_text));
                if (!TextUtils.isEmpty(schemeUrl)) {
                    map.put("BUNDLE_SCHEME_URL", schemeUrl);
                }
                map.put("BUNDLE_TITLE", getResources().getString(R.string.label_phone_login));
                // Request code 100 matches the check in onActivityResult, so a result of 100 from
                // this screen ends the login.
                ActivityUtil.upActivityForResult(this, PhoneBindActivity.class, 100, map);
                break;
            case R.id.login_wx_view:

                MobclickAgent.onEvent(this, "wxlogin");
                wxLogin();
                break;

            case R.id.my_left_image:
                finish();
                break;
        }

    }

    private void wxLogin() {
        // Without WeChat installed, a long toast names the app and authorization is never started.
        if (!CommonUtil.isPkgInstalledWX()) {
            ToastUtil.showLongToast(this, getString(R.string.no_installed_app, "微信"));
            return;
        }
        wxAuthorize();
    }

    private void wxAuthorize() {
        // Only the success callback is implemented, so a cancelled or failed authorization leaves
        // the screen unchanged.
        WXUtils.getInstance().toWXSendAuth(this, new AuthorizeCallback() {
            @Override
            public void onSuccess(Map<String, String> map, WxUserInfo info) {
                wxLogin(map, info);
            }
        });
    }

    private void wxLogin(Map<String, String> map, WxUserInfo info) {
        // A null auth map returns before any dialog is shown, so nothing needs hiding.
        if (map == null) {
            return;
        }
        // Skips the progress dialog when the activity is already finishing, but the login request
        // is still sent.
        if (!isFinishing()) {
            showProgressDialog(this);
        }
        Map<String, String> params = LoginHelp.getInstens().wxParams(map, info);
        LoginHelp.getInstens().wxLogin(this, params, new JsonCallback<ResponseData<UserInfoModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                hideProgressDialog();
                // Shadows the outer map parameter; it holds only extras for the next screen.
                HashMap<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(schemeUrl)) {
                    map.put("BUNDLE_SCHEME_URL", schemeUrl);
                }
                UserInfoModel data = response.body().getData();
                // The user is saved before branching, so stored info exists even if the user
                // leaves during phone binding.
                LoginHelp.getInstens().saveUserInfo(data);

                if (!data.isBindPhone()) {
                    // The whole user model goes to the phone-binding screen as JSON under "info".
                    map.put("info", new Gson().toJson(data));
                    map.put("BUNDLE_TITLE", getResources().getString(R.string.label_bind_phone));
                    ActivityUtil.upActivityForResult(LoginActivity.this, PhoneBindActivity.class, 100, map);
                } else {
                    if (!response.body().getData().isBindParentUser()) {
                        // Returns before the success event, push registration and closeActivity,
                        // and passes 100 so a result of 100 from that screen still reaches
                        // onActivityResult.
                        LoginHelp.getInstens().upInvitationCodeActivity(LoginActivity.this, response.body().getData().getUser().getUserId(), 100);
                        return;
                    }
                    MobclickAgent.onEvent(LoginActivity.this, "wxloginSuccess");

                    CommonUtil.registerUmengPush(LoginActivity.this);
                    closeActivity();

                }


            }

            @Override
            public void onError(Response<ResponseData<UserInfoModel>> response) {
                hideProgressDialog();
                // Shows the raw exception message, without the getErrorText mapping that
                // BindCodeActivity applies.
                ToastUtil.showToast(LoginActivity.this, response.getException().getMessage());
                MobclickAgent.onEvent(LoginActivity.this, "wxloginFail");
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request and result codes must be 100; a cancel or any other code leaves this
        // screen open.
        if (requestCode == 100 && resultCode == 100) {
            closeActivity();
        }
    }


    private void closeActivity(){
        // Listeners are told about the login first, then the scheme page opens, then result 100
        // reaches this screen's own caller.
        EventBus.getDefault().post(new LoginStatusEvent(true));
        if (!TextUtils.isEmpty(schemeUrl)) {
            SchemeUtil.schemePage(this, schemeUrl);
        }
        setResult(100);
        finish();
    }

    private void initAgreement(){
        final String agreement = getResources().getString(R.string.label_phone_login_agreement);
        // Link ranges are counted from the end of the string: the privacy span covers [len-4, len)
        // and the agreement span covers [len-9, len-5). For a 20-character string these are
        // [16,20) and [11,15), so index 15 stays plain, and the resource text must keep both link
        // words at these positions.
        SpannableString spannable = new SpannableString(agreement);
        //设置下划线文字
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                // Replaces the default link colour after super has applied the standard link
                // style.
                paint.setColor(getResources().getColor(R.color.colorTabText));
            }

            @Override
            public void onClick(View widget) {
                String url = "https://www.app-site.example/h5/conceal.html";
                SchemeUtil.schemePage(LoginActivity.this, url, "每日鲸选隐私政策");

            }
        }, agreement.length() - 4, agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(getResources().getColor(R.color.colorTabText));
            }

            @Override
            public void onClick(View widget) {
                String url = "https://www.app-site.example/h5/userRule.html";
                SchemeUtil.schemePage(LoginActivity.this, url, "每日鲸选用户协议");
            }
        }, agreement.length() - 9, agreement.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would draw but never receive taps.
        mAccountAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mAccountAgreement.setText(spannable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }
}
