/*
 * Turns string parameters from the native bridge into the three network-monitoring records and
 * hands each one to the QiniuHttpmonitors instance for the current activity. Each track method
 * parses its parameter with NativeManager.convertToJsonMap and copies named entries onto a new
 * data object. Numeric fields are read through String.valueOf and Long.parseLong, and text fields
 * are read by casting to String.
 */
package com.jalsania.netkitWrap;

import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;

import java.util.Map;

public class NetkitWrap {

    private static final String TAG = "NetkitWrap";

    public static void trackSocketData(String socketDataStr) {
        Log.d(TAG, "trackSocketData : param = " + socketDataStr);
        Map<String, Object> socketDataMap = NativeManager.convertToJsonMap(socketDataStr);
        QiniuSocketData qiniuSocketData = new QiniuSocketData();
        // String.valueOf lets the value arrive as any number type or as text, such as 1700 or
        // "1700". A missing key becomes "null" and a fractional value such as 12.5 becomes "12.5";
        // both make parseLong throw NumberFormatException.
        qiniuSocketData.setStart_timestamp(Long.parseLong(String.valueOf(socketDataMap.get("start_timestamp"))));
        qiniuSocketData.setSpend_time(Long.parseLong(String.valueOf(socketDataMap.get("spend_time"))));
        qiniuSocketData.setData_length(Long.parseLong(String.valueOf(socketDataMap.get("data_length"))));
        // Missing text keys are set as null, but a non-String value makes the cast throw.
        qiniuSocketData.setHost_ip((String) socketDataMap.get("host_ip"));
        qiniuSocketData.setGameId((String) socketDataMap.get("gameId"));
        qiniuSocketData.setEventId((String) socketDataMap.get("eventId"));
        qiniuSocketData.setEventName((String) socketDataMap.get("eventName"));
        qiniuSocketData.setUserId((String) socketDataMap.get("userId"));
        // The instance is looked up with NativeManager.getActivity() on every call.
        QiniuHttpmonitors.getInstance(NativeManager.getActivity()).trackSocketData(qiniuSocketData);
    }

    public static void trackPatchData(String patchDataStr) {
        Log.d(TAG, "trackPatchData : param = " + patchDataStr);
        Map<String, Object> patchDataMap = NativeManager.convertToJsonMap(patchDataStr);
        QiniuPatchData qiniuPatchData = new QiniuPatchData();
        // Uses the same numeric parsing as trackSocketData, and fails the same way on missing or
        // fractional values.
        qiniuPatchData.setStart_timestamp(Long.parseLong(String.valueOf(patchDataMap.get("start_timestamp"))));
        qiniuPatchData.setSpend_time(Long.parseLong(String.valueOf(patchDataMap.get("spend_time"))));
        qiniuPatchData.setData_length(Long.parseLong(String.valueOf(patchDataMap.get("data_length"))));
        // Patch records carry a url where socket records carry host_ip and userId.
        qiniuPatchData.setUrl((String) patchDataMap.get("url"));
        qiniuPatchData.setGameId((String) patchDataMap.get("gameId"));
        qiniuPatchData.setEventId((String) patchDataMap.get("eventId"));
        qiniuPatchData.setEventName((String) patchDataMap.get("eventName"));
        QiniuHttpmonitors.getInstance(NativeManager.getActivity()).trackPatchData(qiniuPatchData);
    }

    public static void trackHttpData(String httpDataStr) {
        Log.d(TAG, "trackHttpData : param = " + httpDataStr);
        Map<String, Object> httpDataMap = NativeManager.convertToJsonMap(httpDataStr);
        QiniuHttpData qiniuHttpData = new QiniuHttpData();
        // HTTP records use camelCase setters and have no data_length field, though the input keys
        // are still snake_case.
        qiniuHttpData.setStartTimestamp(Long.parseLong(String.valueOf(httpDataMap.get("start_timestamp"))));
        qiniuHttpData.setSpendTime(Long.parseLong(String.valueOf(httpDataMap.get("spend_time"))));
        qiniuHttpData.setGameId((String) httpDataMap.get("gameId"));
        qiniuHttpData.setEventId((String) httpDataMap.get("eventId"));
        qiniuHttpData.setEventName((String) httpDataMap.get("eventName"));
        QiniuHttpmonitors.getInstance(NativeManager.getActivity()).trackHttpData(qiniuHttpData);
    }
}
