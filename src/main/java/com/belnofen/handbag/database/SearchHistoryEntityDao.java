/*
 * Maps SearchHistoryEntity objects to rows of the SEARCH_HISTORY_ENTITY table for greenDAO.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity into
 * an insert or update statement, and readKey and the readEntity methods rebuild entities from a
 * cursor. All of them share one column order: id, user id, history text and creation time fill
 * statement slots 1 to 4 and cursor positions offset+0 to offset+3. Adding or reordering a column
 * therefore means changing Properties, the CREATE statement and every bind and read method
 * together.
 */
package com.belnofen.handbag.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belnofen.handbag.database.entity.SearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * <p>
 * Dao for table "SEARCH_HISTORY_ENTITY".
 */
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal matches the cursor position used in readEntity, and only Id is the
         * key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property History = new Property(2, String.class, "history", false, "HISTORY");
        public final static Property CerateTime = new Property(3, Long.class, "cerateTime", false, "CERATE_TIME");
    }


    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"HISTORY\" TEXT," + // 2: history
                "\"CERATE_TIME\" INTEGER);"); // 3: cerateTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // The statement is reused across entities and null fields are skipped below. Clearing
        // first makes a skipped slot bind NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so the AUTOINCREMENT key assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(3, history);
        }

        Long cerateTime = entity.getCerateTime();
        if (cerateTime != null) {
            stmt.bindLong(4, cerateTime);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android statement; both
        // must keep the same slot order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(3, history);
        }

        Long cerateTime = entity.getCerateTime();
        if (cerateTime != null) {
            stmt.bindLong(4, cerateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL key comes back as null rather than whatever
        // getLong would yield.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. Each column is null-checked so
        // that SQL NULLs become null wrappers.
        SearchHistoryEntity entity = new SearchHistoryEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // history
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // cerateTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHistory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCerateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // greenDAO passes the new row id after an insert; storing it in the entity lets a later
        // update or delete of the same object reach that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SearchHistoryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // Unlike getKey, this expects a non-null entity, and it treats an entity without an id as
        // not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update(), which SearchHistoryManager uses to refresh a record's
        // time.
        return true;
    }

}
