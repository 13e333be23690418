/*
 * Generated greenDAO entry point that ties the four entity DAOs to one schema version. Building a
 * DaoMaster registers each DAO class so that newSession can hand their configurations to a
 * DaoSession. The nested OpenHelper passes SCHEMA_VERSION to Android's open helper, so SQLite
 * calls onCreate for a new file and onUpgrade when the stored version is lower. Subclasses choose
 * the upgrade policy.
 */
package com.obreno.itodo.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 20): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 20;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so this can run over an existing database without
        // error; onCreate passes false.
        ScoreExchangeItemDao.createTable(db, ifNotExists);
        ToDoItemDao.createTable(db, ifNotExists);
        TomatoClockHistoryItemDao.createTable(db, ifNotExists);
        TomatoClockListItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ScoreExchangeItemDao.dropTable(db, ifExists);
        ToDoItemDao.dropTable(db, ifExists);
        TomatoClockHistoryItemDao.dropTable(db, ifExists);
        TomatoClockListItemDao.dropTable(db, ifExists);
    }

    /** Opens the database with a DevOpenHelper and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file, creating or upgrading it first, so with DevOpenHelper a
        // database at an older version loses all its data here.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Abstract so that each app supplies its own onUpgrade while sharing table creation.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // After the drop, onCreate rebuilds every table empty at the current version.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered DAO class gets a DaoConfig in daoConfigMap. A DAO not registered here has no
     * config for sessions to use.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScoreExchangeItemDao.class);
        registerDaoClass(ToDoItemDao.class);
        registerDaoClass(TomatoClockHistoryItemDao.class);
        registerDaoClass(TomatoClockListItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same key twice in one
        // session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
