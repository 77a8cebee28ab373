/*
 * Holds the optional tip carried in a response's data field.
 */
package com.garvobex.onesdk.common.entity.http;

/**
 * 网络响应的data字段的数据结构。
 */
public class BaseHttpRespData {
    public BaseHttpTip tip;
}
