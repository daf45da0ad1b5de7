/*
 * Gates actions on the logged-in user's relationId binding: isAuthorRelationId redirects to login
 * or shows an authorization dialog when the check fails, and taobaoAuthorschemePage runs that
 * check before handing the link to SchemeUtil.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;
import android.app.FragmentTransaction;

import com.belnofen.handbag.dialog.TaobaoAuthorizationDialog;
import com.belnofen.handbag.model.UserInfoModel;

/**
 * 淘宝渠道 (relationId) 授权检查
 */
public class TaobaoAuthorUtil {

    private static TaobaoAuthorUtil instance;

    /**
     * Lazily creates the one shared instance; the class has no other fields.
     */
    public static TaobaoAuthorUtil getInstens() {
        if (instance == null) {
            instance = new TaobaoAuthorUtil();
        }
        return instance;
    }

    /**
     * 已授权返回 true; 未登录时打开登录页, 未授权时弹出授权框, 都返回 false
     */
    public boolean isAuthorRelationId(final Activity activity) {
        UserInfoModel user = AccountUtil.getInstance().getUser();
        if (user == null) {
            AccountUtil.getInstance().isLogin(activity);
            return false;
        }
        if (user.isBindRelationId()) {
            return true;
        }
        // JS 接口在非主线程调用, 弹框放到主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(TaobaoAuthorizationDialog.getInstance(), "taobaoAuthorizationDialog");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where a plain commit would throw.
                ft.commitAllowingStateLoss();
            }
        });
        return false;
    }

    /**
     * @param authChannel 非 0 时需先完成淘宝授权
     */
    public void taobaoAuthorschemePage(Activity activity, String url, String title, int authChannel) {
        // When the check fails the link is dropped, not kept, so the caller must trigger it again
        // after login or authorization.
        if (authChannel != 0 && !isAuthorRelationId(activity)) {
            return;
        }
        SchemeUtil.schemePage(activity, url, title);
    }
}
