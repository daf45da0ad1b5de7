/*
 * Startup screen that requests phone and storage permissions, then opens the main screen and
 * closes itself whatever the user chose. If the permission library asks for a rationale, a
 * permission dialog is shown, and the request resumes only when that dialog reports open. On API
 * 21 and later, the window is also set to draw under transparent status and navigation bars.
 */
package com.belnofen.handbag.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.dialog.PermissionDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private String loadingImageUrl = "";
    private String loadingToWeb = "";
    private String loadingTitle = "";

    @Override
    public void init() {
        hideCopyDialog();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        checkPermission();
        hideBottomUIMenu();
    }

    private void checkPermission() {
        // Granted and denied both call main(), so refusal never blocks startup; only when
        // navigation happens depends on the user's answer.
        AndPermission.with(this)
                .permission(Permission.Group.PHONE, Permission.Group.STORAGE)
                .rationale(rationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        main();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        main();
                    }
                }).start();
    }

    private Rationale rationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
            // The executor is handed to the dialog listener, and the request stays paused until
            // open() runs it.
            permissionDialog(executor);
        }
    };

    private void permissionDialog(RequestExecutor executor) {
        PermissionDialog dialog = PermissionDialog.getInstance();
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.add(dialog, "PermissionDialog");
        // Allowing state loss keeps the commit from throwing if the activity state was already
        // saved, at the cost that the dialog may not be restored.
        transaction.commitAllowingStateLoss();
        dialog.setPermissionListener(new PermissionDialog.PermissionListener() {
            @Override
            public void open() {
                executor.execute();
            }
        });
    }

    private void main() {
        MainActivity.startActivity(this);
        // Finishing removes the welcome screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

    private void toLoadingActivity(String loadingImageUrl, String loadingToWeb, String loadingTitle) {
        finish();
    }

    private void toGuideActivity() {
        GuideActivity.startActivity(this);
        finish();
    }


    @SuppressLint("ResourceAsColor")
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //for new api versions.
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags let content lay out beneath the navigation and status bars, and keep the
            // layout stable as the bars show or hide.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(flags);
            // Drawing the bar backgrounds is needed for the transparent colors set next to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

}
