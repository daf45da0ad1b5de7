/*
 * Shared helper for the account screens, kept as a lazily created singleton. The codeClick
 * overloads run a 60-second countdown on a verification-code button. The request methods post a
 * caller-built parameter map to an account endpoint through the HttpHelp singleton, and differ
 * only in URL and response type. The remaining methods turn WeChat authorization data into request
 * fields, open the invitation-code screen and store the signed-in user. saveUserInfo sets the
 * complete-registration flag on the model before AccountUtil saves it.
 */
package com.belnofen.handbag.activity.account.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.BindCodeActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.WxUserInfo;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginHelp {
    /**
     * Created on the first getInstens call, with no locking around the null check.
     */
    private static LoginHelp instance;
    /**
     * Holds the most recently started countdown; every codeClick overload overwrites it with a new
     * timer.
     */
    private CountDownTimer countDownTimer;

    public static LoginHelp getInstens() {
        if (instance == null) {
            instance = new LoginHelp();
        }
        return instance;
    }


    /**
     * Disables the button and greys its background, then counts down 60 s in 1 s ticks. Integer
     * division gives whole seconds, so 42300 ms left shows "(42)后重发". When the countdown finishes,
     * the label and red background come back, but the button is re-enabled only if the phone field
     * holds text.
     */
    public void codeClick(final Button sendCodeBtn, final EditText phoneNumEv) {
        sendCodeBtn.setEnabled(false);
        sendCodeBtn.setBackgroundResource(R.drawable.btn_code_gray);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeBtn.setText("(" + (millisUntilFinished / 1000) + ")后重发");

            }

            @Override
            public void onFinish() {
                sendCodeBtn.setText(R.string.button_get_code);
                sendCodeBtn.setBackgroundResource(R.drawable.bg_red_round);
                if (!TextUtils.isEmpty(phoneNumEv.getText())) {
                    sendCodeBtn.setEnabled(true);

                }

            }
        };
        countDownTimer.start();
    }

    /**
     * Same countdown with no background change and no phone check, so the button is always
     * re-enabled when the 60 s run out.
     */
    public void codeClick(final Button sendCodeBtn) {
        sendCodeBtn.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeBtn.setText("(" + (millisUntilFinished / 1000) + ")后重发");

            }

            @Override
            public void onFinish() {
                sendCodeBtn.setText(R.string.button_get_code);
                sendCodeBtn.setEnabled(true);

            }
        };
        countDownTimer.start();
    }


    /**
     * Hides the given view when the countdown starts, and onFinish does not show it again. At the
     * end the label is restored, and the button is re-enabled only when the phone field is
     * non-empty.
     */
    public void codeClick(final Button sendCodeBtn, final EditText phoneNumEv, final TextView view) {
        sendCodeBtn.setEnabled(false);
        view.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeBtn.setText("(" + (millisUntilFinished / 1000) + ")后重发");

            }

            @Override
            public void onFinish() {
                sendCodeBtn.setText(R.string.button_get_code);
                if (!TextUtils.isEmpty(phoneNumEv.getText())) {
                    sendCodeBtn.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode(Context context, Map hashMap, JsonCallback<ResponseData<Object>> jsonCallback) {
        HttpHelp.getInstance().requestPost(context, Urls.URL_ACCOUNT_SEND_CODE, hashMap, jsonCallback);

    }

    /**
     * 登录
     */
    public void toLogin(Context context, Map hashMap, JsonCallback<ResponseData<UserInfoModel>> jsonCallback) {
        // Like the other request methods, this only chooses the endpoint and the response type the
        // callback is parsed into.
        HttpHelp.getInstance().requestPost(context, Urls.URL_ACCOUNT_PNONE_LOGIN, hashMap, jsonCallback);
    }

    /**
     * 绑定微信
     */
    public void bindWx(Context context, Map hashMap, JsonCallback<ResponseData<UserInfoModel>> jsonCallback) {
        HttpHelp.getInstance().requestPost(context, Urls.URL_BING_WECHAT, hashMap, jsonCallback);
    }

    /**
     * 微信登录
     */
    public void wxLogin(Context context, Map hashMap, JsonCallback<ResponseData<UserInfoModel>> jsonCallback) {
        HttpHelp.getInstance().requestPost(context, Urls.URL_ACCOUNT_WECHAT_LOGIN, hashMap, jsonCallback);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Context context, Map hashMap, JsonCallback<ResponseData<UserInfoModel>> jsonCallback) {
        HttpHelp.getInstance().requestPost(context, Urls.URL_ACCOUNT_BIND_PHONE, hashMap, jsonCallback);
    }

    public void upInvitationCodeActivity(Context context, String userId, int requestCode) {
        // Raw map of extras; it stays empty when userId is null or empty.
        HashMap hashMap = new HashMap();
        if (!TextUtils.isEmpty(userId)) {
            hashMap.put("BUNDLE_ID", userId);
        }
        // context is cast to Activity, so it must be one. The user id is passed under BUNDLE_ID only
        // when it is non-empty.
        ActivityUtil.upActivityForResult((Activity) context, BindCodeActivity.class, requestCode, hashMap);
    }
    /**
     * Keys from the WeChat authorization result, renamed to the field names the login and bind
     * requests expect.
     */
    public Map<String, String> wxParams(Map<String, String> map, WxUserInfo info) {
        // openid and unionid come from the authorization map and the rest from the profile. A key
        // missing from the map gives a null value here. The numeric sex becomes a string, so 1
        // becomes "1".
        Map<String, String> params = new HashMap<>();
        params.put("openId", map.get("openid"));
        params.put("unionId", map.get("unionid"));
        params.put("gender", String.valueOf(info.getSex()));
        params.put("headPic", info.getHeadimgurl());
        params.put("nickName", info.getNickname());
        return params;
    }

    /**
     * A null model is ignored.
     */
    public void saveUserInfo(UserInfoModel userInfoModel ){
        if (userInfoModel ==null){
            return;
        }
        // Registration counts as complete only when WeChat, phone and parent user are all bound.
        // For example, a user with WeChat and phone bound but no parent user is saved with false.
        // The flag is set on the caller's own object.
        if (userInfoModel.isBindWx()&&userInfoModel.isBindPhone()&&userInfoModel.isBindParentUser()){
            userInfoModel.setCompleteRegister(true);
        }else {
            userInfoModel.setCompleteRegister(false);
        }
        AccountUtil.getInstance().saveUserInfo(userInfoModel);
    }
}
