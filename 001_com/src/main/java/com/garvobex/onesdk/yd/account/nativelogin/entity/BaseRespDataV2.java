package com.garvobex.onesdk.yd.account.nativelogin.entity;

import com.jalsania.sdk.common.utils.net.model.Result;

/**
 * V2 接口响应：code 为 0 表示成功，message 为说明，data 为数据（与 Result 同形）
 */
public class BaseRespDataV2<T> extends Result<T> {
}
