package com.valtetor.dm78.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtetor.dm78.bean.SearchHistory;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f;

/**
 * Maps SearchHistory to SEARCH_HISTORY. The key is a primitive long, unlike the nullable key of
 * the cache table.
 */
public class SearchHistoryDao extends a_2 {
    public static final String TABLENAME = "SEARCH_HISTORY";

    public SearchHistoryDao(org.greenrobot.greendao.b.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder().append("CREATE TABLE ").append(constraint)
                .append("\"");
        // _id is NOT NULL, and every insert binds an id.
        db.a(builder.append(TABLENAME).append("\" ("
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ," // 0: id
                + "\"TEXT\" TEXT);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a db, boolean ifExists) {
        StringBuilder builder = new StringBuilder().append("DROP TABLE ");
        String constraint = ifExists? "IF EXISTS ": "";
        StringBuilder sql = builder.append(constraint).append("\"")
                .append(TABLENAME).append("\"");
        String sqlText = sql.toString();
        db.a(sqlText);
    }

    public Long readKey(Cursor cursor, int offset) {
        // There is no null check, because the key column is declared NOT NULL.
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    public Long getKey(SearchHistory entity) {
        if (entity != null) {
            Long id = entity.getId();
            return id;
        } else {
            return null;
        }
    }

    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    // 基类的方法转交给带类型的实现
    @Override
    public Object a(Object entity) {
        return getKey((SearchHistory) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((SearchHistory) entity, rowId);
    }

    public SearchHistory readEntity(Cursor cursor, int offset) {
        long readId = cursor.getLong(offset + 0);
        String readText = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        return new SearchHistory(readId, readText);
    }

    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
        long id = entity.getId();
        // The id is always bound, even 0. SQLite is never left to choose it, as it may for the
        // cache table.
        stmt.bindLong(1, id);
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SearchHistory) entity);
    }

    protected final void bindValues(c stmt, SearchHistory entity) {
        stmt.c();
        long id = entity.getId();
        // Same binding as the SQLiteStatement version; keep the two in step.
        stmt.a(1, id);
        String text = entity.getText();
        if (text != null) {
            stmt.a(2, text);
        }
    }

    @Override
    protected void a(c stmt, Object entity) {
        bindValues(stmt, (SearchHistory) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    public static class Properties {
        /**
         * long.class matches the primitive key. Ordinals follow the column order in createTable.
         */
        public static final f id = new f(0, long.class, "id", /* primaryKey */ true, "_id");
        public static final f text = new f(1, String.class, "text", /* primaryKey */ false, "TEXT");
    }
}
