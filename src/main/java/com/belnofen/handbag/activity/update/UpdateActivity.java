/*
 * Shows an app-update prompt whose title, text, download address, version code and force flag
 * travel as intent extras, written by startActivity and read back in init. Either update button
 * requests storage permission and then downloads the package, with a progress panel replacing the
 * title, text and buttons. A finished download goes through the unknown-sources check on Android
 * 8.0 and later before the file is handed to the system installer. Cancel records the version code
 * as skipped. The shared flags forceUpdate and startDownload decide whether back closes the
 * screen.
 */
package com.belnofen.handbag.activity.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.utils.FileSizeUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;
import java.util.List;

public class UpdateActivity extends BaseActivity {
    private String updateTitle = null;
    private String updateContent = null;
    private String updateUrl = null;
    private boolean forceUpdate = false;
    /**
     * Read from the "BUNDLE_POSITION" extra, or 0 if it is absent, and stored as the skipped
     * version when the user cancels.
     */
    private int updateCode;

    private TextView titleTv = null;
    private TextView contentTv = null;
    private TextView updateBtn = null;
    private TextView updateForceBtn = null;
    private TextView cancelBtn = null;
    private LinearLayout updateView = null;
    private RelativeLayout progressView = null;
    private TextView fractionTv = null;
    private TextView speedTv = null;
    private ProgressBar progressBar = null;


    /**
     * The extra keys here must match the ones read in init. FLAG_ACTIVITY_NEW_TASK lets callers
     * pass a non-activity context, such as an application or service context.
     */
    public static void startActivity(Context context, String title, String content, String url,int code, boolean forceUpdate) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BUNDLE_URL", url);
        intent.putExtra("BUNDLE_URL_TITLE", title);
        intent.putExtra("BUNDLE_DATA", content);
        intent.putExtra("BUNDLE_TYPE", forceUpdate);
        intent.putExtra("BUNDLE_POSITION",code);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // initView reads these fields to fill the views and choose the buttons, so they must be
        // set before it runs.
        updateTitle = getIntent().getStringExtra("BUNDLE_URL_TITLE");
        updateContent = getIntent().getStringExtra("BUNDLE_DATA");
        updateUrl = getIntent().getStringExtra("BUNDLE_URL");
        updateCode = getIntent().getIntExtra("BUNDLE_POSITION",0);
        forceUpdate = getIntent().getBooleanExtra("BUNDLE_TYPE", false);
    }

    @Override
    public void initView() {
        titleTv = findViewById(R.id.update_title);
        contentTv = findViewById(R.id.update_content);
        updateBtn = findViewById(R.id.btn_update);
        updateForceBtn = findViewById(R.id.btn_update_force);
        cancelBtn = findViewById(R.id.btn_cancel);
        updateView = findViewById(R.id.btn_update_view);
        progressView = findViewById(R.id.progress_view);
        progressBar = findViewById(R.id.progress);
        fractionTv = findViewById(R.id.fraction);
        speedTv = findViewById(R.id.speed);

        titleTv.setText(updateTitle);
        contentTv.setText(updateContent);

        // A forced update hides the btn_update_view group and leaves only btn_update_force. A
        // normal update does the reverse, and resetView repeats this same split.
        if (forceUpdate) {
            updateView.setVisibility(View.GONE);
        } else {
            updateForceBtn.setVisibility(View.GONE);
        }

        // The activity is the listener for all three buttons, and onClick dispatches on the view
        // id.
        updateBtn.setOnClickListener(this);
        updateForceBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_update;
    }

    @Override
    public void onClick(View v){
        // Both update buttons take the same permission-then-download path. Only cancel differs.
        switch (v.getId()) {
            case R.id.btn_update:
                checkPermission();
                break;
            case R.id.btn_update_force:
                checkPermission();
                break;
            case R.id.btn_cancel:
                // The version code is stored before finishing, so the choice outlives this screen.
                ConfigUtil.getInstance().setSkipVersionCode(updateCode);
                finish();
                break;
        }
    }

    /**
     * An empty or null URL returns without showing progress, so the buttons stay visible. Naming
     * the file with System.nanoTime() gives each attempt a new file in the apk cache directory.
     */
    private void download(){
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }

        showProgress();
        // The flag is set before the request and cleared in both onSuccess and onError. While it
        // is true, onBackPressed ignores back.
        startDownload = true;
        OkGo.<File>get(updateUrl).tag(this).execute(new FileCallback(CommonUtil.getApkCachePath(), System.nanoTime() + ".apk") {
            @Override
            public void onSuccess(Response<File> response) {
                startDownload = false;
                hideProgressDialog();
                // The path is kept in a field so installAPKFile can run again from
                // onActivityResult after the user returns from the settings page.
                downloadPath =  response.body().getAbsolutePath();
                checkInstallPermission();
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1. For example, 0.457 becomes (int) 45.7 = 45, so the
                // bar and the label both show 45.
                progressBar.setProgress((int) (progress.fraction * 100));
                fractionTv.setText(((int) (progress.fraction * 100)+"") + "%");
                speedTv.setText(FileSizeUtil.FormetFileSize(progress.speed) + "/S");
            }

            @Override
            public void onError(Response<File> response) {
                startDownload = false;
                hideProgressDialog();
                // The buttons come back so the user can try again.
                resetView();
                ToastUtil.showToast(UpdateActivity.this, R.string.toast_download_error);
            }
        });
    }

    /**
     * Clears the labels before the first progress callback, so the old text is not shown.
     */
    private void showProgress(){
        progressView.setVisibility(View.VISIBLE);
        updateView.setVisibility(View.GONE);
        updateForceBtn.setVisibility(View.GONE);

        titleTv.setVisibility(View.GONE);
        contentTv.setVisibility(View.GONE);

        fractionTv.setText("0%");
        speedTv.setText("0KB/S");
    }

    private void resetView(){
        progressView.setVisibility(View.GONE);
        if (forceUpdate) {
            updateView.setVisibility(View.GONE);
            updateForceBtn.setVisibility(View.VISIBLE);
        } else {
            updateView.setVisibility(View.VISIBLE);
            updateForceBtn.setVisibility(View.GONE);
        }

        titleTv.setVisibility(View.VISIBLE);
        contentTv.setVisibility(View.VISIBLE);
    }

    /**
     * From Android 8.0, installing a package needs the per-app unknown-sources grant. Without it,
     * the settings page for this package opens, and onActivityResult continues under
     * INSTALL_PERMISS_CODE. Earlier versions install directly.
     */
    private void checkInstallPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, INSTALL_PERMISS_CODE);
            } else {
                installAPKFile();
            }
        } else {
            installAPKFile();
        }
    }

    /**
     * The rationale callback continues the request at once without showing anything. A denial does
     * nothing, so the user stays on the update buttons.
     */
    private void checkPermission(){
        AndPermission.with(this)
                .permission(Permission.Group.STORAGE)
                .rationale(new Rationale() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        download();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back only closes the screen for a non-forced update with no
        // download running. Otherwise it is ignored.
        if (!forceUpdate && !startDownload) {
            finish();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 安装 APK
    ///////////////////////////////////////////////////////////////////////////
    private final int INSTALL_PERMISS_CODE = 111;
    /**
     * Set by a successful download and read by installAPKFile.
     */
    private String downloadPath = null;
    private boolean startDownload = false;
    private void installAPKFile() {
        // This covers a call to install before any download has succeeded.
        if (TextUtils.isEmpty(downloadPath)) {
            ToastUtil.showToast(this, R.string.toast_file_not_existent);
            return;
        }

        // For a plain absolute path, Uri.parse(...).getPath() returns that path unchanged, so the
        // file check uses the downloaded location.
        File file = new File(Uri.parse(downloadPath).getPath());
        if (!file.exists()) {
            ToastUtil.showToast(this, R.string.toast_file_not_existent);
            return;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(getApplicationContext(), "com.belnofen.handbag.provider", file);
        } else {
            data = Uri.fromFile(file);
        }

        // This grant lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "installAPKFile exception:" + e.toString());
        }

        // The screen closes once the installer intent has been tried, even if no activity could
        // handle it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings answers a cancelled result when left with back, so the grant itself is checked.
        if (requestCode == INSTALL_PERMISS_CODE && (resultCode == RESULT_OK || getPackageManager().canRequestPackageInstalls())) {
            // requestCode is tested first, so canRequestPackageInstalls (API 26) is only evaluated
            // for the request sent by checkInstallPermission, which runs only on Android 8.0 and
            // later.
            installAPKFile();
        } else {
            // Any other request code also lands here, and shows the permission error and closes
            // the screen.
            ToastUtil.showToast(this, R.string.toast_get_permission_error);
            finish();
        }
    }
}
