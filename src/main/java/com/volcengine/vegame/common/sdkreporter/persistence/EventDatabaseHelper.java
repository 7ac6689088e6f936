/*
 * Process-wide SQLite helper that shares one database handle by reference count. The get methods
 * open the handle only when the count is zero and then increment it; release decrements it and
 * closes the handle on reaching zero, so each successful get needs exactly one release. Table
 * names and columns depend on the schema version. Any version change creates the new version's
 * table and drops the old one, discarding its rows.
 */
package com.volcengine.vegame.common.sdkreporter.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDatabaseHelper extends SQLiteOpenHelper {

    public final int databaseVersion = 4;
    public static EventDatabaseHelper instance;
    public static final Object instanceLock = new Object();
    public SQLiteDatabase database;
    public int openCount = 0;
    public final Object countLock = new Object();

    public EventDatabaseHelper(Context context) {
        super(
            context,
            "cp_cg_event_report.db",
            null,
            4
        );
    }

    /**
     * The first context passed wins; later contexts are ignored once the instance exists.
     */
    public static EventDatabaseHelper getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance != null) {
                return instance;
            }
            return instance = new EventDatabaseHelper(context);
        }
    }


    public static void createTable(SQLiteDatabase db, int version) {
        // Versions above 2 add a failedCodes TEXT column between transmissionCount and typeId.
        db.execSQL(version > 2 ? String.format("CREATE TABLE if not exists %s (%s INTEGER PRIMARY KEY,%s TEXT,%s TEXT,%s BLOB,%s INT8,%s INT,%s TEXT,%s INT8)", tableName(version), "id", "uuid", "eventName", "content", "priority", "transmissionCount", "failedCodes", "typeId") : String.format("CREATE TABLE if not exists %s (%s INTEGER PRIMARY KEY,%s TEXT,%s TEXT,%s BLOB,%s INT8,%s INT,%s INT8)", tableName(version), "id", "uuid", "eventName", "content", "priority", "transmissionCount", "typeId"));
    }

    public static String tableName(int version) {
        // Versions 1 and 2 share the unsuffixed name, while version 4 gives
        // SQLiteEventPersistence_4.
        return version <= 2 ? "SQLiteEventPersistence" : "SQLiteEventPersistence_" + version;
    }

    public final void release() {
        synchronized (countLock) {
            openCount--;
            if (openCount > 0) {
                return;
            }
            // Close failures are swallowed, and the handle is cleared so the next get reopens it.
            try {
                database.close();
            } catch (Throwable e) {
            }
            database = null;
        }
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        synchronized (countLock) {
            // While the count is above zero the already-open handle is returned, and it may have
            // come from getWritableDatabase.
            if (openCount == 0) {
                database = super.getReadableDatabase();
            }
            // A null handle leaves the count unchanged.
            if (database == null) {
                return null;
            }
            openCount++;
            return database;
        }
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        synchronized (countLock) {
            if (openCount == 0) {
                database = super.getWritableDatabase();
            }
            if (database == null) {
                return null;
            }
            openCount++;
            return database;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTable(db, databaseVersion);
    }


    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db, newVersion);
        db.execSQL(new StringBuilder().append("drop table if exists ").append(tableName(oldVersion)).toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates the target version's table before dropping the old one, and no rows are copied
        // across; onDowngrade does the same.
        createTable(db, newVersion);
        db.execSQL(new StringBuilder().append("drop table if exists ").append(tableName(oldVersion)).toString());
    }

}
