package com.jalsania.sdk.common.utils.webview;

public class Constant {

    /** Tag Name for WebView */
    public static final String TAG = "btCommonWebView";
}
