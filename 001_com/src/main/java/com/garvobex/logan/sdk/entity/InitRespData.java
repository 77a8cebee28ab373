/*
 * Init-config reply: a numeric code, a message and the result payload that carries the upload
 * interval.
 */
package com.garvobex.logan.sdk.entity;

import com.jszc.sdk.entity.CustomSerializable;

public class InitRespData implements CustomSerializable {

    public int code;
    public String message;
    public InitRespResultData data;
}
