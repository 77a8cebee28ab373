package com.jalsania.sdk.common.utils.net;

import com.jalsania.sdk.common.utils.IOUtil;
import com.jalsania.sdk.common.utils.net.exception.HttpCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtils {

    private static volatile OkHttpClient sClient;

    private static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (OkHttpUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    /**
     * Downloads url with a blocking GET and writes the body to out. out is closed in every case.
     * Must not run on the main thread.
     *
     * @throws HttpCodeException when the server answers with a non-2xx status
     * @throws IOException       when the request or the writing fails
     */
    public static void simpleDownloadRes(String url, OutputStream out) throws IOException, HttpCodeException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpCodeException("download failed, response code is : " + response.code(), response.code());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("responseBody error");
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            IOUtil.closeQuietly(out);
        }
    }
}
