/*
 * Generated greenDAO session that owns one instance of each entity DAO. The constructor clones
 * each DaoConfig from the master's shared map and gives the clone its own identity scope, so
 * entity caches belong to one session while table metadata stays shared. Each DAO is also
 * registered under its entity class, which lets the session's generic entity methods find the
 * matching DAO.
 */
package com.obreno.itodo.greendao.gen;

import com.obreno.itodo.bean.ScoreExchangeItem;
import com.obreno.itodo.bean.ToDoItem;
import com.obreno.itodo.bean.TomatoClockHistoryItem;
import com.obreno.itodo.bean.TomatoClockListItem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig scoreExchangeItemDaoConfig;
    private final DaoConfig toDoItemDaoConfig;
    private final DaoConfig tomatoClockHistoryItemDaoConfig;
    private final DaoConfig tomatoClockListItemDaoConfig;

    private final ScoreExchangeItemDao scoreExchangeItemDao;
    private final ToDoItemDao toDoItemDao;
    private final TomatoClockHistoryItemDao tomatoClockHistoryItemDao;
    private final TomatoClockListItemDao tomatoClockListItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the map that other sessions are built
        // from.
        scoreExchangeItemDaoConfig = daoConfigMap.get(ScoreExchangeItemDao.class).clone();
        scoreExchangeItemDaoConfig.initIdentityScope(type);

        toDoItemDaoConfig = daoConfigMap.get(ToDoItemDao.class).clone();
        toDoItemDaoConfig.initIdentityScope(type);

        tomatoClockHistoryItemDaoConfig = daoConfigMap.get(TomatoClockHistoryItemDao.class).clone();
        tomatoClockHistoryItemDaoConfig.initIdentityScope(type);

        tomatoClockListItemDaoConfig = daoConfigMap.get(TomatoClockListItemDao.class).clone();
        tomatoClockListItemDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs hold an identity scope, because each DAO
        // takes its scope from its config.
        scoreExchangeItemDao = new ScoreExchangeItemDao(scoreExchangeItemDaoConfig, this);
        toDoItemDao = new ToDoItemDao(toDoItemDaoConfig, this);
        tomatoClockHistoryItemDao = new TomatoClockHistoryItemDao(tomatoClockHistoryItemDaoConfig, this);
        tomatoClockListItemDao = new TomatoClockListItemDao(tomatoClockListItemDaoConfig, this);

        registerDao(ScoreExchangeItem.class, scoreExchangeItemDao);
        registerDao(ToDoItem.class, toDoItemDao);
        registerDao(TomatoClockHistoryItem.class, tomatoClockHistoryItemDao);
        registerDao(TomatoClockListItem.class, tomatoClockListItemDao);
    }
    
    /**
     * Empties the cached entities of all four DAOs so that later loads read fresh rows from the
     * database. Objects already handed out stay usable but are no longer tracked.
     */
    public void clear() {
        scoreExchangeItemDaoConfig.clearIdentityScope();
        toDoItemDaoConfig.clearIdentityScope();
        tomatoClockHistoryItemDaoConfig.clearIdentityScope();
        tomatoClockListItemDaoConfig.clearIdentityScope();
    }

    /**
     * The same DAO instance is returned on every call for the life of the session.
     */
    public ScoreExchangeItemDao getScoreExchangeItemDao() {
        return scoreExchangeItemDao;
    }

    public ToDoItemDao getToDoItemDao() {
        return toDoItemDao;
    }

    public TomatoClockHistoryItemDao getTomatoClockHistoryItemDao() {
        return tomatoClockHistoryItemDao;
    }

    public TomatoClockListItemDao getTomatoClockListItemDao() {
        return tomatoClockListItemDao;
    }

}
