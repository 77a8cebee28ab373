/*
 * Shared constants for the logging SDK: log file name, retention and upload limits, server base
 * URLs and paths, language tags, log type codes, server reply codes and preference keys. The
 * upload code takes its base URLs, timeout, Accept-Language fallback and the success code 200 from
 * here; that code is matched against the reply body's code field.
 */
package com.garvobex.logan.sdk.constant;

/**
 * 封装的logan 一些固定对外常量
 */
public class BtLoganParam {
    /**
     * 日志文件的名称
     */
    public static final String LOG_FILE_NAME = "BtLoganFile";
    public static final long SDCARD_MIN_SIZE = 20; // 指定剩余空间
    public static final long SAVE_MAX_DAY = 2; // 默认只保存2天
    public static final long SAVE_MAX_SIZE = 15; // 默认最大保存大小
    /**
     * 7000 ms, used as both the connect and the read timeout of the upload POST.
     */
    public static final int TIME_OUT = 1000 * 7; // 日志上传网络请求超时时间
    public static final int RETRY_MAX = 2; // 当上传失败时，最大重试次数

    // url
    public static final String URL_ENV_TEST = "https://btlogan-test.logserver.example";
    /**
     * Which of the two base URLs is used depends on isRelease, and only when no server URL
     * override is set; the upload path is appended to whichever base is picked.
     */
    public static final String URL_ENV_RELEASE = "https://btlogan.logserver.example";
    // 初始化配置url
    public static final String URL_NAME_INIT = "/logan/init/config";
    // 上传日志url
    public static final String URL_NAME_UPLOAD = "/logan/upload.json";

    // 语言
    public static final String LANGUAGE_ZH = "zh-CN";
    public static final String LANGUAGE_ZH_TW = "zh-TW";
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_ES = "es";
    public static final String LANGUAGE_PT = "pt";

    // 前缀
    public static final String PREFIX_GAME_UNITY = "#@#GAME_UNITY#@#";

    // 日志类型
    public static final int TYPE_ERROR = 1020;
    public static final int TYPE_UNITY = 1030;
    public static final int TYPE_VERBOSE = 1010;

    /**
     * logan服务器上传处理成功的 错误码
     */
    public static final int LOGAN_HTTP_SUCCESS = 200;
    /**
     * 服务器一般返回成功的 错误码
     */
    public static final int COMMON_HTTP_SUCCESS = 0;
    /**
     * 请求失败
     */
    public static final int LOGAN_HTTP_ERROR = -1;

    // 存储
    public static final String SP_KEY_LAST_UPLOAD_TIME = "sp_key_last_upload_time";
    public static final String SP_FILE = "bt_logan_sp_file";

    /**
     * 默认的上传时间间隔，为5
     */
    public static final int UPLOAD_TIME_LIMIT = 5;
}
