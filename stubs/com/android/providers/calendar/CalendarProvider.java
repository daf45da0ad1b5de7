// Stand-in for the host's calendar provider (authority com.android.calendar), which Robolectric does not have:
// keeps the rows of calendars, events and reminders in an in-memory SQLite database, with the columns they are given.
// Install it where the host lacks one: Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY).
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // the columns selections name; the others are added as values bring them
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Calendars.ACCOUNT_NAME + ", " + Calendars.ACCOUNT_TYPE + ")");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Events.CALENDAR_ID + ", "
                + Events.CUSTOM_APP_PACKAGE + ", " + Events.CUSTOM_APP_URI + ")");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Reminders.EVENT_ID + ")");
        return true;
    }

    /** calendars, events or reminders, with the row id of content://com.android.calendar/<table>/<id> as selection. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("calendars") && !table.equals("events") && !table.equals("reminders")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String id = "_id=" + ContentUris.parseId(uri);
        return selection == null ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        for (String key : values.keySet()) {
            try (Cursor c = db.rawQuery("SELECT 1 FROM pragma_table_info(?) WHERE name = ?", new String[]{table, key})) {
                if (!c.moveToFirst()) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + key + "\"");
                }
            }
        }
        long id = db.insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.delete(table(uri), where(uri, selection), selectionArgs);
        // as the host's provider does, an event's reminders go with it
        db.execSQL("DELETE FROM reminders WHERE " + Reminders.EVENT_ID + " NOT IN (SELECT _id FROM events)");
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
