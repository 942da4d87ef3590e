/*
 * Maps CacheEntry objects to the MODEL_CACHE table, whose columns in order are _id, UID, TIME and
 * JSON. The static create and drop methods build the DDL. readEntity, bindValues and the key
 * methods translate between cursor or statement positions and entity fields using that same column
 * order, so the indices here, the Properties ordinals and the CREATE statement must change
 * together.
 */
package com.valtetor.dm78.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valtetor.dm78.data.cache.CacheEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ModelCacheDao extends AbstractDao<CacheEntry, Long> {
    public static final String TABLENAME = "MODEL_CACHE";

    public ModelCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder().append("CREATE TABLE ").append(constraint)
                .append("\"");
        // With ifNotExists true this runs CREATE TABLE IF NOT EXISTS "MODEL_CACHE" (...). Because
        // _id has no NOT NULL, an INTEGER PRIMARY KEY left null gets a rowid assigned by SQLite.
        db.execSQL(builder.append(TABLENAME).append("\" ("
                + "\"_id\" INTEGER PRIMARY KEY ," // 0: id
                + "\"UID\" TEXT," // 1: uid
                + "\"TIME\" TEXT," // 2: time
                + "\"JSON\" TEXT);") // 3: json
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder builder = new StringBuilder().append("DROP TABLE ");
        String constraint = ifExists? "IF EXISTS ": "";
        // With ifExists true the statement is DROP TABLE IF EXISTS "MODEL_CACHE"; with false, a
        // missing table makes execSQL fail.
        StringBuilder sql = builder.append(constraint).append("\"")
                .append(TABLENAME).append("\"");
        String sqlText = sql.toString();
        db.execSQL(sqlText);
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 4 the key is
        // read from column 4; a NULL key comes back as null.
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

    protected final Long updateKeyAfterInsert(CacheEntry entity, long rowId) {
        // Writes the row id SQLite chose back into the entity, so an entry inserted with a null
        // modelId afterwards has its key set.
        entity.setModelId(rowId);
        return rowId;
    }

    public CacheEntry readEntity(Cursor cursor, int offset) {
        Long readModelId = cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
        String readUID = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        String readCacheTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        String readJson = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        return new CacheEntry(readModelId, readUID, readCacheTime, readJson);
    }

    protected final void bindValues(SQLiteStatement stmt, CacheEntry entity) {
        // Clearing first matters because the statement is reused: a null field is simply left
        // unbound and stored as NULL, rather than keeping the previous entity's value. Bind
        // indices are 1-based, so column 0 (_id) is parameter 1.
        stmt.clearBindings();
        Long modelId = entity.getModelId();
        if (modelId != null) {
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

    protected final void bindValues(DatabaseStatement stmt, CacheEntry entity) {
        stmt.clearBindings();
        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindLong(1, modelId.longValue());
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
    public void readEntity(Cursor cursor, CacheEntry entity, int offset) {
        // Refreshes an existing entity in place, with the same offset rules and null handling as
        // the constructing readEntity.
        entity.setModelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCacheTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public boolean hasKey(CacheEntry entity) {
        // An entry has a key only after modelId is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getModelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", /* primaryKey */ true, "_id");
        public static final Property uid = new Property(1, String.class, "uid", /* primaryKey */ false, "UID");
        public static final Property time = new Property(2, String.class, "time", /* primaryKey */ false, "TIME");
        public static final Property json = new Property(3, String.class, "json", /* primaryKey */ false, "JSON");
    }
}
