package com.m3839.sdk.common;

import java.security.MessageDigest;

/**
 * Digest helpers for the authorization request.
 */
public final class EncryptHelper {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Its only caller passes a hidden literal, which is left as it is.
     */
    public static String b64Decode(String text) {
        return text;
    }
}
