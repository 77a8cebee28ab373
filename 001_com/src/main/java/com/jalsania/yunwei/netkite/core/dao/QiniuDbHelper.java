/*
 * Creates the SQLite file and the single table that caches events for later upload, with one
 * column per QiniuEventData field that QiniuEventDataDao reads and writes.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsania.yunwei.netkite.util.NetkiteLog;

/**
 * net数据缓存database
 * */
class QiniuDbHelper extends SQLiteOpenHelper{

    public static final String DB_NAME = "qiniuEventData.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_EVENT_DATA = "qiniueventdata";

    QiniuDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NetkiteLog.d(("DbHelper onCreate"));
        // time is the primary key, so two events with the same time value conflict and the second
        // insert fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `qiniueventdata` (`app_version` VARCHAR , `name` VARCHAR , `qiNiuData` VARCHAR , `sdk_imei` VARCHAR , `sdk_version` VARCHAR , `tag` VARCHAR , `time` BIGINT , `type` VARCHAR , PRIMARY KEY (`time`) ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Does nothing, so raising DB_VERSION would leave the existing table unchanged.
        NetkiteLog.d(("DbHelper onUpgrade"));
    }
}
