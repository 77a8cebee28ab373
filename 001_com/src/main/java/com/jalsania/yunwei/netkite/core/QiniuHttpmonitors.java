/*
 * Reports monitoring events. Callers pass either a ready JSON string or a QiniuBaseContentData
 * bean, which is wrapped in a QiniuEventData with the device IMEI and handed to
 * OkhttpUtilForNetKite for upload to the endpoint built by QiniuConfig. The first getInstance call
 * sets up logging from QiniuConfig, opens the event cache through QiniuEventDataDao, starts a
 * background purge of old cached rows and schedules one upload of all cached rows 60 seconds
 * later. Each tracking method catches its own exceptions and only logs them, so a reporting
 * failure never reaches the caller.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuBaseContentData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.jalsania.yunwei.netkite.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 七牛HttpMonitors的接口
 */
public class QiniuHttpmonitors {

    /**
     * Fixed pairs of event id and event name for socket and patch events, read back through the
     * two getters.
     */
    public enum  QiniuEvent {
        //Socket
        SocketEvent("701" , "Socket"),
        SocketFailEvent("702" , "SocketFail"),

        //Patch
        PatchEvent("801" , "Patch"),
        PatchFailEvent("802" , "PatchFail");

        private String eventId;
        private String eventName;

        QiniuEvent(String eventId, String eventName) {
            this.eventId = eventId;
            this.eventName = eventName;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * The `what` code of the delayed message; the send in the constructor and the check in
     * DbCacheHandler must use the same value.
     */
    private static final int SEND_CACHE_DATA_MSG_INDEX = 1001;

    private Context context;
    /**
     * Shared singleton, created lazily by getInstance, that keeps the Context passed on the first
     * call.
     */
    public static QiniuHttpmonitors instance;

    private QiniuHttpmonitors(Context context) {
        this.context = context;
        // Creating the DAO here also initializes DbManager, which the purge task started below
        // needs before it touches the database.
        QiniuEventDataDao.getInstance(context);
        // 配置log
        NetkiteLog.initLogConfig(QiniuConfig.getLogTagName(context) , QiniuConfig.getLogStackTrace(context), QiniuConfig.getLogLevel(context));
        // 删除过期的缓存数据
        deleteOverTimeData();
        // 上传数据库缓存数据
        new DbCacheHandler().sendEmptyMessageDelayed(SEND_CACHE_DATA_MSG_INDEX , 60 * 1000);
    }

    public static QiniuHttpmonitors getInstance(Context context) {
        // Later calls ignore their context argument and return the existing instance.
        if (instance == null) {
            instance = new QiniuHttpmonitors(context);
        }
        return instance;

    }


    /**
     * Rejects null data and data missing an event id, event name or game id, logging which check
     * failed; trackData then drops the data without telling its caller.
     */
    private boolean checkEventData(QiniuBaseContentData contentData) {
        if (contentData == null) {
            NetkiteLog.e("contentData is null");
            return false;
        }
        if (TextUtils.isEmpty(contentData.getEventId())) {
            NetkiteLog.e("EventId is null");
            return false;
        }

        if (TextUtils.isEmpty(contentData.getEventName())) {
            NetkiteLog.e("EventName is null");
            return false;
        }

        if (TextUtils.isEmpty(contentData.getGameId())) {
            NetkiteLog.e("GameId is null");
            return false;
        }

        return true;
    }

    /**
     * 开发者后期需要自己将业务数据拼装成指定格式
     * 如果 json key的命名不合法，后台无法正常获取生效，不要自行更改 Gson 的解析逻辑
     * 上传数据可以使用{@link #trackData(QiniuBaseContentData)}
     * @param qiNiuData 上传的数据
     */

    public void trackData(String qiNiuData) {
        // Unlike the bean overload, the string is neither validated nor parsed; it is stored as
        // the payload exactly as given.
        try {
            QiniuEventData qiniuEventData = new QiniuEventData();
            qiniuEventData.setQiNiuData(qiNiuData);
            qiniuEventData.setSdk_imei(IDataPoolHandleImpl.getInstance().getImei());
            postHttpmonitorData(qiniuEventData);
        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" +e.getLocalizedMessage());
        }
    }

    /**
     * 上传数据方法，如果 json key的命名不合法，后台无法正常获取生效，不要自行更改 Gson 的解析逻辑，请见
     * {@link com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData}
     * {@link com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData}
     * {@link com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData}
     * @param baseContentData 上传的数据
     */
    public void trackData(QiniuBaseContentData baseContentData) {


        try {
            if (!checkEventData(baseContentData)) {
                return;
            }
            QiniuEventData qiniuEventData = new QiniuEventData();
            
            // Serialization happens only after checkEventData passes, so a bean missing a required
            // field never reaches the network.
            qiniuEventData.setQiNiuData(new Gson().toJson(baseContentData));
            qiniuEventData.setSdk_imei(IDataPoolHandleImpl.getInstance().getImei());
            postHttpmonitorData(qiniuEventData);
        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" +e.getLocalizedMessage());
        }
    }

    /**
     * 以下三个方法本质上就是调用 {@link #trackData(QiniuBaseContentData)}
     * 上传数据方法，如果 json key的命名不合法，后台无法正常获取生效，不要自行更改 Gson 的解析逻辑，请见
     * {@link com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData}
     * {@link com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData}
     * {@link com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData}
     * @param baseContentData 上传的数据
     */

    public void trackHttpData(QiniuHttpData baseContentData) {
        trackData(baseContentData);
    }

    public void trackSocketData(QiniuSocketData baseContentData) {
        trackData(baseContentData);
    }

    public void trackPatchData(QiniuPatchData baseContentData) {
        trackData(baseContentData);
    }
    
    private void postHttpmonitorData(QiniuEventData qiniuEventData) {
        NetkiteLog.d(String.format("Track qiNiuData : < %s >" , qiniuEventData.toString()));

        // The endpoint is resolved again on every event, so a URL passed to setQiniuUrl applies to
        // the next event tracked.
        String url = QiniuConfig.getHttpMonitorUrl(context);
        if (TextUtils.isEmpty(url)) {
            NetkiteLog.e("Url can not be found in the config xml");
            return;
        }

        // An empty URL (base or path unset) or one that StringUtil rejects drops the event after
        // logging it.
        if (!StringUtil.isUrl(url)) {
            NetkiteLog.e("There is a illegal url in the config xml , illegal url :" +url);
            return;
        }
        OkhttpUtilForNetKite.getInstance(context).submitData(url , qiniuEventData);
    }

    /**
     * 删除过期的缓存数据
     */
    public void deleteOverTimeData() {
        // Runs on a worker thread because the DAO does blocking SQLite work.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(deleteOverCacheRunnable);
    }

    /**
     * 上传数据库缓存数据
     */
    public void postDbCacheDataToServer() {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(postDbCacheRunnable);
    }


    public class DbCacheHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == SEND_CACHE_DATA_MSG_INDEX) {
                postDbCacheDataToServer();
            } 
        }
    }
    
    Runnable postDbCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Rows come back oldest first, and an empty table gives an empty list, which is only
            // logged.
            List<QiniuEventData> cacheData = QiniuEventDataDao.getInstance(context).queryForAllByUpdateTime();
            if (cacheData.size() == 0) {
                NetkiteLog.d("There is no data to post from db");
            } else {
                // All cached rows go to submitDataList in one call, in the time order the query
                // returned.
                OkhttpUtilForNetKite.getInstance(context).submitDataList(QiniuConfig.getHttpMonitorUrl(context) , cacheData);
            }
        }
    };
    
    Runnable deleteOverCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Purges rows older than 72 hours (see QiniuEventDataDao.deleteOverTimeData).
            QiniuEventDataDao.getInstance(context).deleteOverTimeData();
        }
    };
}
