/*
 * Stores, reads and deletes cached QiniuEventData rows in the table that QiniuDbHelper creates.
 * The singleton's constructor registers that helper with DbManager, so getInstance must be called
 * before any other method here. Each public method borrows the shared database from DbManager and
 * releases it before returning. All of them are synchronized on the one instance, so calls from
 * different threads run one at a time. Rows are keyed and sorted by their time field.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QiniuEventDataDao {

    private static QiniuEventDataDao single = null;

    private QiniuEventDataDao(Context context) {
        DbManager.initializeInstance(new QiniuDbHelper(context));
    }

    public static synchronized QiniuEventDataDao getInstance(Context context) {
        if (single == null) {
            single = new QiniuEventDataDao(context);
        }
        return single;
    }

    /**
     * 添加数据
     */
    public synchronized void add(QiniuEventData qiniuEventData) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        insert(qiniuEventData, db);
        DbManager.getInstance().closeDatabase();
    }

    /**
     * The caller must have opened db through DbManager and must close it afterwards; this method
     * does neither. SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure,
     * so one failed row does not stop addList.
     */
    private synchronized void insert(QiniuEventData qiniuEventData, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("app_version", qiniuEventData.getAppVersion());
        values.put("name", qiniuEventData.getName());
        values.put("qiNiuData", qiniuEventData.getQiNiuData());
        values.put("sdk_imei", qiniuEventData.getSdk_imei());
        values.put("sdk_version", qiniuEventData.getSdkVersion());
        values.put("tag", qiniuEventData.getTag());
        values.put("time", qiniuEventData.getTime());
        values.put("type", qiniuEventData.getType());

        long result = db.insert(QiniuDbHelper.TABLE_NAME_EVENT_DATA, null, values);
        NetkiteLog.d("add " + result);
        // insert returns -1 on failure, e.g. a duplicate time primary key
        if (result == -1L) {
            // The logged text tells readers to ignore this error, which is the duplicate-time case
            // noted above.
            NetkiteLog.e("不用管这个报错：SQLiteConstraintException");
        }
        values.clear();
    }


    /**
     * 添加列表数据
     */
    public synchronized void addList(List<QiniuEventData> dataList) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // All rows share one open/close pair instead of one pair per row.
        for (QiniuEventData qiniuEventData : dataList) {
            insert(qiniuEventData, db);
        }
        DbManager.getInstance().closeDatabase();
    }

    /**
     * 删除数据
     */
    public synchronized void delete(QiniuEventData qiniuEventData) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();

        // Matches on time alone, passed as its decimal string; since time is the primary key, at
        // most one row is removed.
        int delete = db.delete(QiniuDbHelper.TABLE_NAME_EVENT_DATA, "time=?", new String[]{String.valueOf(qiniuEventData.getTime())});
        DbManager.getInstance().closeDatabase();
        NetkiteLog.d("delete " + delete);
    }

    
    /**
     * 删除距离当前时间72小时的数据
     */
    public synchronized void deleteOverTimeData() {
        long deleteForHour = 72;
        Calendar calendar = Calendar.getInstance();
        // 72 hours is 72 * 60 * 60 * 1000 = 259,200,000 ms. With the clock at 1,000,000,000,000 ms
        // the cutoff is 999,740,800,000, and every row with a smaller time is deleted, so stored
        // times must be epoch milliseconds like getTimeInMillis.
        long lastTime = calendar.getTimeInMillis() - (deleteForHour * 60 * 60 * 1000);
        SQLiteDatabase db = DbManager.getInstance().openDatabase();

        int delete = db.delete(QiniuDbHelper.TABLE_NAME_EVENT_DATA, "time<?", new String[]{String.valueOf(lastTime)});
        DbManager.getInstance().closeDatabase();
        NetkiteLog.d("deleteOverTimeData " + delete);
    }


    /**
     * 删除列表数据
     */
    public synchronized void deleteList(List<QiniuEventData> dataList) {
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        for (QiniuEventData qiniuEventData : dataList) {
            int delete = db.delete(QiniuDbHelper.TABLE_NAME_EVENT_DATA, "time=?", new String[]{String.valueOf(qiniuEventData.getTime())});
            NetkiteLog.d("delete " + delete);
        }
        DbManager.getInstance().closeDatabase();
    }


    /**
     * 获取所有数据，根据更新时间升序排列
     */
    public synchronized List<QiniuEventData> queryForAllByUpdateTime() {
        List<QiniuEventData> dataList = new ArrayList<>();
        SQLiteDatabase db = DbManager.getInstance().openDatabase();
        // The projection order fixes the indices read below, from 0 for app_version to 7 for type.
        Cursor cursor = db.query(QiniuDbHelper.TABLE_NAME_EVENT_DATA, new String[]{"app_version", "name", "qiNiuData", "sdk_imei", "sdk_version", "tag", "time", "type"}, null, null, null, null, "time asc");
        // An empty table yields an empty list, never null, which the upload task relies on when it
        // checks size().
        while (cursor.moveToNext()) {
            QiniuEventData qiniuEventData = new QiniuEventData();
            qiniuEventData.setAppVersion(cursor.getString(0));
            qiniuEventData.setName(cursor.getString(1));
            qiniuEventData.setQiNiuData(cursor.getString(2));
            qiniuEventData.setSdk_imei(cursor.getString(3));
            qiniuEventData.setSdkVersion(cursor.getString(4));
            qiniuEventData.setTag(cursor.getString(5));
            qiniuEventData.setTime(cursor.getLong(6));
            qiniuEventData.setType(cursor.getString(7));
            dataList.add(qiniuEventData);
        }
        // The cursor is closed before the shared database is released.
        cursor.close();
        DbManager.getInstance().closeDatabase();
        NetkiteLog.d("queryForAllByUpdateTime " + dataList);
        return dataList;
    }

}
