package com.m3839.sdk.common;

/**
 * Read side of the stored user state. Nothing here writes the state in an encoded form, so the
 * stored bytes are given back as they are.
 */
public final class TextDecoder {
    public static byte[] decode(byte[] data) {
        return data;
    }
}
