/*
 * Parses a JSON array of CalendarModel entries in the background and adds them as calendar events
 * through CalendarUtil, then notifies the listener on the main thread.
 */
package com.belnofen.handbag.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnofen.handbag.model.CalendarModel;
import com.belnofen.handbag.utils.CalendarUtil;

import java.util.List;

/**
 * 添加日历事件
 * 
 */

public class CalendarAddTask extends AsyncTask<Void, Void, Boolean> {
	
	public interface OnFinishListener{ void finish(); };
	
	private Context context = null;
	private String data = null;
	private OnFinishListener finishListener = null;
	public CalendarAddTask(Context context,String data){
		super();
		this.context = context;
		this.data = data;
	}
	
	public void setOnFinishListener(OnFinishListener listener){
		this.finishListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Null or empty data, or an empty parsed list, skips the insert; the task still returns
		// true, so the listener is called either way.
		if(!TextUtils.isEmpty(data)){
			List<CalendarModel> calendarModels = JSON.parseArray(data,CalendarModel.class);
			if(calendarModels!=null&&calendarModels.size()>0) {
				CalendarUtil.addCalendarEvent(context, calendarModels);
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(result && finishListener != null){
			finishListener.finish();
		}
	}

}
