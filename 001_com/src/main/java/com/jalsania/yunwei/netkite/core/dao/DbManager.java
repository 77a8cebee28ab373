/*
 * Shares one writable SQLiteDatabase among callers by counting references. The first openDatabase
 * opens it through the helper, and the matching last closeDatabase closes it, so one user never
 * closes a connection that another is still using. initializeInstance must run before getInstance.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DbManager {

    /**
     * Number of openDatabase calls not yet matched by closeDatabase, so each open must be paired
     * with exactly one close. For example, two opens take it to 2; the first close brings it to 1
     * and leaves the database open, and the second brings it to 0 and closes it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static DbManager sInstance;
    private static SQLiteOpenHelper sSQLiteOpenHelper;
    private SQLiteDatabase mDatabase;

    private DbManager() {
    }

    /**
     * Only the first helper is kept; later calls are ignored.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (sInstance == null) {
            sInstance = new DbManager();
            sSQLiteOpenHelper = helper;
        }
    }

    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(DbManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");

        }

        return sInstance;
    }


    public synchronized SQLiteDatabase openDatabase() {
        if(mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = sSQLiteOpenHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }


}
