/*
 * Generated greenDAO mapping between ScoreExchangeItem objects and the SCORE_EXCHANGE_ITEM table.
 * The string localId, stored in the last column, is the primary key, while the numeric id is an
 * ordinary nullable column. Writes go through bindValues, which fills a prepared statement in
 * column order. Reads go through readEntity, which pulls the same columns back from a cursor at a
 * given offset. The key methods all use localId, so updates, deletes, loads by key and the
 * identity cache are keyed by it.
 */
package com.obreno.itodo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obreno.itodo.bean.ScoreExchangeItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCORE_EXCHANGE_ITEM".
*/
public class ScoreExchangeItemDao extends AbstractDao<ScoreExchangeItem, String> {

    public static final String TABLENAME = "SCORE_EXCHANGE_ITEM";

    /**
     * Properties of entity ScoreExchangeItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position. It must match the order in
         * createTable, the bind indices minus one and the cursor offsets below. The true flag on
         * LocalId marks the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property ScoreValue = new Property(1, long.class, "scoreValue", false, "SCORE_VALUE");
        public final static Property ExchangeValue = new Property(2, String.class, "exchangeValue", false, "EXCHANGE_VALUE");
        public final static Property FinishTime = new Property(3, long.class, "finishTime", false, "FINISH_TIME");
        public final static Property ObjectId = new Property(4, String.class, "objectId", false, "OBJECT_ID");
        public final static Property UserEmail = new Property(5, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property Version = new Property(6, int.class, "version", false, "VERSION");
        public final static Property SyncTime = new Property(7, long.class, "syncTime", false, "SYNC_TIME");
        public final static Property LocalId = new Property(8, String.class, "localId", true, "LOCAL_ID");
    }


    public ScoreExchangeItemDao(DaoConfig config) {
        super(config);
    }
    
    public ScoreExchangeItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Primitive fields map to NOT NULL columns and object fields to nullable ones. LOCAL_ID is
        // NOT NULL, so an item must have a localId before it is inserted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCORE_EXCHANGE_ITEM\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"SCORE_VALUE\" INTEGER NOT NULL ," + // 1: scoreValue
                "\"EXCHANGE_VALUE\" TEXT," + // 2: exchangeValue
                "\"FINISH_TIME\" INTEGER NOT NULL ," + // 3: finishTime
                "\"OBJECT_ID\" TEXT," + // 4: objectId
                "\"USER_EMAIL\" TEXT," + // 5: userEmail
                "\"VERSION\" INTEGER NOT NULL ," + // 6: version
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 7: syncTime
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL );"); // 8: localId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCORE_EXCHANGE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScoreExchangeItem entity) {
        // Bindings left from the previous entity are cleared first, so a null field left unbound
        // is written as NULL instead of the old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQL parameters are 1-based, so column 0 (id) binds at index 1 and localId at index
            // 9.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScoreValue());
 
        String exchangeValue = entity.getExchangeValue();
        if (exchangeValue != null) {
            stmt.bindString(3, exchangeValue);
        }
        stmt.bindLong(4, entity.getFinishTime());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(6, userEmail);
        }
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getSyncTime());
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(9, localId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScoreExchangeItem entity) {
        // This overload binds the raw Android statement type the same way. Both overloads must
        // change together when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getScoreValue());
 
        String exchangeValue = entity.getExchangeValue();
        if (exchangeValue != null) {
            stmt.bindString(3, exchangeValue);
        }
        stmt.bindLong(4, entity.getFinishTime());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }
 
        String userEmail = entity.getUserEmail();
        if (userEmail != null) {
            stmt.bindString(6, userEmail);
        }
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getSyncTime());
 
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(9, localId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // localId sits at column 8, so the key is read at offset + 8.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    @Override
    public ScoreExchangeItem readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, 0 for a plain query.
        // Nullable columns are checked with isNull, while the primitive NOT NULL columns are read
        // directly.
        ScoreExchangeItem entity = new ScoreExchangeItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // scoreValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // exchangeValue
            cursor.getLong(offset + 3), // finishTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objectId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userEmail
            cursor.getInt(offset + 6), // version
            cursor.getLong(offset + 7), // syncTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // localId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScoreExchangeItem entity, int offset) {
        // Refills an existing object in place, using the same column layout as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setScoreValue(cursor.getLong(offset + 1));
        entity.setExchangeValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFinishTime(cursor.getLong(offset + 3));
        entity.setObjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setSyncTime(cursor.getLong(offset + 7));
        entity.setLocalId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ScoreExchangeItem entity, long rowId) {
        // The SQLite row id is ignored because the key is localId, which the entity already holds.
        return entity.getLocalId();
    }
    
    @Override
    public String getKey(ScoreExchangeItem entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ScoreExchangeItem entity) {
        // Only checks that a localId is set, not that a matching row exists in the table.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
