/* Stand-in for the TapTap SDK: the failure handed to TapTapCallback.onFail. */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    private final int code;

    public TapTapException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
