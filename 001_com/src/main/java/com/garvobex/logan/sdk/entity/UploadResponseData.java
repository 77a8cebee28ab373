/*
 * Upload reply body; a code of 200 marks success.
 */
package com.garvobex.logan.sdk.entity;

import com.jszc.sdk.entity.CustomSerializable;

/**
 * 上传日志接口返回的数据
 */
public class UploadResponseData implements CustomSerializable {

    public int code;
    public String msg;
    public String showMsg;
    public String data;
}
