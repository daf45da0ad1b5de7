/*
 * Shared base for the app's activities: onCreate loads the current user, sets the layout from
 * getContentView() and then runs init, initView and initListener in that order, so those hooks can
 * find views and read userInfo. It keeps one loading dialog, wires the title bar's back image and
 * right-hand text to its own onClick, and tracks through stateEnable whether the activity is
 * between start or resume and stop or state saving. On resume it reports to Umeng analytics and,
 * unless hideCopyDialog was called, asks PopupManage to check the clipboard; on destroy it cancels
 * OkGo requests tagged with this activity.
 */
package com.belnofen.handbag.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.imp.BaseImp;
import com.belnofen.handbag.activity.home.popup.PopupManage;
import com.belnofen.handbag.dialog.CustomDialog;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements BaseImp, View.OnClickListener {

    /**
     * The loading dialog now shown, or null; show creates it only when null and hide dismisses and
     * clears it, so repeated shows stack no dialogs and a show after a hide builds a fresh one.
     */
    private CustomDialog progressDialog = null;

    /**
     * True from onStart or onResume until onStop or onSaveInstanceState; read through
     * isStateEnable.
     */
    private boolean stateEnable = false;

    /**
     * Read on every onResume; once hideCopyDialog sets it false, the clipboard check is skipped
     * for this activity.
     */
    public boolean isShowCopyDialog = true;

    public UserInfoModel userInfo = null;

    /**
     * 显示加载动画，采用默认提示语（加载中...）
     */
    public void showProgressDialog(Context context) {
        showProgressDialog(context, context.getResources().getString(R.string.progress_loadding_default));
    }

    /**
     * 显示加载动画，指定提示语
     */
    public void showProgressDialog(Context context, String showText) {
        // If a dialog is already showing, this call is ignored and its text is not changed.
        if (progressDialog == null) {
            progressDialog = new CustomDialog(this, showText);
            progressDialog.show();
        }
    }

    /**
     * 关闭加载动画
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 设置返回按钮,使用默认图片
     */
    public void setBack() {
        setBack(0);
    }

    /**
     * 设置返回按钮
     *
     * @param imageRes 返回按钮图片，0为默认白色
     */
    public void setBack(int imageRes) {
        if (imageRes == 0) {
            imageRes = R.mipmap.btn_back_white;
        }
        ImageView backBtn = findViewById(R.id.title_left_image);
        if (backBtn != null) {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setImageResource(imageRes);
            backBtn.setOnClickListener(this);
        }
    }

    public void setTitleText(int resid) {
        setTitleText(getResources().getString(resid));
    }

    // 设置标题文本
    public void setTitleText(String text) {
        TextView titleText = findViewById(R.id.title_middle_text);
        if (titleText != null) {
            // Titles longer than 12 characters are cut: a 15-character title shows its first 12
            // characters followed by "...", while a 12-character one is shown whole.
            text = text.length() > 12 ? (text.substring(0, 12) + "...") : text;
            titleText.setText(text);
        }
    }

    // 设置右边文本
    public void setRightText(int resId) {
        TextView rightText = findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            // resId must be a real string resource; unlike getRightText, 0 is not skipped here.
            rightText.setText(getResources().getString(resId));
            rightText.setOnClickListener(this);
        }
    }

    /**
     * 获取右边文本
     */
    public TextView getRightText(int resId) {
        TextView rightText = findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            // 0 keeps the text already in the view; the result is null when the layout has no
            // right-text view.
            if (resId != 0) {
                rightText.setText(resId);
            }
            rightText.setOnClickListener(this);
        }

        return rightText;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so an override of this hook runs before the layout's title
        // views are in place.
        iniTitleBar();
        userInfo = AccountUtil.getInstance().getUser();
        setContentView(getContentView());
        init();
        initView();
        initListener();
    }

    /**
     * 初始化标题栏
     */
    public void iniTitleBar() {

    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 标题左边图标
            case R.id.title_left_image:
                finish();
                break;

            // 标题右边文字
            case R.id.title_right_text:
                // Subclasses react to the right-hand title text by overriding
                // titleRightTextOnClick rather than onClick.
                titleRightTextOnClick();
                break;
            default:
                break;
        }
    }

    public void titleRightTextOnClick() {
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {

    }

    @Override
    protected void onStart() {
        stateEnable = true;
        super.onStart();
    }

    /**
     * 隐藏剪切板对话框
     */
    public void hideCopyDialog() {
        isShowCopyDialog = false;
    }

    @Override
    protected void onResume() {
        stateEnable = true;
        MobclickAgent.onResume(this);
        if (isShowCopyDialog) {
            // 自动显示剪切板东西
            checkCopy();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 检查剪切板内容
     */
    public void checkCopy() {
        PopupManage.getInstance().check(this);
    }

    @Override
    protected void onStop() {
        stateEnable = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests that were tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateEnable = false;
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置状态栏文字颜色(目前只识别黑色，白色)
     *
     * @param dark true为黑色,false为白色
     */
    @SuppressLint("InlinedApi")
    public void setStatusBarTextColor(boolean dark) {
        if (dark) {
            // Setting the flags replaces every other system UI flag on the decor view; the
            // light-status-bar flag gives dark icons and text, while SYSTEM_UI_FLAG_VISIBLE, which
            // is zero, clears it for light ones.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public boolean isStateEnable() {
        return stateEnable;
    }

    /**
     * 显示标题线
     */
    public void showTitleLine() {
    }
}
