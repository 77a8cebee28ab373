/*
 * Sends a form-encoded POST to the HYKB service on a new thread per call and parses the JSON
 * answer. post builds the URL on the caller's thread, then request sends the body and reads the
 * whole answer as UTF-8. The result goes back on the main thread: code 0 calls onSuccess, and
 * every other case calls onFailure. Any exception, from network, an error status or unparseable
 * JSON, becomes code -1 with a generic failure message.
 */
package com.m3839.sdk.common.http;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.util.HandlerUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST to the HYKB service. The base URL is the string resource hykb_api_host; the answer is
 * JSON {code, msg, data}.
 */
public final class HttpClient {
    public static void post(final String path, final Map<String, String> params, final HttpCallback callback) {
        // Needs CommonMananger.init to have run first, because a null context fails here on the
        // caller's thread, before any thread starts.
        final String url = CommonMananger.getInstance().getContext().getString(R.string.hykb_api_host) + path;
        // A new thread per call, with no pool and no cancel; a callback can arrive after the
        // caller is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(request(url, params));
                    // A missing code reads as -1, the same code as a transport failure.
                    code = json.optInt("code", -1);
                    msg = json.optString("msg");
                    data = json.optJSONObject("data");
                    if (data == null) {
                        // Makes sure onSuccess never receives null, even when the answer has no
                        // data object.
                        data = new JSONObject();
                    }
                } catch (Exception e) {
                    code = -1;
                    msg = "网络请求失败";
                }
                // Final copies so the main-thread Runnable can capture them.
                final int resultCode = code;
                final String resultMsg = msg;
                final JSONObject resultData = data;
                HandlerUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 0) {
                            callback.onSuccess(resultData);
                        } else {
                            callback.onFailure(resultCode, resultMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        // The pair order follows the map's iteration order; a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as an empty value, not skipped.
            String value = entry.getValue() == null ? "" : entry.getValue();
            // For example, user_id with the value a b&c is written as user_id=a+b%26c.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Ten seconds each for connect and read, so a dead host fails in about 10 s, or about
            // 20 s at most.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Throws IOException for an HTTP status of 400 or above, which post turns into code
            // -1.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // In finally, so the connection is released even when writing or reading throws.
            conn.disconnect();
        }
    }
}
