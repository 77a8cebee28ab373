/*
 * Wraps one shared OkHttpClient that sends GET, form and JSON or text POST requests asynchronously
 * and hands the results back on the main thread. Each request method builds a Request with a
 * "Connection: close" header and a traceid header, then enqueues it. It routes every outcome into
 * sendSuccessResultCallback or sendFailResultCallback, and both post to the main-looper Handler.
 * Success bodies are parsed by Gson into the caller's class. Failures pass through
 * httpResponseFailHandler, which flips between the normal and backup host through HostUtil and
 * turns repeated failures into a fixed error code. Interceptors must be registered through
 * addInterceptor before getInstance first builds the client.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.NetworkUtils;
import com.jalsania.yunwei.netkite.util.IDataPoolHandleImpl;
import com.jalsania.yunwei.netkite.util.NetworkListener;
import com.garvobex.onesdk.common.entity.HttpErrorResponseEnum;
import com.garvobex.onesdk.common.interceptor.ServerTimeInterceptor;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    /**
     * volatile so that a thread reading a non-null value in getInstance's unsynchronized check
     * sees a fully constructed instance.
     */
    private static volatile OkHttpUtil mInstance;
    /**
     * Captured once when the singleton is built; later used for the device code, the UUID trace id
     * and network-type checks.
     */
    private Context context = ContextUtil2.getInstance().getApplicationContext();
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson gson;
    /**
     * Static and read only in the constructor, so interceptors added after the first getInstance
     * call never reach mOkHttpClient.
     */
    private static List<Interceptor> mInterceptors = new ArrayList<>();

    private OkHttpUtil() {
        // IDataPoolHandleImpl is given the context, the game id as a string and the device code
        // before the client is built with NetworkListener as its event listener factory.
        IDataPoolHandleImpl.getInstance().setContext(context);
        IDataPoolHandleImpl.getInstance().setGameId(BtUtil.getInstance().getGameId() +"");
        IDataPoolHandleImpl.getInstance().setImei(DeviceCodeUtil.getDeviceCode(context));
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .eventListenerFactory(NetworkListener.get())
                .cookieJar(new CookieJar() {
                    // Cookies are keyed by the exact HttpUrl, so a request gets back only the
                    // cookies saved from a response for an equal URL; a new response for that URL
                    // replaces the whole earlier list.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    // synchronized because OkHttp calls the jar from its dispatcher threads, and
                    // several calls can run at once.
                    @Override public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }

                    @Override public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        // An unknown URL yields an empty list, so no Cookie header is sent.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                }).retryOnConnectionFailure(true)
                .addInterceptor(new ServerTimeInterceptor());

        // ServerTimeInterceptor was added first, so it runs before the registered interceptors,
        // which then run in the order they were added.
        for (Interceptor interceptor : mInterceptors) {
            builder.addInterceptor(interceptor);
        }

        mOkHttpClient = builder.build();

        // Bound to the main looper, so every OkHttpCallBack method runs on the UI thread even
        // though OkHttp invokes Callback on its own threads.
        mDelivery = new Handler(Looper.getMainLooper());

        GsonBuilder builder2 = new GsonBuilder();
        builder2.disableHtmlEscaping();
        gson = builder2.create();
    }

    public static OkHttpUtil getInstance() {
        // Double-checked locking: after creation, callers skip the lock. The second check inside
        // the lock stops two racing threads from each building a client.
        if (mInstance == null) {
            synchronized (OkHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Returns null when serialization throws, so callers must handle a null result.
     */
    public String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Exception e) {
            LogUtil.w("对象转Json失败", e);
        }
        return null;
    }

    /**
     * Not synchronized and not applied to an existing client; call it before the first
     * getInstance.
     */
    public static void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    /**
     * 接口请求 GET
     */
    public void getJsonDataAsyn(final String url, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .header("Connection", "close")
                .addHeader("traceid", DeviceCodeUtil.getTraceId())
                .build();

        // onFailure covers transport errors such as timeouts or refused connections. onResponse
        // receives any HTTP reply and splits on the status code.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful means a status of 200 to 299. Any other status is closed unread and
                // reported through the failure path with the response's summary string.
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                    } else {
                        String responseStr = HttpDataUtil.convertStreamToString(response.body().byteStream());
                        sendSuccessResultCallback(responseStr, resultClass, ocb);
                    }
                } else {
                    // Closing releases the connection, because this branch never reads the body.
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * application/json 提交
     */
    public void postJsonDataAsynNormal(final String url, final String json, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody;
        // The String overload encodes json with the charset named in the media type, here UTF-8.
        // There is no empty check, so an empty string is posted as an empty body.
        requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, json);
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Connection", "close")
                .addHeader("traceid", DeviceCodeUtil.getTraceId())
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                    } else {
                        String responseStr = HttpDataUtil.readJsonData(response.body().byteStream());
                        sendSuccessResultCallback(responseStr, resultClass, ocb);
                    }
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * application/x-www-form-urlencoded 表单提交
     */
    public void postDateFormatSubmitAsynNormal(final String url, Map<String, String> params, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        // params must be non-null, since it is logged with toString before use.
        LogUtil.p("postData=" + params.toString());

        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field; FormBody URL-encodes both names and values.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .header("Connection", "close")
                .addHeader("traceid", DeviceCodeUtil.getTraceId())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                    } else {
                        String responseStr = HttpDataUtil.readJsonData(response.body().byteStream());
                        sendSuccessResultCallback(responseStr, resultClass, ocb);
                    }
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    public void postJsonDataAsyn(final String url, final String json, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/plain; charset=utf-8");
        RequestBody requestBody;
        // The body is whatever HttpDataUtil.getDataBytes produces for json, sent as text/plain. A
        // null or zero-length result means no request is made at all.
        byte[] bytes = HttpDataUtil.getDataBytes(json);
        if (bytes != null && bytes.length != 0) {
            requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, bytes);
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Connection", "close")
                    .addHeader("traceid", DeviceCodeUtil.getTraceId())
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        } else {
                            String responseStr = HttpDataUtil.readJsonData(response.body().byteStream());
                            sendSuccessResultCallback(responseStr, resultClass, ocb);
                        }
                    } else {
                        response.close();
                        sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                    }
                }
            });
        } else {
            // This local failure still goes through sendFailResultCallback, so it takes part in
            // the host-switching count exactly like a network error.
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
        }
    }

    public void postApplicationJsonDataAsyn(final String url, final String json, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody;
        byte[] bytes = HttpDataUtil.getDataBytes(json);
        if (bytes != null && bytes.length != 0) {
            requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, bytes);
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Connection", "close")
                    .addHeader("traceid", DeviceCodeUtil.getUuid(context))
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        } else {
                            String responseStr = HttpDataUtil.readJsonData(response.body().byteStream());
                            sendSuccessResultCallback(responseStr, resultClass, ocb);
                        }
                    } else {
                        response.close();
                        sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                    }
                }
            });
        } else {
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
        }
    }

    public void postJsonDataAsynApplicationJson(final String url, final String json, final OkHttpCallBack ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody;
        // Starts as an empty array, so if encoding throws, the zero-length check below routes the
        // call to the failure branch. An empty json string also ends there.
        byte[] bytes = new byte[0];
        try {
            bytes = json.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e.getMessage());
        }
        if (bytes != null && bytes.length != 0) {
            requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, bytes);
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Connection", "close")
                    .addHeader("traceid", DeviceCodeUtil.getTraceId())
                    .build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        } else {
                            String responseStr = HttpDataUtil.convertStreamToString(response.body().byteStream());
                            // An empty or null body string is reported as a failure instead of
                            // being handed to Gson.
                            if (TextUtils.isEmpty(responseStr)) {
                                sendFailResultCallback(ocb, response.toString(), "responseJson is null");
                            } else {
                                sendSuccessResultCallback(responseStr, resultClass, ocb);
                            }
                        }
                    } else {
                        response.close();
                        sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                    }
                }
            });
        } else {
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
        }
    }

    /**
     * Posts with a one-off client; timeouts are in seconds, non-positive values fall back to 10.
     */
    @Deprecated
    public void postJsonDataAsynSetTimeout(final String url, final String json, long connectTimeout, long readTimeout, long writeTimeout, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + json);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/plain; charset=utf-8");
        RequestBody requestBody;
        byte[] bytes = HttpDataUtil.getDataBytes(json);
        if (bytes != null && bytes.length != 0) {
            requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, bytes);
            final Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .header("Connection", "close")
                    .addHeader("traceid", DeviceCodeUtil.getTraceId())
                    .build();
            // Each non-positive timeout falls back to 10 seconds on its own; for example, (0, 5,
            // -3) becomes connect 10 s, read 5 s, write 10 s.
            if (connectTimeout <= 0) {
                connectTimeout = 10;
            }
            if (readTimeout <= 0) {
                readTimeout = 10;
            }
            if (writeTimeout <= 0) {
                writeTimeout = 10;
            }
            // A fresh client per call. It has no ServerTimeInterceptor, no registered interceptors
            // and no event listener, and its cookie store starts empty, so cookies from the shared
            // client are not sent.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .cookieJar(new CookieJar() {

                        private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            cookieStore.put(url, cookies);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = cookieStore.get(url);
                            return cookies != null ? cookies : new ArrayList<Cookie>();
                        }
                    }).retryOnConnectionFailure(true).connectTimeout(connectTimeout, TimeUnit.SECONDS).readTimeout(readTimeout, TimeUnit.SECONDS).writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    final boolean timeout = e instanceof SocketTimeoutException;
                    sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        if (response.body() == null) {
                            sendFailResultCallback(ocb, response.toString(), "response.body is null");
                        } else {
                            String responseStr = HttpDataUtil.readJsonData(response.body().byteStream());
                            sendSuccessResultCallback(responseStr, resultClass, ocb);
                        }
                    } else {
                        response.close();
                        sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                    }
                }
            });
        } else {
            sendFailResultCallback(ocb, "json=" + json + ", HttpDataUtil.getDataBytes(json) is empty", "okHttp json is wrong");
        }
    }

    /**
     * application/x-www-form-urlencoded 表单提交
     */
    public void postFormDataAsynUnCode(final String url, Map<String, String> params, final OkHttpCallBack<Object> ocb, final Class resultClass) {
        LogUtil.p("url=" + url);
        LogUtil.p("postData=" + params.toString());

        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .header("Connection", "close")
                .addHeader("traceid", DeviceCodeUtil.getTraceId())
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(ocb, request.toString(), "okHttp response onFailure, " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        sendFailResultCallback(ocb, response.toString(), "response.body is null");
                    } else {
                        // Same flow as postDateFormatSubmitAsynNormal, except the body is read
                        // with convertStreamToString instead of readJsonData.
                        String responseStr = HttpDataUtil.convertStreamToString(response.body().byteStream());
                        sendSuccessResultCallback(responseStr, resultClass, ocb);
                    }
                } else {
                    response.close();
                    sendFailResultCallback(ocb, response.toString(), "okHttp response is failed");
                }
            }
        });
    }

    /**
     * Returns null on any parse exception, and Gson itself returns null for null input, so
     * onResponse may receive null.
     */
    private Object getObjectFromJson(String json, Class c) {
        try {
            return getGson().fromJson(json, c);
        } catch (Exception e) {
            LogUtil.w("Json转对象失败", e);
        }
        return null;
    }

    private void sendSuccessResultCallback(final String response, final Class resultClass, final OkHttpCallBack<Object> ocb) {
        LogUtil.p("response.message()--->" + response);
        // The response is logged even without a callback. With a null ocb, HttpTipUtil is skipped
        // as well.
        if (ocb == null) return;
        try {
            // Runs on OkHttp's callback thread before delivery. If it throws, the catch logs the
            // error and onResponse is never posted.
            HttpTipUtil.parseJsonData(response);
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    // Gson parsing happens here on the main thread, inside the posted Runnable,
                    // not on the network thread.
                    ocb.onResponse(getObjectFromJson(response, resultClass));
                }
            });

        } catch (Exception e) {
            LogUtil.w("处理请求成功响应异常", e);
        }
    }

    private void sendFailResultCallback(final OkHttpCallBack<Object> ocb, String responseMsg, final String reason) {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);

        // A null network type is logged as an empty name.
        LogUtil.p("OkHttp failed, responseMsg=" + responseMsg + ", reason=" + reason + ", network=" + (networkType==null ? "" : networkType.getName()));

        if (ocb == null) return;

        try {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    // httpResponseFailHandler is evaluated inside the Runnable, so for these
                    // callbacks its fields are read and written on the main thread. NORMAL passes
                    // the specific reason through; otherwise the caller gets the REPEATEDLY code
                    // and message.
                    if (HttpErrorResponseEnum.NORMAL == httpResponseFailHandler()) {
                        ocb.onFailure(HttpErrorResponseEnum.NORMAL.code, reason);
                    } else {
                        HttpErrorResponseEnum repeat = HttpErrorResponseEnum.REPEATEDLY;
                        ocb.onFailure(repeat.code, repeat.message);
                    }
                }
            });

        } catch (Exception e) {
            LogUtil.w("处理请求失败响应异常", e);
        }
    }

    /**
     * Time in milliseconds of the last failure that reached httpResponseFailHandler; it starts at
     * 0, so the first failure never counts as repeated.
     */
    private long httpFailTime;
    /**
     * True while this class has switched HostUtil to the backup host.
     */
    private boolean isBackupHost;

    private static final long TIME_INTERVAL = 30 * 1000;

    /**
     * Example: failure at t=0 with the normal host switches to backup and returns NORMAL. Failure
     * at t=10 s is within 30 s while on backup, so it returns REPEATEDLY and moves httpFailTime to
     * 10 s without switching. Failure at t=50 s is 40 s later, so it switches back to normal and
     * returns NORMAL.
     */
    private HttpErrorResponseEnum httpResponseFailHandler() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - httpFailTime < TIME_INTERVAL && isBackupHost) {
            httpFailTime = currentTimeMillis;
            return HttpErrorResponseEnum.REPEATEDLY;
        }
        hostChange();
        httpFailTime = currentTimeMillis;
        return HttpErrorResponseEnum.NORMAL;
    }

    public void hostChange() {
        // With no network, neither the flag nor the host changes, so isBackupHost stays false and
        // every failure in that state returns NORMAL.
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.NETWORK_NO) {
            LogUtil.p("OkHttpUtil getNetworkType = NO don't hostChange");
            return;
        }
        // Toggles on each call, so consecutive switches alternate between hostToBackUp and
        // hostToNormal.
        if (isBackupHost) {
            isBackupHost = false;
            HostUtil.getInstance().hostToNormal();
        } else {
            isBackupHost = true;
            HostUtil.getInstance().hostToBackUp();
        }
    }
}
