package com.jszc.sdk.entity;

/**
 * Marker for the classes handed to a WebView as JavaScript interfaces.
 */
public interface CustomJsInterface {
}
