/*
 * Lets the user enter an inviter's code and bind it to the account whose id arrives in the
 * "BUNDLE_ID" extra. Once the field holds exactly six characters, getInvitation looks the code up
 * and shows the inviter's nickname and avatar. Pressing OK runs bindParent, which posts the user
 * id and code, stores the returned user info, sets result 100, opens the optional scheme link and
 * finishes. The OK button is disabled while the bind request is pending and re-enabled when it
 * succeeds or fails.
 */
package com.belnofen.handbag.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.help.LoginHelp;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.InvitationCodeCheckModel;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置邀请人
 */

public class BindCodeActivity extends BaseActivity {

    /**
     * Disabled by setBindFalse before the bind request and re-enabled by resetBind in both
     * callbacks, so a second tap cannot send another bind while one is in flight.
     */
    private Button okBnt = null;
    /**
     * Optional link from the "BUNDLE_SCHEME_URL" extra, opened only after a successful bind; null
     * or empty skips it.
     */
    private String schemeUrl;
    private EditText invitationIdEv = null;
    private ImageView headImgIv;
    private RelativeLayout infoView;
    private TextView nameTv;
    /**
     * Account id sent as "userId" in the bind request; it is not checked before sending.
     */
    private String userId;

    @Override
    public void init() {
        hideCopyDialog();
        schemeUrl = getIntent().getStringExtra("BUNDLE_SCHEME_URL");
        userId = getIntent().getStringExtra("BUNDLE_ID");
    }

    @Override
    public void initView() {
        setBack();
        okBnt = findViewById(R.id.ok_bnt);
        infoView = findViewById(R.id.info_view);
        nameTv = findViewById(R.id.name_tv);
        headImgIv = findViewById(R.id.head_img_iv);
        // Pushes the content below the status bar by padding the root view with the bar's height.
        findViewById(R.id.main_view).setPadding(0,CommonUtil.getStatusBarHeight(this),0,0);

        invitationIdEv = findViewById(R.id.invitation_id_ev);
        okBnt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_bnt:
                // Logged before the empty-field check, so it counts every tap, including rejected
                // ones.
                MobclickAgent.onEvent(this, "bindInvitationCode");
                bindParent();
                break;
            case R.id.title_left_image:
                finish();
                break;
        }

    }


    @Override
    public void initListener() {
        invitationIdEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 邀请码满 6 位时查询邀请人信息
                if(s.toString().length() == 6){
                    // Only an exact length of 6 triggers a lookup: typing a seventh character or
                    // deleting back to five sends nothing, and retyping six characters queries
                    // again.
                    getInvitation(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void bindParent() {

        // Only emptiness is checked, so a code shorter than six characters is still sent to the
        // server.
        if (TextUtils.isEmpty(invitationIdEv.getText().toString())) {
            ToastUtil.showToast(this, "邀请ID不能为空");
            return;
        }

        // The button is disabled before the progress dialog is shown, and every exit path of the
        // request must call resetBind.
        setBindFalse();
        showProgressDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("parentCode", invitationIdEv.getText().toString());

        HttpHelp.getInstance().requestPost(this, Urls.URL_ACCOUNT_BIND_PARENT, map, new JsonCallback<ResponseData<UserInfoModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserInfoModel>> response) {

                resetBind();
                hideProgressDialog();
                UserInfoModel data = response.body().getData();
                // The user info returned by the bind replaces the stored copy before push
                // registration and navigation.
                LoginHelp.getInstens().saveUserInfo(data);
                CommonUtil.registerUmengPush(BindCodeActivity.this);
                // 100 is the result code that LoginActivity.onActivityResult treats as a completed
                // login.
                setResult(100);
                if (!TextUtils.isEmpty(schemeUrl)) {
                    SchemeUtil.schemePage(BindCodeActivity.this, schemeUrl);
                }
                finish();
                MobclickAgent.onEvent(BindCodeActivity.this, "bindInvitationCodeSuccess");
            }

            @Override
            public void onError(Response<ResponseData<UserInfoModel>> response) {
                hideProgressDialog();
                // The exception message is passed through CommonUtil.getErrorText before display;
                // the button is then re-enabled so the user can retry.
                ToastUtil.showToast(BindCodeActivity.this,
                        CommonUtil.getErrorText(response.getException().getMessage()));
                resetBind();
                MobclickAgent.onEvent(BindCodeActivity.this, "bindInvitationCodeFail");
            }
        });

    }

    /**
     * Both enabled and clickable are toggled together, and resetBind reverses exactly this pair.
     */
    private void setBindFalse() {
        okBnt.setEnabled(false);
        okBnt.setClickable(false);
    }

    private void resetBind() {
        okBnt.setEnabled(true);
        okBnt.setClickable(true);
    }

    /**
     * Sends the code as "registerCode" in a GET request; this callback overrides only onSuccess,
     * so a failed lookup leaves the inviter panel as it was.
     */
    private void getInvitation(String code){
        Map<String, String> map = new HashMap<>();
        map.put("registerCode", code);

        HttpHelp.getInstance().requestGet(this, Urls.URL_CHECK_CODE, map, new JsonCallback<ResponseData<InvitationCodeCheckModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<InvitationCodeCheckModel>> response) {

                // The inviter panel becomes visible only after a successful lookup and is never
                // hidden again here.
                infoView.setVisibility(View.VISIBLE);
                nameTv.setText(response.body().getData().getWxNick());
                // The avatar is loaded into a 46dp by 46dp target, with the size converted to
                // pixels for the current screen.
                Glide.with(BindCodeActivity.this)
                        .load(response.body().getData().getWxImg())
                        .apply(RequestOptionsUtil.getOptions(BindCodeActivity.this, new int[]{CommonUtil.dip2px(BindCodeActivity.this, 46.0F), CommonUtil.dip2px(BindCodeActivity.this, 46.0F)}, 23))
                        .into(headImgIv);
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public int getContentView() {
        return R.layout.activity_invitation_code;
    }
}
