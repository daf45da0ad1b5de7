/*
 * Adds and removes reminder events in the system calendar through the calendar content provider.
 * Adding first finds or creates a local calendar account named after the package. It then inserts
 * one event per model, each followed by an alert reminder tied to the new event id. Deletion
 * matches events by this package and the stored url, so the url given when adding is the handle
 * for removing.
 */
package com.belnofen.handbag.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.CalendarModel;

import java.util.List;
import java.util.TimeZone;

/**
 * 系统日历提醒：事件写入本应用的本地日历账户（没有则创建），url 记在事件的 CUSTOM_APP_URI，删除时按它查找。
 * 需要日历读写权限。
 */
public class CalendarUtil {

    public static void addCalendarEvent(Context context, List<CalendarModel> calendarModels) {
        long calendarId = getCalendarId(context);
        // No calendar could be found or created, so nothing is added.
        if (calendarId < 0) {
            return;
        }
        for (CalendarModel model : calendarModels) {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, model.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, model.getDescription());
            event.put(CalendarContract.Events.DTSTART, model.getStartTime());
            // The end is clamped to at least the start, so an end time of 0 gives a zero-length
            // event at the start time.
            event.put(CalendarContract.Events.DTEND, Math.max(model.getEndTime(), model.getStartTime()));
            // The provider needs a timezone for every inserted event; the device default is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
            event.put(CalendarContract.Events.CUSTOM_APP_URI, model.getUrl());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A failed insert skips the reminder for that model only; later models are still
            // added.
            if (eventUri == null) {
                continue;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // Minutes before the start; a negative remind value is raised to 0, so the alert fires
            // at the start time.
            reminder.put(CalendarContract.Reminders.MINUTES, Math.max(model.getRemind(), 0));
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
    }

    /**
     * 删除本应用写入的、url 相同的事件
     */
    public static void deleteCalendar(Context context, String url) {
        if (url == null) {
            return;
        }
        // Both the package and the url must match, so events another app stored with the same url
        // are left alone.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CUSTOM_APP_PACKAGE + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + "=?",
                new String[]{context.getPackageName(), url});
    }

    /**
     * 本应用日历账户的 id，没有就建一个；失败返回 -1
     */
    private static long getCalendarId(Context context) {
        String accountName = context.getPackageName();
        // Looks for an existing local calendar whose account name is the package name.
        // try-with-resources closes the cursor even on the early return.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{accountName, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // Reached only when no calendar was found, so a new one is created.
        String name = context.getString(R.string.app_name);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider only accepts calendar inserts made as a sync adapter, with the account name
        // and type in the URI.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        // parseId reads the new row id from the last path segment of the returned URI.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
