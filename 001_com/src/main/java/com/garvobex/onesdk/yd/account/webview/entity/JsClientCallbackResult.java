package com.garvobex.onesdk.yd.account.webview.entity;

import java.util.Map;

/**
 * js 返回给SDK 的对象实体
 *
 */
public class JsClientCallbackResult {
    public String functionName; // 方法名字
    public int callbackIndex; // 回调id
    public Map<String, String> data; // 参数
}
