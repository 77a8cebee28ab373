/*
 * Swapping pairs is its own inverse, so one routine both encodes and decodes. The two decoders
 * differ only in the outer layer they strip first, gzip or Base64, before they swap the bytes back
 * and read the result as UTF-8.
 */
package com.garvobex.sdk.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * 接口数据的编解码：请求体为 UTF-8 字节两两交换后 gzip（见 HttpDataUtil.getDataBytes），
 * 响应体按相反顺序还原
 */
public class CodecUtil {

    /**
     * 原地交换每一对相邻字节（0 与 1、2 与 3 …），奇数长度时最后一个字节不动。
     * 再调用一次即还原。
     */
    public static void swapEach2Bytes(byte[] data) {
        if (data == null) {
            return;
        }
        // For example, {a,b,c} becomes {b,a,c}. The i + 1 < length test stops before a lone last
        // byte; empty input does nothing.
        for (int i = 0; i + 1 < data.length; i += 2) {
            byte temp = data[i];
            data[i] = data[i + 1];
            data[i + 1] = temp;
        }
    }

    /**
     * gunzip，交换回每对字节，按 UTF-8 转为字符串。不关闭输入流。
     */
    public static String decodeWithUnCompress(InputStream is) throws IOException {
        // Input that is not gzip fails here with an IOException before anything is read.
        GZIPInputStream gis = new GZIPInputStream(is);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = gis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        // Swap the whole array before decoding UTF-8, because a multi-byte character can cross a
        // swapped pair.
        swapEach2Bytes(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 服务端下发的编码字段（如一键登录的 oneKeyAuth）：Base64 解码，交换回每对字节，按 UTF-8 转为字符串。
     */
    public static String decodeString(String encoded) {
        // Invalid Base64 throws IllegalArgumentException, and null input throws
        // NullPointerException.
        byte[] data = Base64.getDecoder().decode(encoded);
        swapEach2Bytes(data);
        return new String(data, StandardCharsets.UTF_8);
    }
}
