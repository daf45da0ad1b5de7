/*
 * Downloads an image over HTTP with OkGo once the storage permission group is granted, and savePic
 * builds on that to keep a copy in the camera folder. The download request is tagged with the
 * activity, and every outcome reaches the caller only through the FileCallback it passed.
 */
package com.belnofen.handbag.utils;

import android.app.Activity;

import com.belnofen.handbag.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;

/**
 * 图片下载、保存
 */
public class ImageUtil {

    /**
     * Created lazily on the first getInstance call; the class holds no other state.
     */
    private static ImageUtil instance;

    public static ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * 取得存储权限后用 callback 下载 url（存放位置由 callback 决定）。
     * 权限被拒绝时以 onError(null) 通知，调用方据此提示去开权限。
     */
    public void downloadImage(Activity activity, String url, FileCallback callback) {
        AndPermission.with(activity)
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> OkGo.<File>get(url).tag(activity).execute(callback))
                .onDenied(permissions -> callback.onError(null))
                .start();
    }

    /**
     * 下载到图片缓存目录，再复制到相册目录
     */
    public void savePic(Activity activity, String url) {
        // The file is first written to the app image cache under a nanoTime name; onSuccess then
        // copies it to getCameraPath() plus a second, separately taken nanoTime name.
        downloadImage(activity, url, new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".jpg") {
            @Override
            public void onSuccess(Response<File> response) {
                CommonUtil.copyFile(response.body().getAbsolutePath(), CommonUtil.getCameraPath() + System.nanoTime() + ".jpg", true);
                ToastUtil.showToast(activity, R.string.label_pic_already_save);
            }

            @Override
            public void onError(Response<File> response) {
                // A null response is what downloadImage passes when permission is denied, so it
                // shows the permission hint; a real error response shows the download-failure
                // message.
                ToastUtil.showToast(activity, response == null ? R.string.hint_permission : R.string.toast_download_error);
            }
        });
    }
}
