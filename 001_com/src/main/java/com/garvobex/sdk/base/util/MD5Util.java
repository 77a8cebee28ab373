/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex.
 */
package com.garvobex.sdk.base.util;

import java.security.MessageDigest;

/**
 * MD5计算相关功能工具类
 */

public class MD5Util {
    /**
     * Returns 32 hex characters, or an empty string after a logged warning if hashing fails, a
     * null input included.
     */
    public static String getMD5(String str) {
        String return_str = "";
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] md5Byte = instance.digest(str.getBytes("UTF-8"));
            return_str = bytesToHex(md5Byte);
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("MD5计算异常", e);
        }
        return return_str;
    }

    /**
     * 二进制转十六进制
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (byte aByte : bytes) {
            digital = aByte;

            // Bytes are signed, so -1 becomes 255 here and prints as "ff".
            if (digital < 0) {
                digital += 256;
            }
            // Pads single-digit values, so 10 becomes "0a" and each byte yields exactly two
            // characters.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
}
