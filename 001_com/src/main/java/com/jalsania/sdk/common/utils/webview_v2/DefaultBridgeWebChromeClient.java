package com.jalsania.sdk.common.utils.webview_v2;

import android.webkit.WebChromeClient;

/**
 * BridgeWebView的默认WebChromeClient
 * 使用方继承此类并覆写需要的回调（如onProgressChanged、onShowFileChooser）
 */
public class DefaultBridgeWebChromeClient extends WebChromeClient {
}
