/*
 * Reads the SDK's settings from the host app's string resources, finding each one by resource name
 * at runtime. Every getter turns a missing resource into a default (null, 0 or false) instead of
 * an error. getHttpMonitorUrl joins the base URL and the request path into the upload endpoint. A
 * URL set through setQiniuUrl takes precedence over the resource, and getAppVersion reads the
 * installed package's version name.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

public class QiniuConfig {
    private static final String URL = "qiniu_url";
    private static final String LOG_LEVEL = "qiniu_log_level";
    private static final String LOG_STACK_TRACE = "qiniu_log_stack_trace";
    private static final String LOG_STACK_TRACE_FLAG = "true";
    private static final String LOG_TAG_NAME = "qiniu_log_tag_name";
    /**
     * Second resource name that getLogTagName tries when LOG_TAG_NAME has no resource, so a tag
     * defined under this spelling is still found.
     */
    private static final String LEGACY_LOG_TAG_NAME = "qiuniu_log_tag_name";
    private static final String REQUEST_PATH = "qiniu_request_path";

    /**
     * Process-wide override that stays unset until setQiniuUrl is called; an empty string also
     * counts as unset.
     */
    private static String mQiniuUrl;

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException, which each caller catches to apply its default.
     */
    private static int getStringId(Context context , String paramName) {
        return context.getResources().getIdentifier(paramName, "string", context.getPackageName());
    }


    public static void setQiniuUrl(String qiniuUrl) {
        mQiniuUrl = qiniuUrl;
    }

    public static String getQiniuUrl(Context context) {
        // A non-empty override wins; null or "" falls through to the resource lookup.
        if(!TextUtils.isEmpty(mQiniuUrl)) {
            return mQiniuUrl;
        }
        String url = null;
        try {
            url = context.getResources().getString(getStringId(context, URL));
        } catch (Resources.NotFoundException e) {
            // not configured, fall back to null
        }
        return url;
    }

    public static String getQiniuRequestPath(Context context) {
        String url = null;
        try {
            url = context.getResources().getString(getStringId(context, REQUEST_PATH));
        } catch (Resources.NotFoundException e) {
            // not configured, fall back to null
        }
        return url;
    }
    
    public static String getLogTagName(Context context) {
        String tag = null;
        try {
            tag = context.getResources().getString(getStringId(context , LOG_TAG_NAME));
        } catch (Resources.NotFoundException e) {
            try {
                tag = context.getResources().getString(getStringId(context , LEGACY_LOG_TAG_NAME));
            } catch (Resources.NotFoundException e2) {
                // not configured, fall back to null
            }
        }
        return tag;
    }

    public static String getHttpMonitorUrl(Context context) {
        // If either part is not configured, an empty string is returned.
        String url = getQiniuUrl(context);
        String path = getQiniuRequestPath(context);
        if (url == null || path == null) {
            return "";
        }
        // The two parts are joined as plain text with no separator, so a base of "a" and a path of
        // "/b" give "a/b"; the slash has to be in one of the two resources.
        return url + path;
    }
    
    public static int getLogLevel(Context context) {
        int logLevel = 0;
        try {
            // The resource text must be an integer string; when the resource is absent the level
            // stays 0.
            logLevel = Integer.parseInt(context.getResources().getString(getStringId(context , LOG_LEVEL)));
        } catch (Resources.NotFoundException e) {
            // not configured, fall back to 0
        }
        return logLevel;
    }

    public static boolean getLogStackTrace(Context context) {
        String isLogStackTrace = null;
        try {
            isLogStackTrace = context.getResources().getString(getStringId(context , LOG_STACK_TRACE));
        } catch (Resources.NotFoundException e) {
            // not configured, treated as false
        }
        // Only the exact, case-sensitive text "true" enables stack traces; "TRUE" or a missing
        // resource gives false.
        return LOG_STACK_TRACE_FLAG.equals(isLogStackTrace);
    }

    public static String getAppVersion(Context context) {
        // Returned unchanged when the package lookup fails.
        String appVersion = "unknownVersion";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

}
