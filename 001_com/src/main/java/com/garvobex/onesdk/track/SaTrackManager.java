/*
 * Wraps SensorsDataAPI for event tracking. init configures the shared analytics instance with a
 * server URL built from TrackUrlUtil. The instance method saTrackEvent is gated by the
 * bt_upload_data manifest flag, while the static sensorsTrack overloads skip that flag and funnel
 * into doVerify2Track. doVerify2Track normalizes String, Map or JSONObject data, drops events
 * whose keys RegularUtil flags, and sends the rest. Failures are reported through the analytics
 * instance itself, so init must run before any tracking call for events or errors to go out.
 */
package com.garvobex.onesdk.track;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.track.util.RegularUtil;
import com.garvobex.onesdk.track.util.TrackUrlUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sensor.analytics.SensorsDataAPI;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 神策埋点管理类
 */
public class SaTrackManager {

    private static SaTrackManager instance;

    /**
     * Lazily creates the single instance on first call, with no locking.
     */
    public static SaTrackManager getInstance() {
        if (instance == null) {
            instance = new SaTrackManager();
        }
        return instance;
    }

    private SaTrackManager() {
    }


    /**
     * Must run before any tracking call, because both tracking paths read
     * SensorsDataAPI.sharedInstance() and give up when it is null.
     */
    public void init(Context context) {
        initSensorsDataAPI(context);
    }


    private void initSensorsDataAPI(Context context) {
        // Appends the fixed "/pushData/mobile" path to the base URL from TrackUrlUtil; the third
        // argument is passed as an empty string, with debug mode turned off.
        final String saUrl = TrackUrlUtil.getUrl() + "/pushData/mobile";
        SensorsDataAPI.sharedInstance(context,
                saUrl,
                "", SensorsDataAPI.DebugMode.DEBUG_OFF);
        LogUtil.p("SaTrackManager.initSensorsDataAPI url=" + saUrl);
    }

    private boolean isUploadData(){
        // The meta-data defaults to true, so uploads stay enabled when the key is absent from the
        // manifest.
        return ManifestUtil.getBooleanMetaData(ContextBaseUtil.getInstance().getContext(), "bt_upload_data", true);
    }

    public void saTrackEvent(String eventId, boolean isMonth) {
        saTrackEvent(eventId, null, isMonth);
    }
    /**
     * 埋点统计
     *
     * @param eventId 事件id
     * @param data    数据
     * @param isMonth
     */
    public void saTrackEvent(String eventId, Map<String, String> data, boolean isMonth) {
        // The upload flag applies only to this instance method; the static sensorsTrack overloads
        // never check it.
        if (!isUploadData()) {
            return;
        }
        try {
            SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
            if (sa == null) {
                // The exception is thrown into this method's own catch, so it is reported under
                // the tag "<eventId>#saTrackEvent".
                throw new IllegalStateException("SensorsDataAPI not initialized");
            }

            // An empty map is treated the same as null and sent as an event with no properties.
            if (data == null || data.isEmpty()) {
                LogUtil.p("saEvent Id = " + eventId);
                sa.track(eventId, isMonth);
            } else {
                LogUtil.p("saEvent Id = " + eventId + ",data=" + data.toString());
                sa.track(eventId, data, isMonth);
            }
        } catch (Exception e) {
            sendTrackEntryException(eventId, "saTrackEvent", e);
            e.printStackTrace();
        }
    }


    /**
     * sdk统计---不带参数的事件埋点统计方法
     *
     * @param trackEventId 事件id
     */
    public static void sensorsTrack(String trackEventId, boolean isSendCache) {
        // The overloads differ only in static parameter type; doVerify2Track dispatches on the
        // runtime type of the data.
        doVerify2Track(trackEventId, null, isSendCache);
    }

    /**
     * sdk统计---携带参数Map的事件埋点统计方法
     *
     * @param trackEventId 事件id
     * @param data         数据
     */
    public static void sensorsTrack(String trackEventId, Map data, boolean isSendCache) {
        doVerify2Track(trackEventId, data, isSendCache);
    }

    /**
     * sdk统计---携带字符串的json参数的事件埋点统计方法
     *
     * @param trackEventId     事件id
     * @param strjsonTrackData json数据
     */
    public static void sensorsTrack(String trackEventId, String strjsonTrackData, boolean isSendCache) {
        doVerify2Track(trackEventId, strjsonTrackData, isSendCache);
    }

    /**
     * sdk统计---携带Json参数的事件埋点统计方法
     *
     * @param trackEventId 事件id
     * @param jsonObject   json数据
     */
    public static void sensorsTrack(String trackEventId, JSONObject jsonObject, boolean isSendCache) {
        doVerify2Track(trackEventId, jsonObject, isSendCache);
    }

    /**
     * sdk统计---传入的数据可以为字符串、Map、JSONObject等类型，统一到这里做统计验证，防止统计数据的key和神策的默认key重复
     *
     * @param eventId    事件id
     * @param data       String/Map/JSONObject
     */
    private static void doVerify2Track(String eventId, Object data, boolean isSendCache) {
        // An empty id is reported under the key "#doVerify2Track.emptyEventId", because the empty
        // id sits in front of the '#'.
        if (TextUtils.isEmpty(eventId)) {
            LogUtil.e("事件id为空，统计失败");
            sendTrackEntryException(eventId, "doVerify2Track.emptyEventId", new IllegalArgumentException("eventId is empty"));
            return;
        }
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance();
        // When the instance is null, sendTrackEntryException also finds null and reports nothing,
        // so the event is dropped silently apart from the log.
        if (sensorsDataAPI == null) {
            sendTrackEntryException(eventId, "doVerify2Track.apiNull", new IllegalStateException("SensorsDataAPI not initialized"));
            return;
        }
        try {
            if (data == null) {//当data为空时
                LogUtil.p("sensorsTrack Id = " + eventId);
                sensorsDataAPI.track(eventId, isSendCache);
            } else {
                if (data instanceof String) {//当data为字符串格式时
                    String strJson = String.valueOf(data);
                    // An empty string is sent as an event with no properties, the same as null
                    // data.
                    if (TextUtils.isEmpty(strJson)) {
                        LogUtil.p("sensorsTrack Id = " + eventId);
                        sensorsDataAPI.track(eventId, isSendCache);
                    } else {
                        try {
                            // Malformed JSON is caught here, reported under the tag ".jsonParse",
                            // and the event is not sent.
                            JSONObject jsonObject = new JSONObject(strJson);
                            // An event rejected by the key check is only logged; no exception
                            // report is sent.
                            if (isKeyValid(eventId, jsonObject)) {
                                LogUtil.p("sensorsTrack Id = " + eventId + ", data: " + jsonObject.toString());
                                sensorsDataAPI.track(eventId, jsonObject, isSendCache);
                            }
                        } catch (Exception e) {
                            LogUtil.e("字符串格式错误,eventId=" + eventId + ", " + strJson);
                            sendTrackEntryException(eventId, "doVerify2Track.jsonParse", e);

                        }
                    }
                } else if (data instanceof Map) {//当data为Map格式时
                    // The raw cast accepts any key type, and isKeyValid converts each key to a
                    // string before checking it.
                    Map transformedData = (Map) data;
                    if (isKeyValid(eventId, transformedData)) {
                        LogUtil.p("sensorsTrack Id = " + eventId + ", data: " + transformedData.toString());
                        sensorsDataAPI.track(eventId, transformedData, isSendCache);
                    }
                } else if (data instanceof JSONObject) {//当data为json格式时
                    JSONObject jsonObjectData = (JSONObject) data;
                    if (isKeyValid(eventId, jsonObjectData)) {
                        LogUtil.p("sensorsTrack Id = " + eventId + jsonObjectData.toString());
                        sensorsDataAPI.track(eventId, jsonObjectData, isSendCache);
                    }
                } else {
                    LogUtil.p("sensorsTrack Id = " + eventId);
                    sensorsDataAPI.track(eventId, isSendCache);
                }
            }
        } catch (Exception e) {
            sendTrackEntryException(eventId, "doVerify2Track", e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the report key as eventId, '#', then the location tag, for example
     * "500264#doVerify2Track", and swallows any failure so that reporting can never break the
     * caller.
     */
    private static void sendTrackEntryException(String eventId, String where, Throwable error) {
        try {
            SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
            if (sa != null) {
                sa.reportTrackEventException(eventId + "#" + where, error);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 判断eventId和data组成的事件埋点，里面携带的key是否包含了SDK的默认key，保证发送的神策数据的正常性
     *
     * @param eventId    事件id
     * @param dataObject 可能是Json，也可能是Map
     * @return true 合法，false 非法
     */
    private static boolean isKeyValid(String eventId, Object dataObject) {
        // A single flagged key rejects the whole event; the keys after it are not checked.
        if (dataObject instanceof JSONObject) {//json类型
            JSONObject jsonObject = (JSONObject) dataObject;
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (RegularUtil.isContainStr(key)) {
                    LogUtil.p("统计事件key值不合法，统计失败。eventId：" + eventId + "，包含SDK占用key：" + key);
                    return false;
                }
            }
            return true;
        } else if (dataObject instanceof Map) {//Map类型
            Map<?, ?> map = (Map<?, ?>) dataObject;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // String.valueOf turns a null map key into the literal "null" before the check.
                String key = String.valueOf(entry.getKey());
                if (RegularUtil.isContainStr(key)) {
                    LogUtil.p("统计事件key值不合法，统计失败。eventId：" + eventId + "，包含SDK占用key：" + key);
                    return false;
                }
            }
            return true;
        } else {
            // Callers in this class pass only a JSONObject or a Map, so this branch is reached
            // only by other input types.
            LogUtil.p("统计事件key值不合法，格式错误，无法解析字段是否符合发送条件。" + dataObject.toString());
            return false;
        }
    }

}
