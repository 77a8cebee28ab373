/*
 * Applies a fixed set of WebView settings in one call and keeps the settings object for later
 * retrieval. toSetting reads the WebView's WebSettings and enables JavaScript, DOM and database
 * storage, file and content access, and automatic image loading. It also turns off zoom, wide
 * viewport and password saving, adjusts mixed-content and file-URL rules by API level, and appends
 * a marker to the user agent. getWebSettings returns whatever toSetting last stored, so toSetting
 * must be called first.
 */
package com.jalsania.sdk.common.utils.webview_v2.setting;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 默认的BridgeWebSettings，包含对普通WebSetting的一些设置
 * 其他WebView可以使用此settings，也可以继承此settings以添加或修改自定义设置
 * 使用时调用setting.toSetting(WebView webView)
 * @param <T> WebSettings
 */
public class DefaultBridgeWebSettings<T extends WebSettings> implements BridgeWebSettings<T> {

    /**
     * 在UA中传递给H5让H5进行处理
     */
    public static final String DEFAULT_USER_AGENT = " BInnerWebView-Android";

    /**
     * Volatile, so a value stored by toSetting on one thread is visible to getWebSettings on
     * another; null until toSetting runs.
     */
    private volatile WebSettings mSettings;
    /**
     * 创建一个默认的Setting类
     * @return 默认的Setting类
     */
    public static DefaultBridgeWebSettings create() {
        // Returns a raw-typed instance, so callers get no type checking on the WebSettings
        // parameter.
        return new DefaultBridgeWebSettings();
    }

    @Override
    public BridgeWebSettings toSetting(WebView webView) {
        mSettings = webView.getSettings();
        // 启用或禁用在WebView里DOM存储APIs
        mSettings.setDomStorageEnabled(true);
        // 启用或禁止WebView里内容提供者访问
        mSettings.setAllowContentAccess(true);
        // 启用或禁止WebView对本地文件的访问
        mSettings.setAllowFileAccess(true);
        // 设置WebView对于编码的默认值，使用UTF-8
        mSettings.setDefaultTextEncodingName("UTF-8");
        // 启用或禁用WebView里JavaScript的运行
        mSettings.setJavaScriptEnabled(true);
        // 所有WebView里JavaScript窗口可被自动启动
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 用于控制WebView从网络上加载图片资源
        mSettings.setBlockNetworkImage(false);
        // 是否用WebView加载的图片自动
        mSettings.setLoadsImagesAutomatically(true);
        // 媒体播放无需用户手势即可开始
        mSettings.setMediaPlaybackRequiresUserGesture(false);
        // 设置混合内容模式，此方法控制混合安全的WebView是否受限内容加载HTTPS和不安全的内容
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only from API 21; compatibility mode allows some
            // insecure content inside secure pages instead of blocking all of it.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 禁止file URL中的JavaScript访问其他file URL的内容
        if (Build.VERSION.SDK_INT >= 16) {
            // Both file-URL restrictions exist from API 16; below that level they are left at the
            // platform default.
            mSettings.setAllowFileAccessFromFileURLs(false);
            // 禁止file URL中的JavaScript访问任何来源的内容
            mSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // 禁用保存密码
        mSettings.setSavePassword(false);
        // 设置WebView在requestFocus时是否获取焦点
        mSettings.setNeedInitialFocus(true);
        // 在数据库存储API启用或禁用
        mSettings.setDatabaseEnabled(true);
        // 设置WebView使用的布局方法
        // 如果是真的画面适应所有宽屏的内容
        // 如果使用此设置是错误的,这个WebView会占用整个屏幕的宽度,
        // 只能向上和向下滚动.如果使用它,在这个WebView中的页面将无法选择宽屏的特征,这将再次强调这个问题
        mSettings.setUseWideViewPort(false);
        // 设置WebView的加载的布局模式
        // 如果想WebView中的内容适合屏幕,设置为true.否则设置为false
        mSettings.setLoadWithOverviewMode(false);
        // 设置是否使用内置的缩放机制
        mSettings.setBuiltInZoomControls(false);
        // 设置WebView是否支持缩放
        mSettings.setSupportZoom(false);
        // 获取当前的WebView的UA
        String userAgentString = mSettings.getUserAgentString();
        // 为WebView的UA追加特定封尾
        mSettings.setUserAgentString(userAgentString + DEFAULT_USER_AGENT);

        // Returns this same instance, so getWebSettings can be chained directly after it.
        return this;
    }

    @Override
    public T getWebSettings() {
        // Unchecked cast to the type parameter; returns null if toSetting has not been called yet.
        return (T) mSettings;
    }
}
