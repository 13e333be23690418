/*
 * Supplies the greenDAO open helper the app uses in place of the generated drop-and-recreate one.
 * Table creation is inherited, and on any schema upgrade both overloads pass the four entity DAO
 * classes to MigrationHelper.
 */
package com.obreno.itodo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obreno.itodo.greendao.gen.DaoMaster;
import com.obreno.itodo.greendao.gen.ScoreExchangeItemDao;
import com.obreno.itodo.greendao.gen.ToDoItemDao;
import com.obreno.itodo.greendao.gen.TomatoClockHistoryItemDao;
import com.obreno.itodo.greendao.gen.TomatoClockListItemDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("MySQLiteOpenHelper", "onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) ");
        // Both overloads are overridden so that either entry point runs the same migration. The
        // old and new version numbers are not used, so every upgrade takes the same path.
        MigrationHelper.migrate(db, ToDoItemDao.class, ScoreExchangeItemDao.class,
                TomatoClockListItemDao.class, TomatoClockHistoryItemDao.class);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("MySQLiteOpenHelper", "onUpgrade(Database db, int oldVersion, int newVersion) {");
        MigrationHelper.migrate(db, ToDoItemDao.class, ScoreExchangeItemDao.class,
                TomatoClockListItemDao.class, TomatoClockHistoryItemDao.class);

    }
}
