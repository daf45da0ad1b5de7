/*
 * Removes calendar events through CalendarUtil.deleteCalendar in the background, passing the
 * string given to the constructor as url. It then calls the listener on the main thread.
 */
package com.belnofen.handbag.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belnofen.handbag.utils.CalendarUtil;

/**
 * 移除日历事件
 * 
 */

public class CalendarDelTask extends AsyncTask<Void, Void, Boolean> {
	
	public interface OnFinishListener{ void finish(); };
	
	private Context context = null;
	private String data = null;
	private OnFinishListener finishListener = null;
	public CalendarDelTask(Context context,String url){
		super();
		this.context = context;
		this.data = url;
	}
	
	public void setOnFinishListener(OnFinishListener listener){
		this.finishListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		CalendarUtil.deleteCalendar(context,data);
		// Always true, so the listener fires whatever deleteCalendar did.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(result && finishListener != null){
			finishListener.finish();
		}
	}

}
