/*
 * Upgrades greenDAO tables in three passes over the given DAO classes. Each table that exists is
 * first renamed to its _MIGRATION_TEMP name; then each DAO's static createTable builds the new
 * table; then rows are copied back from the temp table, which is dropped. The passes must run in
 * this order, since createTable with ifNotExists would keep an old table that had not been renamed
 * aside.
 */
package com.obreno.itodo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each table is renamed aside, created again in its new form,
 * and the columns both forms share are copied back. A new NOT NULL column takes 0 or ''.
 */
public final class MigrationHelper {
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps a raw SQLiteDatabase in greenDAO's StandardDatabase, so both entry points share
        // one implementation.
        migrate(new StandardDatabase(db), daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            tables.add(table);
            // Removes a leftover temp table of the same name, so the rename below cannot clash
            // with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP_SUFFIX + "\"");
            if (tableExists(db, table)) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + TEMP_SUFFIX + "\"");
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                // Calls the DAO's static createTable(Database, boolean) by reflection with
                // ifNotExists true; a DAO class without that method stops the migration with
                // IllegalStateException.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No createTable in " + daoClass.getName(), e);
            }
        }
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            // A table that did not exist before has no temp copy, so it stays empty.
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + temp + "\")", null);
            while (cursor.moveToNext()) {
                oldColumns.add(cursor.getString(1));
            }
            cursor.close();

            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (cursor.moveToNext()) {
                String column = "\"" + cursor.getString(1) + "\"";
                String value;
                if (oldColumns.contains(cursor.getString(1))) {
                    value = column;
                } else if (cursor.getInt(3) != 0) { // NOT NULL
                    value = cursor.getString(2).toUpperCase().contains("TEXT") ? "''" : "0";
                } else {
                    continue;
                }
                into.append(into.length() == 0 ? "" : ",").append(column);
                select.append(select.length() == 0 ? "" : ",").append(value);
            }
            cursor.close();
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            // Old columns missing from the new table are never selected, so their data goes with
            // the temp table.
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
