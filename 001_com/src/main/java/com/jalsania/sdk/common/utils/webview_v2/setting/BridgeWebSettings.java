package com.jalsania.sdk.common.utils.webview_v2.setting;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebSetting接口
 * @param <T>
 */
public interface BridgeWebSettings<T extends WebSettings> {

    /**
     * 将当前设置应用到WebSetting
     * setting
     */
    BridgeWebSettings<T> toSetting(WebView webView);

    /**
     * 获取WebSetting
     * @return WebSetting
     */
    T getWebSettings();

}
