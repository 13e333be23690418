/*
 * Keeps the process-wide Application instance and the greenDAO DaoSession opened on itodo.db at
 * start-up, so other code reaches the database through getInstance().getDaoSession().
 */
package com.obreno.itodo;

import android.app.Application;

import com.obreno.itodo.database.MySQLiteOpenHelper;
import com.obreno.itodo.greendao.gen.DaoMaster;
import com.obreno.itodo.greendao.gen.DaoSession;
import com.obreno.itodo.widget.finishAndTime.LockScreenActivity;
import com.obreno.library.utils.AppUtils;

/**
 * Opens the greenDAO database (upgraded in place by MySQLiteOpenHelper) and keeps its session for
 * the DB controllers.
 */
public class FourQuadrantApplication extends Application {
    public static final String DATABASE_NAME = "itodo.db";

    private static FourQuadrantApplication instance;
    private DaoSession mDaoSession;

    public static FourQuadrantApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so getInstance is non-null for the rest of start-up; it is null
        // until Android calls onCreate.
        instance = this;
        AppUtils.setApplication(this);
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this, DATABASE_NAME);
        // Asking for the writable database here runs any pending upgrade at start-up, before any
        // DAO is used.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        LockScreenActivity.updateKeyguardReceiver(this);
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
