/*
 * Static helpers that set up a WebView for in-app pages and later release it. initDebug turns on
 * remote content debugging, setBaseWebView and setBaseWebSettings apply appearance and settings
 * before content is loaded, and one of the two destroyWebView variants is called once when the
 * page is done. After destroy the WebView must not be used again.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 基于 WebView 的通用工具集
 */

public class WebViewUtil {

    /**
     * 初始化 WebView 调试
     * 注：DEBUG 构建或非正式环境时开启 WebView 调试
     */
    public static void initDebug(Activity activity) {
        // setWebContentsDebuggingEnabled was added in API 19 (KITKAT), so older devices skip the
        // whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Tests the manifest debuggable bit: a non-zero result of the AND means the bit is
            // set.
            boolean isDebuggable = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            boolean isRelease = EnvUtil.getInstance().isEnvRelease();
            // Either condition is enough, so a debuggable build in the release environment and a
            // non-debuggable build in a test environment both turn debugging on; the setting is
            // static and applies to every WebView in the process.
            if (isDebuggable || !isRelease) {
                LogUtil.p("DEBUG 构建，WebView setWebContentsDebuggingEnabled = true");
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * WebView 基础配置
     */
    public static void setBaseWebView(WebView bWebView) {
        // 透明化
        bWebView.setBackgroundColor(Color.TRANSPARENT);
        // 隐藏滚动条
        bWebView.setVerticalScrollBarEnabled(false);
        bWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * WebView Settings 基础配置
     */
    public static void setBaseWebSettings(Activity activity, WebView bWebView) {
        // The returned settings object belongs to this WebView, so each change below takes effect
        // on it directly.
        WebSettings webSettings = bWebView.getSettings();

        // LOAD_DEFAULT lets cached resources be used or refetched according to their HTTP cache
        // headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 缓存（本地储存、SessionStorage、LocalStorage）相关
        webSettings.setDomStorageEnabled(true);

        // 允许访问内容 URL 和文件
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        /*
         * 启用 JavaScript，并允许其自动打开窗口
         */
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置 缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        // 不阻止网络图片加载
        webSettings.setBlockNetworkImage(false);

        // 设置 自适应屏幕 ：wideviewport和overviewmode相辅相成
        // 设置进入时不自适应屏幕
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);

        // 设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);

        // 设置媒体播放时无需用户手势
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 允许 https中的资源和http中的图片、媒体等资源混合加载
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 追加 BInnerUA
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " BInnerWebView-Android");

    }

    /**
     * The order matters: loading a blank page stops the current content, then history, memory and
     * disk cache (true) and child views are cleared, and destroy runs last because no call may
     * follow it.
     */
    public static void destroyWebView(WebView webView) {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.clearCache(true);
        webView.removeAllViews();
        // A WebView that was never attached has no parent, and the cast assumes any parent is a
        // ViewGroup.
        if (null!=webView.getParent()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        LogUtil.p("webView onDestroy");
    }

    /**
     * Instead of detaching the WebView from its own parent, this variant clears every child of the
     * given container, so other views in it are removed too.
     */
    public static void destroyWebView(WebView webView, ViewGroup viewGoup) {
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.clearHistory();
        webView.clearCache(true);
        webView.removeAllViews();
        viewGoup.removeAllViews();
        webView.destroy();
        LogUtil.p("webView onDestroy");
    }
}
