/*
 * Deletes the given path with a shell rm -rf and clears Glide's disk cache on a worker thread,
 * then calls the listener on the main thread. The result of the deletion is only logged and never
 * reaches the listener.
 */
package com.belnofen.handbag.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.belnofen.handbag.utils.LogUtil;
import com.belnofen.handbag.utils.ShellUtil;

/**
 * 清除缓存
 */

public class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {
    public interface OnFinishListener {
        void finish();
    }

    private Context context = null;
    private String path;
    private OnFinishListener finishListener = null;

    public CleanCacheTask(Context context, String path) {
        super();
        this.context = context;
        this.path = path;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        clear();
        // Glide requires clearDiskCache to run off the main thread, which doInBackground provides.
        Glide.get(context).clearDiskCache();
        // Always true, so the listener fires even when the shell command failed.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result && finishListener != null) {
            finishListener.finish();
        }
    }

    private void clear() {
        // -r removes directories recursively and -f keeps a missing path from being an error.
        ShellUtil.CommandResult result = ShellUtil.execCommand("rm -rf " + path, false);
        int code = result.result;
        String msg = "command result code:" + code;
        // Exit code 0 logs the command's success output; any other code logs its error output.
        if (code == 0) {
            msg += ",msg:" + result.successMsg;
        } else {
            msg += ",msg:" + result.errorMsg;
        }
        LogUtil.debugLog("clean wx folder -> " + msg);
    }

}
