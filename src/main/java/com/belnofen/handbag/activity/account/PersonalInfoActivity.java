/*
 * Profile screen that fills its rows from the inherited userInfo: avatar, nickname, sex, phone and
 * WeChat id. It also offers links to the privacy and agreement pages, a switch tied to the Alibaba
 * Baichuan login state, and a logout button. Turning the switch on calls showLogin and turning it
 * off calls logout, and each callback sets the switch to the actual outcome. Logout asks for
 * confirmation, then clears the session, opens LoginActivity and finishes.
 */
package com.belnofen.handbag.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.view.ItemView;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.utils.ToastUtil;

public class PersonalInfoActivity extends BaseActivity {

    private ImageView headImgIv;
    private ItemView userNameView;
    private ItemView sexView;
    private ItemView phoneNumView;
    private ItemView wxView;
    private TextView outLoginBnt;
    private ItemView tbAuthorizeSwitchView;

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        hideCopyDialog();
        setBack(R.mipmap.btn_back_white);
        headImgIv = findViewById(R.id.head_img_iv);
        userNameView = findViewById(R.id.user_name_view);
        sexView = findViewById(R.id.sex_view);
        phoneNumView = findViewById(R.id.phone_num_view);
        tbAuthorizeSwitchView = findViewById(R.id.tb_authorize_switch_view);
        outLoginBnt = findViewById(R.id.out_login_bnt);
        wxView = findViewById(R.id.wx_view);
        // Pads the layout by the status bar height so the header sits below it.
        findViewById(R.id.relativelayout).setPadding(0, CommonUtil.getStatusBarHeight(PersonalInfoActivity.this), 0, 0);

        // Both policy links are wired before the null check, so they work even when no user info
        // is loaded.
        findViewById(R.id.user_agreement).setOnClickListener(view -> SchemeUtil.schemePage(this, "https://www.app-site.example/h5/conceal.html", "每日鲸选隐私政策"));
        findViewById(R.id.user_book).setOnClickListener(view -> SchemeUtil.schemePage(this, "https://www.app-site.example/h5/userRule.html", "每日鲸选用户协议"));

        // With no userInfo everything below is skipped, including the label of the authorization
        // switch.
        if (userInfo == null) {
            return;
        }
        // The avatar targets 100dp square, and 100dp converted to pixels is also passed as the
        // third option.
        Glide.with(this).load(userInfo.getUser().getWxImg())
                .apply(RequestOptionsUtil.getOptions(this, new int[]{CommonUtil.dip2px(100.0F), CommonUtil.dip2px(100.0F)}, CommonUtil.dip2px(100.0F)))
                .into(headImgIv);
        userNameView.setLeftText(getResources().getString(R.string.label_info_name_text));
        userNameView.setRightText(userInfo.getUser().getWxNick(), Color.WHITE);
        // A status of 1 shows the male label; any other value, including 0, shows the female
        // label.
        sexView.setRightText(userInfo.getUser().getStatus() == 1 ? "男" : "女");
        sexView.setLeftText(getResources().getString(R.string.label_info_sex_text));

        phoneNumView.setLeftText(getResources().getString(R.string.label_phone_num_text));
        phoneNumView.setRightText(userInfo.getUser().getPhone());

        // An empty or null WeChat id shows a prompt string in place of the id.
        if (!TextUtils.isEmpty(userInfo.getUser().getWxId())) {
            wxView.setRightText(userInfo.getUser().getWxId());
        } else {
            wxView.setRightText(getResources().getString(R.string.input_wechart_id));
        }
        tbAuthorizeSwitchView.setLeftText(getString(R.string.label_tb_auth));
    }

    @Override
    public void initListener() {
        // The switch starts from the SDK's current login state, and each user toggle starts a
        // login or a logout.
        tbAuthorizeSwitchView.setSwitchChecked(AlibcLogin.getInstance().isLogin(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlibcLogin();
                } else {
                    outAlibcLogin();
                }
            }
        });

        outLoginBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outLogin();
            }
        });
    }


    private void outLogin() {
        // The confirming action sits in the negative-button slot and cancel in the positive slot;
        // cancel only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.alert_msg_logout)
                .setNegativeButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before LoginActivity starts, and this screen
                        // finishes so back navigation cannot return to the logged-out profile.
                        CommonUtil.logout(PersonalInfoActivity.this);
                        ActivityUtil.upActivity(PersonalInfoActivity.this, LoginActivity.class);
                        finish();
                    }
                })
                .setPositiveButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    /**
     * The switch is checked on success and unchecked on failure, so it follows the real login
     * outcome after the optimistic toggle.
     */
    public void AlibcLogin() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
                ToastUtil.showToast(PersonalInfoActivity.this, "授权成功");
                tbAuthorizeSwitchView.setSwitchChecked(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(PersonalInfoActivity.this, "登录失败:" + msg);
                tbAuthorizeSwitchView.setSwitchChecked(false);
            }
        });

    }

    /**
     * A failed logout re-checks the switch, because the SDK session is still active.
     */
    public void outAlibcLogin() {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
                ToastUtil.showToast(PersonalInfoActivity.this, "授权取消");
                tbAuthorizeSwitchView.setSwitchChecked(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(PersonalInfoActivity.this, "取消失败:" + msg);
                tbAuthorizeSwitchView.setSwitchChecked(true);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getContentView() {
        return R.layout.activity_personal_info;
    }

    /**
     * Results from screens started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
