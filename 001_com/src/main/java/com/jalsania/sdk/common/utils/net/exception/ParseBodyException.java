/*
 * Checked exception, message only, thrown when a response body reads as null.
 */
package com.jalsania.sdk.common.utils.net.exception;

public class ParseBodyException extends Exception {
    public ParseBodyException(String msg) {
        super(msg);
    }
}
