package com.garvobex.onesdk.common.entity.webview;

/**
 * SDK回调给H5的数据，Gson序列化为 {"name":..., "data":...}
 * @param <T> data类型
 */
public class SDKCallJsData<T> {

    private String name;
    private T data;

    public SDKCallJsData(String name, T data) {
        this.name = name;
        this.data = data;
    }
}
