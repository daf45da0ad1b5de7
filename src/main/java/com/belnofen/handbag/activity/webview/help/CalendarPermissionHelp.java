/*
 * Asks for the calendar permission group through AndPermission, but only for a logged-in user, and
 * reports a grant through a listener. setListener must be called before checkPermission, because
 * the granted callback calls the listener with no null check. A denial only shows a toast.
 */
package com.belnofen.handbag.activity.webview.help;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class CalendarPermissionHelp {

    /**
     * Skips any explanation screen and goes straight on with the system permission request
     * whenever the library asks for a rationale.
     */
    private Rationale rationale = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> list, RequestExecutor requestExecutor) {
            requestExecutor.execute();

        }
    };

    private CheckPermissionListener listener;

    public void checkPermission(Context context) {
        UserInfoModel userInfo = AccountUtil.getInstance().getUser();
        // A missing user or an empty token stops here with a login toast, so no permission request
        // is made.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            ToastUtil.showToast(context, R.string.toast_please_login);
            return;
        }
        AndPermission.with(context).permission(Permission.Group.CALENDAR).rationale(rationale).onGranted(new Action() {
            @Override
            public void onAction(List<String> list) {
                listener.authorizedSuccess();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(List<String> data) {
                // A denial never reaches the listener, so callers hear only about success.
                ToastUtil.showToast(context, R.string.toast_calendar_permission_error);
            }
        }).start();
    }

    public void setListener(CheckPermissionListener listener) {
        this.listener = listener;
    }

    public interface CheckPermissionListener {
        void authorizedSuccess();
    }
}
