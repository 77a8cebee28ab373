/*
 * Lists the native actions a JS bridge object forwards to the view hosting the page: confirming
 * the page script works, closing, reopening, running script, revealing the page and handing a
 * callback result back to the page.
 */
package com.garvobex.onesdk.yd.account.webview.listener;

import com.garvobex.onesdk.yd.account.webview.entity.JsClientCallbackResult;

public interface JsBtObjectListener {
    /**
     * 游客升级
     */
    @Deprecated
    void onGuestUpgradeAccount(String loginCallback);
    /*
     * 页面加载后回调 用来判断页面是否正常。
     */
    void jsCall();
    /*
     * 请求关闭WebView的指令。
     */
    void close();
    /*
     * 请求重启WebView的指令。
     */
    void reopen();
    /*
     * 实名认证登录接口
     */
    @Deprecated
    void onRealNameAuthentication(String loginCallback);
    /*
    * 调用执行Url的指令。
    * */
    void runJavascript(String url);
    /*
    * 显示网页的指令。
    * */
    void showWebPage();

    /*
    * 响应客户端回调。
    * */
    void jsClientCallback(JsClientCallbackResult clientCallbackResult);
}
