/*
 * Defines the greenDAO schema at version 1 with two tables, SEARCH_HISTORY and MODEL_CACHE.
 * Constructing a DaoMaster registers both DAO classes, which lets newSession build a DaoSession
 * from their configs. The nested open helpers create the tables on first open, and DevOpenHelper
 * drops and recreates them on upgrade.
 */
package com.valtetor.dm78.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * 执行数据表创建
     *
     * @param db 数据库
     * @param ifNotExists 如果没有存在就创建
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Tables are created in the same order the DAO classes are registered in the constructor;
        // with ifNotExists false, an existing table makes execSQL fail.
        SearchHistoryDao.createTable(db, ifNotExists);
        ModelCacheDao.createTable(db, ifNotExists);
    }

    /**
     * 执行数据表删除
     *
     * @param db 数据库
     * @param ifExists 如果存在删除
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        SearchHistoryDao.dropTable(db, ifExists);
        ModelCacheDao.dropTable(db, ifExists);
    }

    /**
     * 数据库
     *
     * 用于创建数据库和已有数据库的连接
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The 1 passed here is the schema version; raising it is what makes the helper call
            // onUpgrade on existing databases.
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * 升级时删除所有表后重建
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(
                Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping every table discards all cached models and search history; onCreate then
            // rebuilds the empty version-1 schema.
            dropAllTables(db, /* ifExists */ true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ModelCacheDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session,
                daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
