/*
 * Path suffixes that are appended to the tracking base URL for the server-time request and the
 * data upload.
 */
package com.garvobex.onesdk.track.task;

public class DataTrackRequestName {
    public static final String SA_GET_SERVER_TIME = "/getServerTime/java";//获取服务器时间
    public static final String SA_DATA_TRACK = "/pushData/mobile";//数据打点
}
