/*
 * Opens the database through DaoMaster's helper and, when the schema version changes, hands the
 * upgrade to MigrationHelper. The listener supplies DaoMaster's create-all and drop-all routines,
 * and SearchHistoryEntityDao is passed as the table to migrate.
 */
package com.belnofen.handbag.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.belnofen.handbag.database.DaoMaster;
import com.belnofen.handbag.database.SearchHistoryEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * <p>
 * 升级数据库的MySQLiteOpenHelper
 * </p>
 */

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // ifNotExists is forwarded unchanged, so MigrationHelper decides whether an
                // existing table counts as an error.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, SearchHistoryEntityDao.class);
    }
}
