/*
 * Generic over the parsed response type T, which is handed to onResponse.
 */
package com.garvobex.onesdk.common.sdkInterface;

/**
 * 网络请求结果回调，由 OkHttpUtil 在主线程调用
 */
public interface OkHttpCallBack<T> {

    void onResponse(T data);

    void onFailure(int failCode, String failMsg);
}
