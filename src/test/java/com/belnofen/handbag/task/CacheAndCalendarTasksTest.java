/*
 * Drives the app's background tasks under Robolectric: CacheSizeTask and CleanCacheTask work on
 * the app's cache folders, and CalendarAddTask and CalendarDelTask work on the Android calendar
 * provider. Each task is started with execute(), and the test blocks in TestBackend.await until
 * the task's finish listener has fired, so every assertion sees the finished work.
 */
package com.belnofen.handbag.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProvider;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CacheAndCalendarTasksTest {

    /**
     * Runs a fresh CacheSizeTask and returns the size text it reports. The reference starts as
     * null, so await waits until the listener has set it.
     */
    private static String size() {
        AtomicReference<String> size = new AtomicReference<>();
        CacheSizeTask task = new CacheSizeTask();
        task.setOnFinishListener(size::set);
        task.execute();
        TestBackend.await(() -> size.get() != null);
        return size.get();
    }

    @Test
    public void cacheSizeIsReportedAndCleaningEmptiesTheFolder() throws Exception {
        File images = new File(CommonUtil.getAppImageCachePath());
        try (FileOutputStream out = new FileOutputStream(new File(images, "a.jpg"))) {
            out.write(new byte[1536]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(CommonUtil.getAppCachePath(), "b.apk"))) {
            out.write(new byte[1024]);
        }
        // 1536 + 1024 = 2560 bytes, which is 2.5 KiB. So the size must count the image in the
        // image cache folder and the apk in the cache root together, shown with two decimals.
        assertEquals("2.50KB", size());

        AtomicReference<Boolean> done = new AtomicReference<>(false);
        CleanCacheTask clean = new CleanCacheTask(RuntimeEnvironment.getApplication(), CommonUtil.getAppCachePath());
        clean.setOnFinishListener(() -> done.set(true));
        clean.execute();
        TestBackend.await(done::get);
        // Cleaning the cache path must remove the image cache folder itself, not just its file,
        // and leave nothing for the size task to count.
        assertFalse(images.exists());
        assertEquals("0B", size());
    }

    /**
     * Counts Events rows that match a raw SQL selection; a null selection counts every row.
     */
    private static int events(String where) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(CalendarContract.Events.CONTENT_URI, null, where, null, null)) {
            return c.getCount();
        }
    }

    private static void run(CalendarAddTask add) {
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        add.setOnFinishListener(() -> done.set(true));
        add.execute();
        TestBackend.await(done::get);
    }

    @Test
    public void remindersAreAddedToAndRemovedFromTheCalendar() {
        // Registers the calendar provider under CalendarContract.AUTHORITY, so the tasks' and the
        // test's resolver calls on Events and Reminders reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        String json = "[{\"title\":\"秒杀提醒\",\"description\":\"10点开抢\",\"url\":\"https://h5.example/flash?id=1\","
                + "\"startTime\":1900000000000,\"endTime\":1900000600000,\"remind\":5},"
                + "{\"title\":\"秒杀提醒2\",\"url\":\"https://h5.example/flash?id=2\",\"startTime\":1900003600000,\"remind\":5}]";
        run(new CalendarAddTask(RuntimeEnvironment.getApplication(), json));
        // An empty JSON array must add no event, so the count below stays at the two events of the
        // first run.
        run(new CalendarAddTask(RuntimeEnvironment.getApplication(), "[]"));
        assertEquals(2, events(null));
        // calendar_id IS NOT NULL shows the task attached the event to a calendar, and dtend must
        // equal the given endTime.
        assertEquals(1, events("title='秒杀提醒' AND dtend=1900000600000 AND calendar_id IS NOT NULL"));
        // the event without an end ends at its start
        assertEquals(1, events("title='秒杀提醒2' AND dtend=1900003600000"));

        AtomicReference<Boolean> done = new AtomicReference<>(false);
        // Events are matched by the url they were added with, so only the event with id=1 is to be
        // removed.
        CalendarDelTask del = new CalendarDelTask(RuntimeEnvironment.getApplication(), "https://h5.example/flash?id=1");
        del.setOnFinishListener(() -> done.set(true));
        del.execute();
        TestBackend.await(done::get);
        assertEquals(0, events("title='秒杀提醒'"));
        assertEquals(1, events(null));
        try (Cursor reminders = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            // The JSON asked for a reminder (remind 5) on each of the two events, and exactly one
            // reminder row must remain after the deletion.
            assertEquals(1, reminders.getCount());
        }
    }
}
