/*
 * Maps TomatoClockHistoryItem objects to rows of TOMATO_CLOCK_HISTORY_ITEM for greenDAO, keyed by
 * the text column LOCAL_ID. Properties gives each column's index, Java name and column name.
 * bindValues writes an entity into an insert or update statement in that same order, and
 * readEntity and readKey read a cursor row back. The two _query methods build the queries that
 * load the session lists of a to-do and of a custom tomato clock, once each, and the owning
 * entities call them when their lists are first read.
 */
package com.obreno.itodo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obreno.itodo.bean.TomatoClockHistoryItem;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TOMATO_CLOCK_HISTORY_ITEM". A row belongs to a to-do through TODO_LOCAL_ID and to
 * a custom tomato clock through PERMANENT_LOCAL_ID.
 */
public class TomatoClockHistoryItemDao extends AbstractDao<TomatoClockHistoryItem, String> {

    public static final String TABLENAME = "TOMATO_CLOCK_HISTORY_ITEM";

    /**
     * Properties of entity TomatoClockHistoryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, used as the cursor offset in
         * readEntity; the fourth marks the primary key, which is set only for LocalId.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property PermanentId = new Property(1, Long.class, "permanentId", false, "PERMANENT_ID");
        public final static Property TodoId = new Property(2, Long.class, "todoId", false, "TODO_ID");
        public final static Property TimeTotal = new Property(3, long.class, "timeTotal", false, "TIME_TOTAL");
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ObjectId = new Property(8, String.class, "objectId", false, "OBJECT_ID");
        public final static Property UserEmail = new Property(9, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property Version = new Property(10, int.class, "version", false, "VERSION");
        public final static Property SyncTime = new Property(11, long.class, "syncTime", false, "SYNC_TIME");
        /**
         * The key is LOCAL_ID rather than the numeric ID, so rows are matched by a string id that
         * the entity itself carries.
         */
        public final static Property LocalId = new Property(12, String.class, "localId", true, "LOCAL_ID");
        public final static Property PermanentLocalId = new Property(13, String.class, "permanentLocalId", false, "PERMANENT_LOCAL_ID");
        public final static Property TodoLocalId = new Property(14, String.class, "todoLocalId", false, "TODO_LOCAL_ID");
        public final static Property Experience = new Property(15, String.class, "experience", false, "EXPERIENCE");
        public final static Property FinishType = new Property(16, int.class, "finishType", false, "FINISH_TYPE");
        public final static Property GiveupReason = new Property(17, String.class, "giveupReason", false, "GIVEUP_REASON");
    }

    /**
     * Prepared queries, each built on first use under the DAO's lock and then reused with a new
     * parameter per call.
     */
    private Query<TomatoClockHistoryItem> toDoItem_HistoryListQuery;
    private Query<TomatoClockHistoryItem> tomatoClockListItem_HistoryListQuery;

    public TomatoClockHistoryItemDao(DaoConfig config) {
        super(config);
    }
    
    public TomatoClockHistoryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, as MigrationHelper passes it, an existing table is kept as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the bind and read indexes;
        // primitive fields map to NOT NULL columns, and wrapper and String fields to nullable
        // ones, except LOCAL_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"TOMATO_CLOCK_HISTORY_ITEM\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"PERMANENT_ID\" INTEGER," + // 1: permanentId
                "\"TODO_ID\" INTEGER," + // 2: todoId
                "\"TIME_TOTAL\" INTEGER NOT NULL," + // 3: timeTotal
                "\"START_TIME\" INTEGER NOT NULL," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL," + // 5: endTime
                "\"DURATION\" INTEGER NOT NULL," + // 6: duration
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 7: createTime
                "\"OBJECT_ID\" TEXT," + // 8: objectId
                "\"USER_EMAIL\" TEXT," + // 9: userEmail
                "\"VERSION\" INTEGER NOT NULL," + // 10: version
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 11: syncTime
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL," + // 12: localId
                "\"PERMANENT_LOCAL_ID\" TEXT," + // 13: permanentLocalId
                "\"TODO_LOCAL_ID\" TEXT," + // 14: todoLocalId
                "\"EXPERIENCE\" TEXT," + // 15: experience
                "\"FINISH_TYPE\" INTEGER NOT NULL," + // 16: finishType
                "\"GIVEUP_REASON\" TEXT);"); // 17: giveupReason
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOMATO_CLOCK_HISTORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TomatoClockHistoryItem entity) {
        // Clears earlier bindings first because greenDAO reuses the statement; a null field is
        // then left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQL bind indexes start at 1, so each one is the Properties ordinal plus one; e.g.
            // id, ordinal 0, binds at 1.
            stmt.bindLong(1, id);
        }
 
        Long permanentId = entity.getPermanentId();
        if (permanentId != null) {
            stmt.bindLong(2, permanentId);
        }
 
        Long todoId = entity.getTodoId();
        if (todoId != null) {
            stmt.bindLong(3, todoId);
        }
        // Primitive fields are bound without a null check because they map to NOT NULL columns.
        stmt.bindLong(4, entity.getTimeTotal());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getCreateTime());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(9, objectId);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(10, userEmail);
        }
        stmt.bindLong(11, entity.getVersion());
        stmt.bindLong(12, entity.getSyncTime());
 
        String localId = entity.getLocalId();
        if (localId != null) {
            // Leaving localId unbound writes NULL into the NOT NULL primary key, which SQLite
            // rejects, so an entity needs a localId before it is inserted.
            stmt.bindString(13, localId);
        }
 
        String permanentLocalId = entity.getPermanentLocalId();
        if (permanentLocalId != null) {
            stmt.bindString(14, permanentLocalId);
        }
 
        String todoLocalId = entity.getTodoLocalId();
        if (todoLocalId != null) {
            stmt.bindString(15, todoLocalId);
        }
 
        String experience = entity.getExperience();
        if (experience != null) {
            stmt.bindString(16, experience);
        }
        stmt.bindLong(17, entity.getFinishType());
 
        String giveupReason = entity.getGiveupReason();
        if (giveupReason != null) {
            stmt.bindString(18, giveupReason);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; both overloads must stay in step with
     * createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TomatoClockHistoryItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long permanentId = entity.getPermanentId();
        if (permanentId != null) {
            stmt.bindLong(2, permanentId);
        }
 
        Long todoId = entity.getTodoId();
        if (todoId != null) {
            stmt.bindLong(3, todoId);
        }
        stmt.bindLong(4, entity.getTimeTotal());
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getCreateTime());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(9, objectId);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(10, userEmail);
        }
        stmt.bindLong(11, entity.getVersion());
        stmt.bindLong(12, entity.getSyncTime());
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(13, localId);
        }
 
        String permanentLocalId = entity.getPermanentLocalId();
        if (permanentLocalId != null) {
            stmt.bindString(14, permanentLocalId);
        }
 
        String todoLocalId = entity.getTodoLocalId();
        if (todoLocalId != null) {
            stmt.bindString(15, todoLocalId);
        }
 
        String experience = entity.getExperience();
        if (experience != null) {
            stmt.bindString(16, experience);
        }
        stmt.bindLong(17, entity.getFinishType());
 
        String giveupReason = entity.getGiveupReason();
        if (giveupReason != null) {
            stmt.bindString(18, giveupReason);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the thirteenth column (index 12) counted from offset, so the row can also be
        // read from a joined cursor where this entity's columns start later.
        return cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }    

    @Override
    public TomatoClockHistoryItem readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, since getLong on a NULL returns 0 and a
        // stored 0 could no longer be told apart from no value.
        TomatoClockHistoryItem entity = new TomatoClockHistoryItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // permanentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // todoId
            cursor.getLong(offset + 3), // timeTotal
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5), // endTime
            cursor.getLong(offset + 6), // duration
            cursor.getLong(offset + 7), // createTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // objectId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userEmail
            cursor.getInt(offset + 10), // version
            cursor.getLong(offset + 11), // syncTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // permanentLocalId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // todoLocalId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // experience
            cursor.getInt(offset + 16), // finishType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // giveupReason
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TomatoClockHistoryItem entity, int offset) {
        // Fills an existing entity from the row in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPermanentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTodoId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTimeTotal(cursor.getLong(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setObjectId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.getInt(offset + 10));
        entity.setSyncTime(cursor.getLong(offset + 11));
        entity.setLocalId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPermanentLocalId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTodoLocalId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExperience(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFinishType(cursor.getInt(offset + 16));
        entity.setGiveupReason(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TomatoClockHistoryItem entity, long rowId) {
        // Returns the entity's own localId instead of the SQLite rowId, because the key is the
        // text LOCAL_ID, not the row number.
        return entity.getLocalId();
    }
    
    @Override
    public String getKey(TomatoClockHistoryItem entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TomatoClockHistoryItem entity) {
        // An entity counts as keyed as soon as localId is non-null, whether or not its row exists
        // yet.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update and save calls on this entity.
        return true;
    }
    
    /**
     * Internal query to resolve the "historyList" to-many relationship of ToDoItem. Sessions come
     * in start order, so the last one is the latest.
     */
    public List<TomatoClockHistoryItem> _queryToDoItem_HistoryList(String todoLocalId) {
        // The query is built once under the DAO's lock, so concurrent first calls share one
        // instance; eq(null) reserves parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (toDoItem_HistoryListQuery == null) {
                QueryBuilder<TomatoClockHistoryItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TodoLocalId.eq(null));
                queryBuilder.orderAsc(Properties.StartTime);
                toDoItem_HistoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not race with callers on other threads.
        Query<TomatoClockHistoryItem> query = toDoItem_HistoryListQuery.forCurrentThread();
        query.setParameter(0, todoLocalId);
        return query.list();
    }

    /** Internal query to resolve the "historyList" to-many relationship of TomatoClockListItem. */
    public List<TomatoClockHistoryItem> _queryTomatoClockListItem_HistoryList(String permanentLocalId) {
        synchronized (this) {
            if (tomatoClockListItem_HistoryListQuery == null) {
                QueryBuilder<TomatoClockHistoryItem> queryBuilder = queryBuilder();
                // Same pattern, keyed on PERMANENT_LOCAL_ID; TomatoClockListItem passes its
                // getLocalId here.
                queryBuilder.where(Properties.PermanentLocalId.eq(null));
                // Ascending START_TIME, so the latest session is last in the list, as in the to-do
                // query.
                queryBuilder.orderAsc(Properties.StartTime);
                tomatoClockListItem_HistoryListQuery = queryBuilder.build();
            }
        }
        Query<TomatoClockHistoryItem> query = tomatoClockListItem_HistoryListQuery.forCurrentThread();
        query.setParameter(0, permanentLocalId);
        return query.list();
    }

}
