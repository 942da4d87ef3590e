/*
 * Maps SearchHistory objects to the SEARCH_HISTORY table, which has a NOT NULL _id key and a
 * nullable TEXT column. Keys are handled as primitive longs: reads take the id without a null
 * check, and bindValues binds the id on every call. An insert therefore stores whatever id the
 * entity holds rather than leaving the choice to SQLite.
 */
package com.valtetor.dm78.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtetor.dm78.bean.SearchHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {
    public static final String TABLENAME = "SEARCH_HISTORY";

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder().append("CREATE TABLE ").append(constraint)
                .append("\"");
        // Example with ifNotExists false: CREATE TABLE "SEARCH_HISTORY" ("_id" INTEGER PRIMARY KEY
        // NOT NULL ,"TEXT" TEXT);
        db.execSQL(builder.append(TABLENAME).append("\" ("
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ," // 0: id
                + "\"TEXT\" TEXT);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder builder = new StringBuilder().append("DROP TABLE ");
        String constraint = ifExists? "IF EXISTS ": "";
        StringBuilder sql = builder.append(constraint).append("\"")
                .append(TABLENAME).append("\"");
        String sqlText = sql.toString();
        db.execSQL(sqlText);
    }

    public Long readKey(Cursor cursor, int offset) {
        // The NOT NULL column lets the key be read without the isNull check that ModelCacheDao
        // uses.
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

    public SearchHistory readEntity(Cursor cursor, int offset) {
        // Columns start at offset, so the id is at offset and the text at offset + 1; only the
        // text may be NULL.
        long readId = cursor.getLong(offset + 0);
        String readText = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        return new SearchHistory(readId, readText);
    }

    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        // The id is bound as parameter 1 on every call, while a null text stays unbound after
        // clearBindings and is stored as NULL.
        stmt.clearBindings();
        long id = entity.getId();
        stmt.bindLong(1, id);
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
        long id = entity.getId();
        stmt.bindLong(1, id);
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // Every call throws, so code that asks whether a SearchHistory has a key gets an
        // UnsupportedOperationException rather than an answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * long.class, not Long.class, records the primitive key type used in readKey and
         * bindValues.
         */
        public static final Property id = new Property(0, long.class, "id", /* primaryKey */ true, "_id");
        public static final Property text = new Property(1, String.class, "text", /* primaryKey */ false, "TEXT");
    }
}
