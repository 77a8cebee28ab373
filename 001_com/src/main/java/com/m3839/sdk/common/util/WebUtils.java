/*
 * Prepares a WebView for the SDK's H5 pages and wipes what a WebView has stored; the settings
 * change only the WebView passed in.
 */
package com.m3839.sdk.common.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebUtils {
    /**
     * The H5 pages use JavaScript (the HykbJsInterface bridge) and DOM storage.
     */
    public static void setWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public static void clearDataAndCache(WebView webView) {
        if (webView == null) {
            return;
        }
        // Passing true deletes the disk cache as well as the memory cache; a null WebView was
        // ignored above.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }
}
