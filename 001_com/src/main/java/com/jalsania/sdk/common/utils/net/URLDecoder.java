/*
 * Percent-decodes URL strings and byte arrays. Every string overload ends in decode(String,
 * Charset, boolean), which turns the string into bytes with the charset, runs the byte decoder,
 * and rebuilds a string with that same charset. The default charset is UTF-8, and only the path
 * variant leaves '+' as it is.
 */
package com.jalsania.sdk.common.utils.net;

import com.jalsania.sdk.common.utils.StrUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * URL解码类<br>
 *
 */
public class URLDecoder implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 默认编码 */
    private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    private static final byte ESCAPE_CHAR = (byte)37;

    /**
     * 将路径元素（包括文件名）使用URL解码，不将 “+” 转换为空格<br>
     *
     * @param path 被解码的路径元素
     * @param charset 编码
     * @return 解码后的路径元素
     */
    public static String decodeForPath(String path, Charset charset) {
        // Path elements keep '+' literally, so "a+b.txt" stays "a+b.txt".
        return decode(path, charset, false);
    }

    /**
     * 对URL进行解码<br>
     *
     * @param url URL，已经编码过的URL
     * @return 解码后的URL
     */
    public static String decode(String url) {
        return decode(url, DEFAULT_CHARSET);
    }

    /**
     * 对URL进行解码<br>
     *
     * @param url URL，已经编码过的URL
     * @param charset 编码
     * @return 解码后的URL
     */
    public static String decode(String url, Charset charset) {
        return decode(url, charset, true);
    }

    /**
     * 对URL进行解码<br>
     *
     * @param url URL，已经编码过的URL
     * @param isPlusToSpace 是否将 “+” 转换为空格（application/x-www-form-urlencoded）
     * @return 解码后的URL
     */
    public static String decode(String url, boolean isPlusToSpace) {
        return decode(url, DEFAULT_CHARSET, isPlusToSpace);
    }

    /**
     * 对URL进行解码<br>
     *
     * @param url URL，已经编码过的URL
     * @param charset 编码
     * @param isPlusToSpace 是否将 “+” 转换为空格（application/x-www-form-urlencoded）
     * @return 解码后的URL
     */
    public static String decode(String url, Charset charset, boolean isPlusToSpace) {
        // A null charset returns url untouched. Decoding at byte level first lets a character
        // spread over several escapes be rebuilt whole.
        return charset == null ? url : StrUtils.str(decode(StrUtils.bytes(url, charset), isPlusToSpace), charset);
    }

    public static byte[] decode(byte[] bytes) {
        return decode(bytes, true);
    }

    /**
     * Null yields null. With plus-to-space on, "a%2Bb+c" decodes to "a+b c": the escape gives u=2
     * and l=11, and (2<<4)+11=43 is the '+' byte.
     */
    public static byte[] decode(byte[] bytes, boolean isPlusToSpace) {
        if (bytes == null) {
            return null;
        } else {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length * 3);
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                if (b == 43) {
                    if (isPlusToSpace) {
                        b = 32;
                    }

                    buffer.write(b);
                } else if (b == 37) {
                    // "%"后跟两位十六进制数字时解码，否则原样写出
                    if (i + 1 < bytes.length) {
                        int u = Character.digit(bytes[i + 1], 16);
                        // Both digits must exist and be hex. Non-ASCII bytes are negative here, so
                        // Character.digit rejects them.
                        if (u >= 0 && i + 2 < bytes.length) {
                            int l = Character.digit(bytes[i + 2], 16);
                            if (l >= 0) {
                                buffer.write((char) ((u << 4) + l));
                                // Skips the two digits just consumed.
                                i += 2;
                                continue;
                            }
                        }
                    }
                    // A trailing "%", or one without two hex digits after it such as "%G1", is
                    // kept as a literal '%'.
                    buffer.write(b);
                } else {
                    buffer.write(b);
                }
            }

            return buffer.toByteArray();
        }
    }
}
