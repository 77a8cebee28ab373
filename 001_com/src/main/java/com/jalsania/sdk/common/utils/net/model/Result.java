package com.jalsania.sdk.common.utils.net.model;

/**
 * Common shape of a server reply, filled by Gson: a status code, a message and the payload.
 *
 * @param <T> type of the payload
 */
public class Result<T> {
    protected int code;
    protected String message;
    protected T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
