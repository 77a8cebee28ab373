/*
 * Minimal HttpURLConnection helpers for the logging SDK. getUrlByEnv picks the base address and
 * prefers the static override set through setServerUrl. doPostRequest sends a whole input stream
 * as a POST body, and doGetRequest reads a text reply. Both requests block the calling thread,
 * report status and body through HttpCallback on that same thread, and read the body only when the
 * status is 200.
 */
package com.garvobex.logan.sdk.task;

import android.text.TextUtils;

import com.garvobex.logan.sdk.constant.BtLoganParam;
import com.garvobex.logan.sdk.util.LogUtil;
import com.openrum.sdk.agent.engine.external.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LoganHttpUtil {

    /**
     * Shared by every caller; null or empty means no override.
     */
    private static String SERVER_URL;

    public static void setServerUrl(String url) {
        SERVER_URL = url;
    }

    /**
     * Example: with no override, an isRelease of null or false returns URL_ENV_TEST. Any non-empty
     * override wins over both environments.
     */
    public static String getUrlByEnv(Boolean isRelease) {
        if (!TextUtils.isEmpty(SERVER_URL)) {
            return SERVER_URL;
        }
        if (isRelease != null && isRelease) {
            return BtLoganParam.URL_ENV_RELEASE;
        }
        return BtLoganParam.URL_ENV_TEST;
    }

    /**
     * code is the HTTP status, or -1 when the request failed; data may be null or empty.
     */
    public interface HttpCallback {
        void callback(final int code, final String data);
    }

    /**
     * 上传日志请求
     *
     * @param urlString   url
     * @param inputStream 日志文件流
     * @param headers     附带的请求头参数
     * @param callback    结果回调
     */
    public static void doPostRequest(final String urlString, final InputStream inputStream, Map<String, String> headers,
                                     final HttpCallback callback) {
        // headers must be non-null: it is read here, before the try, so a null map throws straight
        // out of the method.
        LogUtil.v("doPostRequest url=" + urlString + ", headers=" + headers.toString());
        // Stays -1 if the request fails before a status arrives; the callback then gets -1 with
        // null data.
        int httpCode = -1;
        // One 2 KB buffer is reused for reading both the file and the reply.
        byte[] buff = new byte[2048];
        byte[] writeBuffer = null;
        byte[] inputBuffer = null;
        OutputStream outputStream = null;
        InputStream cacheInputStream = null;
        ByteArrayOutputStream bufferOutputStream;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            connection.setReadTimeout(BtLoganParam.TIME_OUT);
            connection.setConnectTimeout(BtLoganParam.TIME_OUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // getOutputStream connects, so the headers, timeouts and method must all be set before
            // this call.
            outputStream = connection.getOutputStream();//获取输出流
            bufferOutputStream = new ByteArrayOutputStream(2048);
            // The whole file is read into memory first and written in one call, so memory use
            // grows with file size.
            try {
                int n;
                while ((n = inputStream.read(buff)) != -1) {
                    bufferOutputStream.write(buff, 0, n);
                }
                writeBuffer = bufferOutputStream.toByteArray();
            } finally {
                bufferOutputStream.close();
            }

            outputStream.write(writeBuffer);
            outputStream.flush();
            // Blocks until the server answers or the 7000 ms read timeout expires.
            httpCode = connection.getResponseCode();

            // Any other status leaves inputBuffer null, so the body of a non-200 reply is never
            // passed on.
            if (httpCode == 200) {
                bufferOutputStream = new ByteArrayOutputStream();
                cacheInputStream = connection.getInputStream();
                int n;
                while ((n = cacheInputStream.read(buff)) != -1) {
                    bufferOutputStream.write(buff, 0, n);
                }
                inputBuffer = bufferOutputStream.toByteArray();
            }
            LogUtil.v("doPostRequest HttpURLConnection " + connection);
        } catch (Exception e) {
            LogUtil.e("doPostRequest catch " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cacheInputStream != null) {
                try {
                    cacheInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller's stream is closed here, so callers hand over ownership of it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String data = inputBuffer == null ? null : new String(inputBuffer);
        LogUtil.v("doPostRequest end, code=" + httpCode + ", data=" + data);
        // Runs after all cleanup; a null callback is allowed and skipped.
        if (callback != null) {
            callback.callback(httpCode, data);
        }
    }


    /**
     * Unlike the POST, this method needs a non-null callback and sets no timeouts, so the system
     * defaults apply. A 200 reply is returned with its lines joined without line breaks. Any other
     * status gives that code with an empty string, and an exception gives -1 and null.
     */
    public static void doGetRequest(String url, HttpCallback callback) {
        LogUtil.v("doGetRequest url=" + url);
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            URL realUrl = new URL(url);
            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(realUrl.openConnection());
            urlConnection.connect();
            int code = urlConnection.getResponseCode();
            if (code == 200) {
                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String tempLine;
                while ((tempLine = reader.readLine()) != null) {
                    builder.append(tempLine);
                }
            }
            LogUtil.v("doGetRequest code=" + code + ", data=" + builder.toString());
            callback.callback(code, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(BtLoganParam.LOGAN_HTTP_ERROR, null);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
