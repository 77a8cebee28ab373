package com.jalsania.yunwei.netkite.http;

import com.jalsania.yunwei.netkite.util.NetkiteLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Body helpers of the monitor upload: the request body is the gzip of the UTF-8 JSON text
 * (sent with Content-Encoding: gzip), the answer is read back as text.
 */
public class HttpDataUtil {

    /**
     * Null for null input or when compressing fails.
     */
    public static byte[] getGzipData(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (GZIPOutputStream gos = new GZIPOutputStream(baos)) {
            gos.write(text.getBytes(StandardCharsets.UTF_8));
            gos.finish();
        } catch (IOException e) {
            NetkiteLog.e("gzip data failed: " + e.getMessage());
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * Reads the stream as UTF-8 text, joining lines without separators, and closes it. On a read
     * error the text read so far is returned.
     */
    public static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            NetkiteLog.e("read stream failed: " + e.getMessage());
        }
        return sb.toString();
    }
}
