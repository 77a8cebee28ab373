/*
 * Negative error codes -100 to -102 for normal, repeated and data errors.
 */
package com.garvobex.onesdk.common.constants;

public class ErrorCode {
    public static final int ERROR_CODE_NORMAL = -100;
    public static final int ERROR_CODE_REPEATEDLY = -101;
    public static final int ERROR_CODE_DATA = -102;


}
