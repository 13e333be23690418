package com.obreno.itodo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obreno.itodo.bean.ToDoItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TO_DO_ITEM".
 */
public class ToDoItemDao extends AbstractDao<ToDoItem, String> {

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Holds the same name that createTable and dropTable write literally into their SQL, so
     * changing this constant alone does not rename the table those methods use.
     */
    public static final String TABLENAME = "TO_DO_ITEM";

    /**
     * Properties of entity ToDoItem.<br/>
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset used by readEntity and one less than the bind index
         * used by bindValues; for example, Title has ordinal 2, is read at offset+2 and is bound
         * at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, because SQLite has no boolean column
         * type.
         */
        public final static Property HasFinished = new Property(1, boolean.class, "hasFinished", false, "HAS_FINISHED");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Iu = new Property(3, int.class, "iu", false, "IU");
        public final static Property Detail = new Property(4, String.class, "detail", false, "DETAIL");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property FinishTime = new Property(6, long.class, "finishTime", false, "FINISH_TIME");
        public final static Property WarningTime = new Property(7, long.class, "warningTime", false, "WARNING_TIME");
        public final static Property LoopType = new Property(8, int.class, "loopType", false, "LOOP_TYPE");
        public final static Property LoopId = new Property(9, long.class, "loopId", false, "LOOP_ID");
        public final static Property Expired = new Property(10, boolean.class, "expired", false, "EXPIRED");
        public final static Property ObjectId = new Property(11, String.class, "objectId", false, "OBJECT_ID");
        public final static Property UserEmail = new Property(12, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property Version = new Property(13, int.class, "version", false, "VERSION");
        public final static Property SyncTime = new Property(14, long.class, "syncTime", false, "SYNC_TIME");
        public final static Property WarningTimeDelay = new Property(15, long.class, "warningTimeDelay", false, "WARNING_TIME_DELAY");
        public final static Property SubToDoItems = new Property(16, String.class, "subToDoItems", false, "SUB_TO_DO_ITEMS");
        public final static Property Project = new Property(17, String.class, "project", false, "PROJECT");
        public final static Property Label = new Property(18, String.class, "label", false, "LABEL");
        public final static Property HasSetSystemClock = new Property(19, boolean.class, "hasSetSystemClock", false, "HAS_SET_SYSTEM_CLOCK");
        public final static Property SetTopTime = new Property(20, long.class, "setTopTime", false, "SET_TOP_TIME");
        public final static Property StartTime = new Property(21, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(22, long.class, "endTime", false, "END_TIME");
        public final static Property TomatoClock = new Property(23, String.class, "tomatoClock", false, "TOMATO_CLOCK");
        /**
         * This is the only property flagged as primary key. It matches LOCAL_ID TEXT PRIMARY KEY
         * in createTable and supplies the String key type of this DAO, while Id at ordinal 0 is an
         * ordinary nullable column.
         */
        public final static Property LocalId = new Property(24, String.class, "localId", true, "LOCAL_ID");
        public final static Property LocalLoopId = new Property(25, String.class, "localLoopId", false, "LOCAL_LOOP_ID");
        public final static Property LoopNumber = new Property(26, int.class, "loopNumber", false, "LOOP_NUMBER");
        public final static Property LoopTimes = new Property(27, String.class, "loopTimes", false, "LOOP_TIMES");
        public final static Property LoopStatus = new Property(28, int.class, "loopStatus", false, "LOOP_STATUS");
    }


    /**
     * Leaves daoSession null, so entities loaded through this instance receive no session.
     */
    public ToDoItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can hand it to each entity this DAO attaches.
     */
    public ToDoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-typed properties get NOT NULL, while Long and String ones stay nullable.
        // readEntity reads columns by position, not by name, so the order here must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TO_DO_ITEM\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"HAS_FINISHED\" INTEGER NOT NULL ," + // 1: hasFinished
                "\"TITLE\" TEXT," + // 2: title
                "\"IU\" INTEGER NOT NULL ," + // 3: iu
                "\"DETAIL\" TEXT," + // 4: detail
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"FINISH_TIME\" INTEGER NOT NULL ," + // 6: finishTime
                "\"WARNING_TIME\" INTEGER NOT NULL ," + // 7: warningTime
                "\"LOOP_TYPE\" INTEGER NOT NULL ," + // 8: loopType
                "\"LOOP_ID\" INTEGER NOT NULL ," + // 9: loopId
                "\"EXPIRED\" INTEGER NOT NULL ," + // 10: expired
                "\"OBJECT_ID\" TEXT," + // 11: objectId
                "\"USER_EMAIL\" TEXT," + // 12: userEmail
                "\"VERSION\" INTEGER NOT NULL ," + // 13: version
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 14: syncTime
                "\"WARNING_TIME_DELAY\" INTEGER NOT NULL ," + // 15: warningTimeDelay
                "\"SUB_TO_DO_ITEMS\" TEXT," + // 16: subToDoItems
                "\"PROJECT\" TEXT," + // 17: project
                "\"LABEL\" TEXT," + // 18: label
                "\"HAS_SET_SYSTEM_CLOCK\" INTEGER NOT NULL ," + // 19: hasSetSystemClock
                "\"SET_TOP_TIME\" INTEGER NOT NULL ," + // 20: setTopTime
                "\"START_TIME\" INTEGER NOT NULL ," + // 21: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 22: endTime
                "\"TOMATO_CLOCK\" TEXT," + // 23: tomatoClock
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 24: localId
                "\"LOCAL_LOOP_ID\" TEXT," + // 25: localLoopId
                "\"LOOP_NUMBER\" INTEGER NOT NULL ," + // 26: loopNumber
                "\"LOOP_TIMES\" TEXT," + // 27: loopTimes
                "\"LOOP_STATUS\" INTEGER NOT NULL );"); // 28: loopStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing
        // with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TO_DO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ToDoItem entity) {
        // Clearing first is required because null fields below are skipped rather than bound. On a
        // reused statement, the previous entity's value would otherwise stay at that index. After
        // clearing, an index left unbound is stored as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so ordinal 0 binds at index 1. A null id leaves ID as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true becomes 1 and false becomes 0. readEntity turns any non-zero value back into true.
        stmt.bindLong(2, entity.getHasFinished() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // int values are widened to long, because bindLong is the only integer bind.
        stmt.bindLong(4, entity.getIu());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getFinishTime());
        stmt.bindLong(8, entity.getWarningTime());
        stmt.bindLong(9, entity.getLoopType());
        stmt.bindLong(10, entity.getLoopId());
        stmt.bindLong(11, entity.getExpired() ? 1L: 0L);
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(13, userEmail);
        }
        stmt.bindLong(14, entity.getVersion());
        stmt.bindLong(15, entity.getSyncTime());
        stmt.bindLong(16, entity.getWarningTimeDelay());
 
        String subToDoItems = entity.getSubToDoItems();
        if (subToDoItems != null) {
            stmt.bindString(17, subToDoItems);
        }
 
        String project = entity.getProject();
        if (project != null) {
            stmt.bindString(18, project);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(19, label);
        }
        stmt.bindLong(20, entity.getHasSetSystemClock() ? 1L: 0L);
        stmt.bindLong(21, entity.getSetTopTime());
        stmt.bindLong(22, entity.getStartTime());
        stmt.bindLong(23, entity.getEndTime());
 
        String tomatoClock = entity.getTomatoClock();
        if (tomatoClock != null) {
            stmt.bindString(24, tomatoClock);
        }
 
        // localId fills the primary-key column. If it is null, index 25 stays NULL, and the NOT
        // NULL constraint on LOCAL_ID makes the database refuse the row.
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(25, localId);
        }
 
        String localLoopId = entity.getLocalLoopId();
        if (localLoopId != null) {
            stmt.bindString(26, localLoopId);
        }
        stmt.bindLong(27, entity.getLoopNumber());
 
        String loopTimes = entity.getLoopTimes();
        if (loopTimes != null) {
            stmt.bindString(28, loopTimes);
        }
        // Index 29 is ordinal 28, the last column of createTable, so this method binds every
        // column exactly once.
        stmt.bindLong(29, entity.getLoopStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ToDoItem entity) {
        // Binds the same values at the same indexes as the DatabaseStatement overload, but for a
        // plain Android SQLiteStatement. Both overloads must change together, or rows written
        // through the two paths would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHasFinished() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getIu());
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(5, detail);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getFinishTime());
        stmt.bindLong(8, entity.getWarningTime());
        stmt.bindLong(9, entity.getLoopType());
        stmt.bindLong(10, entity.getLoopId());
        stmt.bindLong(11, entity.getExpired() ? 1L: 0L);
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(13, userEmail);
        }
        stmt.bindLong(14, entity.getVersion());
        stmt.bindLong(15, entity.getSyncTime());
        stmt.bindLong(16, entity.getWarningTimeDelay());
 
        String subToDoItems = entity.getSubToDoItems();
        if (subToDoItems != null) {
            stmt.bindString(17, subToDoItems);
        }
 
        String project = entity.getProject();
        if (project != null) {
            stmt.bindString(18, project);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(19, label);
        }
        stmt.bindLong(20, entity.getHasSetSystemClock() ? 1L: 0L);
        stmt.bindLong(21, entity.getSetTopTime());
        stmt.bindLong(22, entity.getStartTime());
        stmt.bindLong(23, entity.getEndTime());
 
        String tomatoClock = entity.getTomatoClock();
        if (tomatoClock != null) {
            stmt.bindString(24, tomatoClock);
        }
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(25, localId);
        }
 
        String localLoopId = entity.getLocalLoopId();
        if (localLoopId != null) {
            stmt.bindString(26, localLoopId);
        }
        stmt.bindLong(27, entity.getLoopNumber());
 
        String loopTimes = entity.getLoopTimes();
        if (loopTimes != null) {
            stmt.bindString(28, loopTimes);
        }
        stmt.bindLong(29, entity.getLoopStatus());
    }

    @Override
    protected final void attachEntity(ToDoItem entity) {
        // Lets AbstractDao do its own attach handling first, then sets the session on the entity.
        super.attachEntity(entity);
        // Passes this DAO's session to the entity; the value is null when the DAO was built with
        // the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column 24 is LOCAL_ID, read without building the entity. With offset 0 the key comes
        // from column 24; with offset 10 it comes from column 34. A NULL column gives a null key.
        return cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
    }    

    /** @inheritdoc */
    @Override
    public ToDoItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 29-argument constructor, whose parameter order must
        // equal the column order. Nullable columns are checked with isNull so they come back as
        // null rather than 0. NOT NULL columns are read directly, and booleans use getShort != 0.
        // The offset lets the row's columns start further right in the cursor; if they start at
        // column 29, title is read from column 31.
        ToDoItem entity = new ToDoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // hasFinished
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // iu
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detail
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // finishTime
            cursor.getLong(offset + 7), // warningTime
            cursor.getInt(offset + 8), // loopType
            cursor.getLong(offset + 9), // loopId
            cursor.getShort(offset + 10) != 0, // expired
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // objectId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userEmail
            cursor.getInt(offset + 13), // version
            cursor.getLong(offset + 14), // syncTime
            cursor.getLong(offset + 15), // warningTimeDelay
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // subToDoItems
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // project
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // label
            cursor.getShort(offset + 19) != 0, // hasSetSystemClock
            cursor.getLong(offset + 20), // setTopTime
            cursor.getLong(offset + 21), // startTime
            cursor.getLong(offset + 22), // endTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tomatoClock
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // localId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // localLoopId
            cursor.getInt(offset + 26), // loopNumber
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // loopTimes
            cursor.getInt(offset + 28) // loopStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ToDoItem entity, int offset) {
        // Overwrites an existing instance in place, using the same offsets and null handling as
        // the constructing readEntity, so the two methods must change together. A NULL ID sets id
        // to null, not 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHasFinished(cursor.getShort(offset + 1) != 0);
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIu(cursor.getInt(offset + 3));
        entity.setDetail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setFinishTime(cursor.getLong(offset + 6));
        entity.setWarningTime(cursor.getLong(offset + 7));
        entity.setLoopType(cursor.getInt(offset + 8));
        entity.setLoopId(cursor.getLong(offset + 9));
        entity.setExpired(cursor.getShort(offset + 10) != 0);
        entity.setObjectId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion(cursor.getInt(offset + 13));
        entity.setSyncTime(cursor.getLong(offset + 14));
        entity.setWarningTimeDelay(cursor.getLong(offset + 15));
        entity.setSubToDoItems(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProject(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLabel(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setHasSetSystemClock(cursor.getShort(offset + 19) != 0);
        entity.setSetTopTime(cursor.getLong(offset + 20));
        entity.setStartTime(cursor.getLong(offset + 21));
        entity.setEndTime(cursor.getLong(offset + 22));
        entity.setTomatoClock(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // The key field is overwritten too, so after this call the entity carries whatever
        // LOCAL_ID the cursor row holds.
        entity.setLocalId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLocalLoopId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLoopNumber(cursor.getInt(offset + 26));
        entity.setLoopTimes(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLoopStatus(cursor.getInt(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ToDoItem entity, long rowId) {
        // The key is the text localId, so the SQLite rowId reported after the insert is not used.
        // The key returned is the localId the entity already had when it was bound.
        return entity.getLocalId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ToDoItem entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ToDoItem entity) {
        // An entity counts as having a key once localId is set, whatever the other columns
        // contain.
        return entity.getLocalId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that this entity has setters, so the in-place readEntity may be
        // used to refresh existing instances.
        return true;
    }
    
}
