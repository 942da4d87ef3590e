package com.valtetor.dm78.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtetor.dm78.data.cache.CacheEntry;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;

/**
 * Maps CacheEntry to MODEL_CACHE. The column order id, uid, time, json must match createTable,
 * readEntity, both bindValues and Properties.
 */
public class ModelCacheDao extends a_2 {
    public static final String TABLENAME = "MODEL_CACHE";

    public ModelCacheDao(org.greenrobot.greendao.b.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder().append("CREATE TABLE ").append(constraint)
                .append("\"");
        // _id is a nullable INTEGER PRIMARY KEY, so an insert that leaves it unbound lets SQLite
        // assign the rowid.
        db.a(builder.append(TABLENAME).append("\" ("
                + "\"_id\" INTEGER PRIMARY KEY ," // 0: id
                + "\"UID\" TEXT," // 1: uid
                + "\"TIME\" TEXT," // 2: time
                + "\"JSON\" TEXT);") // 3: json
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
        // The key column is nullable, so SQL NULL comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    public Long getKey(CacheEntry entity) {
        if (entity != null) {
            Long modelId = entity.getModelId();
            return modelId;
        } else {
            return null;
        }
    }

    /**
     * The rowid SQLite assigned is written back so later updates and deletes of this entity find
     * its row.
     */
    protected final Long updateKeyAfterInsert(CacheEntry entity, long rowId) {
        entity.setModelId(rowId);
        return rowId;
    }

    // 基类的方法转交给带类型的实现
    @Override
    public Object a(Object entity) {
        return getKey((CacheEntry) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((CacheEntry) entity, rowId);
    }

    public CacheEntry readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their index. With offset 2, for example, id comes from
        // column 2 and json from column 5.
        Long readModelId = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        String readUID = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        String readCacheTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        String readJson = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        return new CacheEntry(readModelId, readUID, readCacheTime, readJson);
    }

    protected final void bindValues(SQLiteStatement stmt, CacheEntry entity) {
        // The statement is reused, so bindings are cleared first. A null field left unbound then
        // stores NULL, not the previous entity's value.
        stmt.clearBindings();
        Long modelId = entity.getModelId();
        if (modelId != null) {
            // Bind indexes are 1-based, so column 0 (_id) binds at 1 and json at 4.
            stmt.bindLong(1, modelId);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String cacheTime = entity.getCacheTime();
        if (cacheTime != null) {
            stmt.bindString(3, cacheTime);
        }
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(4, json);
        }
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (CacheEntry) entity);
    }

    protected final void bindValues(c stmt, CacheEntry entity) {
        // These bindings must stay in step with the SQLiteStatement version above.
        stmt.c();
        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.a(1, modelId.longValue());
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.a(2, uid);
        }
        String cacheTime = entity.getCacheTime();
        if (cacheTime != null) {
            stmt.a(3, cacheTime);
        }
        String json = entity.getJson();
        if (json != null) {
            stmt.a(4, json);
        }
    }

    @Override
    protected void a(c stmt, Object entity) {
        bindValues(stmt, (CacheEntry) entity);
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
         * Ordinals must match the column positions used in createTable and readEntity.
         */
        public static final org.greenrobot.greendao.f id = new org.greenrobot.greendao.f(0, Long.class, "id", /* primaryKey */ true, "_id");
        public static final org.greenrobot.greendao.f uid = new org.greenrobot.greendao.f(1, String.class, "uid", /* primaryKey */ false, "UID");
        public static final org.greenrobot.greendao.f time = new org.greenrobot.greendao.f(2, String.class, "time", /* primaryKey */ false, "TIME");
        public static final org.greenrobot.greendao.f json = new org.greenrobot.greendao.f(3, String.class, "json", /* primaryKey */ false, "JSON");
    }
}
