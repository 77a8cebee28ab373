/*
 * Holds the string constants shared by the web view bridge: a log tag, the bridge name, a script
 * template, the message keys, the global and sub-event target names, the four action kinds and URL
 * scheme prefixes.
 */
package com.jalsania.sdk.common.utils.webview_v2.agreement;

public class WebViewV2Constant {

    public static final String TAG = "btCommonWebView-v2";
    public static final String JS_CALL_JAVA_NAME = "nativeBridge";
    /**
     * format(JS_TEMPLATE, "cb", "x") gives javascript:cb('x').
     */
    public static final String JS_TEMPLATE = "javascript:%1$s('%2$s')";

    /**
     * Message keys all begin with an underscore and name the target, the callback and the action.
     */
    public static final String KEY_TARGET = "_target";
    public static final String KEY_CB = "_cb";
    public static final String KEY_ACTION = "_action";

    //全局事件
    public static final String TARGET_GET_VERSION = "getVersion";
    public static final String TARGET_TOAST= "toast";
    public static final String TARGET_OPEN_LINK = "openLink";
    //全局事件，完，

    //子事件
    public static final String TARGET_PAGE = "page";
    public static final String TARGET_BACK = "back";
    public static final String TARGET_CLOSE = "close";
    //子事件，完。

    public static final String ACTION_GET = "get";
    public static final String ACTION_POST = "post";
    public static final String ACTION_GO = "go";
    public static final String ACTION_CALL = "call";

    /**
     * Each prefix includes the "://" separator.
     */
    public static final String HTTP_SCHEME = "http://";
    public static final String HTTPS_SCHEME = "https://";
    public static final String INTENT_SCHEME = "intent://";
}
