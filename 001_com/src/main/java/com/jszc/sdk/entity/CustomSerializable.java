package com.jszc.sdk.entity;

/**
 * Marker for the SDK's data classes (request and response bodies).
 */
public interface CustomSerializable {
}
