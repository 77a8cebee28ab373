/*
 * Converts request JSON to bytes and response streams back to JSON in one of two modes, chosen by
 * EncodeUtil's code flag. When the flag is set, both directions use plain text. Otherwise outgoing
 * UTF-8 bytes go through CodecUtil.swapEach2Bytes and then GZIP, and incoming streams go through
 * CodecUtil.decodeWithUnCompress. The same flag makes HostUtil add "?debug" to URLs.
 */
package com.garvobex.onesdk.common.utils;

import android.text.TextUtils;

import com.garvobex.sdk.base.util.CodecUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpDataUtil {

    /**
     * 主要处理http访问的数据
     */
    public static byte[] getDataBytes(String jsonStr) {
        // A null or empty string gives null, and so does any IOException while encoding.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            if (EncodeUtil.getInstance().isCodeFlag()) {
                return jsonStr.getBytes("utf-8");
            } else {
                byte[] dataBytes = jsonStr.getBytes("utf-8");
                // The array given to swapEach2Bytes is the one compressed next, so its transform
                // applies to the raw UTF-8 bytes before GZIP.
                CodecUtil.swapEach2Bytes(dataBytes);
                return compress(dataBytes);
            }
        } catch (IOException e) {
            LogUtil.w("数据加密压缩异常", e);
        }
        return null;
    }


    /**
     * A null stream gives null. The stream is closed in both modes, since convertStreamToString
     * also closes it.
     */
    public static String readJsonData(InputStream is) {
        if (is == null) {
            return null;
        }

        if (EncodeUtil.getInstance().isCodeFlag()) {
            return HttpDataUtil.convertStreamToString(is);
        }

        String jsonString = null;
        try {
            jsonString = CodecUtil.decodeWithUnCompress(is);
        } catch (IOException e) {
            LogUtil.w("数据解压解密异常", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.w("关闭流异常", e);
            }
        }

        // In the encoded mode, an empty result becomes null, so callers see null both for a
        // failure and for an empty body; in plain mode an empty body comes back as "".
        if (jsonString == null || jsonString.length() <= 0) {
            return null;
        }
        return jsonString;
    }


    /**
     * 压缩
     */
    private static byte[] compress(byte[] data) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩
        HttpDataUtil.compress(bais, baos);
        // compress(bais, baos) has already finished and closed the GZIP stream, so the trailer is
        // written before the bytes are taken.
        byte[] output = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();
        return output;
    }

    private static void compress(InputStream is, OutputStream os) throws IOException {
        // Closing gos also closes os, which here is the ByteArrayOutputStream read afterwards by
        // toByteArray.
        GZIPOutputStream gos = new GZIPOutputStream(os);
        byte[] buf = new byte[1024];
        int count = 0;
        while ((count = is.read(buf, 0, buf.length)) != -1) {
            gos.write(buf, 0, count);
        }

        gos.finish();
        gos.close();
    }

    // 将 GZIPInputStream转化为byte[]
    private static byte[] unzip(InputStream in) {
        if(in == null)
            return null;
        // 读取字节码
        try {
            // Any IOException, including one from a non-GZIP header, is logged and null is
            // returned.
            GZIPInputStream gis = new GZIPInputStream(in);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = gis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            gis.close();
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            LogUtil.w("数据解压异常", e);
        }
        return null;
    }


    public static String convertStreamToString(InputStream is) {
        // readLine drops line breaks, so multi-line input is joined without separators;
        // InputStreamReader uses the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            LogUtil.w("读取流异常", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.w("关闭流异常", e);
            }
        }
        return sb.toString();
    }
}
