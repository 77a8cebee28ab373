package com.jalsania.sdk.common.utils;

import java.nio.charset.Charset;

public class StrUtils {

    /**
     * @return the text of the bytes, or null for null bytes; a null charset means the platform default
     */
    public static String str(byte[] data, Charset charset) {
        if (data == null) {
            return null;
        }
        return charset == null ? new String(data) : new String(data, charset);
    }

    /**
     * @return the encoded bytes, or null for null text; a null charset means the platform default
     */
    public static byte[] bytes(String str, Charset charset) {
        if (str == null) {
            return null;
        }
        return charset == null ? str.getBytes() : str.getBytes(charset);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
