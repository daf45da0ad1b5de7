package com.belnofen.handbag.database;

import android.content.Context;

import com.belnofen.handbag.database.helper.MySQLiteOpenHelper;

/**
 * greenDAO 数据库入口：一个库、一个会话，首次使用时打开
 */
public class DbManager {

    private static final String DB_NAME = "handbag.db";

    /**
     * Shared across the whole app and created once under the class lock.
     */
    private static DaoSession daoSession;

    /**
     * 应用启动时调用，提前打开数据库
     */
    public static void init(Context context) {
        getDaoSession(context);
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // The application context keeps the static session from holding on to an Activity, and
            // getWritableDb opens or creates the database file.
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
