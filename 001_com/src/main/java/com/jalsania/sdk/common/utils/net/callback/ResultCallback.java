package com.jalsania.sdk.common.utils.net.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * json结果解析回调<br>
 * <p>
 * 实现解析的核心功能，并回调解析结果
 *
 * @param <T> 返回的数据类型
 */
public abstract class ResultCallback<T> {

    /**
     * 请求成功后的回调函数
     *
     * @param response 相应的响应体
     **/
    public abstract void onResponse(T response);

    /**
     * request失败回调函数
     *
     * @param request 请求体
     * @param e       异常信息
     **/
    public abstract void onError(Request request, Exception e);

    /**
     * 解析响应体
     *
     * @param response 相应的响应体
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;
}
