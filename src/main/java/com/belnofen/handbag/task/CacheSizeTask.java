/*
 * Measures the app cache directory off the main thread and hands the size string to a listener on
 * the main thread. The listener is called only when a listener is set and a non-empty size came
 * back.
 */
package com.belnofen.handbag.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.FileSizeUtil;

/**
 * 计算缓存大小
 * 
 */

public class CacheSizeTask extends AsyncTask<Void, Void, String> {
	
	public interface OnFinishListener{ void finish(String size); };
	
	private OnFinishListener finishListener = null;
	
	public CacheSizeTask(){
		super();
	}
	
	public void setOnFinishListener(OnFinishListener listener){
		this.finishListener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return FileSizeUtil.getAutoFileOrFilesSize(CommonUtil.getAppCachePath());
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty or null result skips the callback, so callers keep whatever size they showed
		// before.
		if(null != finishListener && !TextUtils.isEmpty(result)){
			finishListener.finish(TextUtils.isEmpty(result) ? "0" : result);
		}
	}
	
}
