package com.m3839.sdk.common.bean;

/**
 * Error shown in the network-bad dialog.
 */
public final class ErrorBean {
    /**
     * Status code of a missing network.
     */
    public static final int CODE_NO_NETWORK = -1;

    private final int statusCode;

    private ErrorBean(int statusCode) {
        this.statusCode = statusCode;
    }

    public static ErrorBean get() {
        return new ErrorBean(CODE_NO_NETWORK);
    }

    public static ErrorBean get(int code) {
        return new ErrorBean(code);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
