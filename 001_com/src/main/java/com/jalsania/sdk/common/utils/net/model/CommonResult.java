/*
 * Extends Result with a request identifier that has a getter but no setter here, and prints it
 * together with the inherited code, message and data.
 */
package com.jalsania.sdk.common.utils.net.model;

public class CommonResult<T> extends Result<T> {
    protected String requestId;

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "CommonResult{" +
                "requestId='" + requestId + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
