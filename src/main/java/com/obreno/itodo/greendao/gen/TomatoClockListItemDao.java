/*
 * Maps TomatoClockListItem objects to rows of the TOMATO_CLOCK_LIST_ITEM SQLite table through
 * greenDAO's AbstractDao. Rows are keyed by the text localId, not by the numeric id. Column order
 * is set by the Properties ordinals, and createTable, both bindValues overloads and both
 * readEntity overloads must follow it: ordinal n is cursor column offset+n and statement parameter
 * n+1. The base class calls bindValues when it writes and readKey or readEntity when it loads. It
 * calls attachEntity to hand each attached entity this DAO's session.
 */
package com.obreno.itodo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obreno.itodo.bean.TomatoClockListItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOMATO_CLOCK_LIST_ITEM".
 */
public class TomatoClockListItemDao extends AbstractDao<TomatoClockListItem, String> {

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "TOMATO_CLOCK_LIST_ITEM";

    /**
     * Properties of entity TomatoClockListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the nullable numeric id, which is not the key; LOCAL_ID at ordinal 1
         * carries the primary-key flag. A new column needs the next ordinal here and a matching
         * step in createTable and in every bind and read method.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property LocalId = new Property(1, String.class, "localId", true, "LOCAL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property History = new Property(6, String.class, "history", false, "HISTORY");
        public final static Property UserEmail = new Property(7, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property Version = new Property(8, int.class, "version", false, "VERSION");
        public final static Property SyncTime = new Property(9, long.class, "syncTime", false, "SYNC_TIME");
        public final static Property ObjectId = new Property(10, String.class, "objectId", false, "OBJECT_ID");
    }


    public TomatoClockListItemDao(DaoConfig config) {
        super(config);
    }
    
    public TomatoClockListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives (time, type, createTime, version, syncTime) are NOT
        // NULL. That is why the read methods take them without an isNull check, while the
        // object-typed columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TOMATO_CLOCK_LIST_ITEM\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: localId
                "\"TITLE\" TEXT," + // 2: title
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"HISTORY\" TEXT," + // 6: history
                "\"USER_EMAIL\" TEXT," + // 7: userEmail
                "\"VERSION\" INTEGER NOT NULL ," + // 8: version
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 9: syncTime
                "\"OBJECT_ID\" TEXT);"); // 10: objectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOMATO_CLOCK_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TomatoClockListItem entity) {
        // The statement is reused across entities and a null field is simply left unbound. Without
        // this clear it would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indices are one-based, so each index is the Property ordinal plus one: id
            // is ordinal 0 and parameter 1.
            stmt.bindLong(1, id);
        }
 
        String localId = entity.getLocalId();
        if (localId != null) {
            // A null localId leaves the key parameter NULL, which the NOT NULL constraint on
            // LOCAL_ID rejects.
            stmt.bindString(2, localId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // Primitive getters cannot be null, so these are bound unconditionally; type and version
        // are ints widened to long.
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getCreateTime());
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(7, history);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(8, userEmail);
        }
        stmt.bindLong(9, entity.getVersion());
        stmt.bindLong(10, entity.getSyncTime());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(11, objectId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TomatoClockListItem entity) {
        // Same bindings as the DatabaseStatement overload, for a raw platform SQLiteStatement.
        // Change the two together, or rows written through one path will differ from the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(2, localId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getCreateTime());
 
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(7, history);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(8, userEmail);
        }
        stmt.bindLong(9, entity.getVersion());
        stmt.bindLong(10, entity.getSyncTime());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(11, objectId);
        }
    }

    @Override
    protected final void attachEntity(TomatoClockListItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 1, the LOCAL_ID ordinal; with offset 0 that is column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public TomatoClockListItem readEntity(Cursor cursor, int offset) {
        // Calls the all-fields constructor with its arguments in ordinal order. Nullable columns
        // become Java null when the cursor reports NULL.
        TomatoClockListItem entity = new TomatoClockListItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4), // type
            cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // history
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userEmail
            cursor.getInt(offset + 8), // version
            cursor.getLong(offset + 9), // syncTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // objectId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TomatoClockListItem entity, int offset) {
        // Overwrites every field of the given instance in place, so a field left out here would
        // keep a stale value after a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setHistory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersion(cursor.getInt(offset + 8));
        entity.setSyncTime(cursor.getLong(offset + 9));
        entity.setObjectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TomatoClockListItem entity, long rowId) {
        // The key is the caller-set localId, not the SQLite row id, so inserting does not change
        // it and rowId goes unused.
        return entity.getLocalId();
    }
    
    @Override
    public String getKey(TomatoClockListItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TomatoClockListItem entity) {
        // Only a set localId counts as a key; id plays no part here.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
