package com.garvobex.onesdk.common.entity.webview;

/**
 * 原生回调给 H5 页面的数据，以 json 形式传入页面
 */
public class SDKCallJsData<T> {

    public String type;
    public T data;

    public SDKCallJsData(String type, T data) {
        this.type = type;
        this.data = data;
    }
}
