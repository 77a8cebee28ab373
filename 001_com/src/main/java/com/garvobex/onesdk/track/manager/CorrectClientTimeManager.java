/*
 * Measures how far the device clock is from the tracking server's clock. correctClientTime builds
 * the server-time URL and hands the request to a single background thread. requestHttp then sends
 * an empty POST and gets the reply asynchronously through OkHttp. A successful reply is parsed as
 * a GMT+8 timestamp, and its offset from local time is stored and posted on OnePluginBus as a
 * TimeDiffEvent. Callers read the offset through the shared singleton, and it stays 0 until a
 * reply has parsed.
 */
package com.garvobex.onesdk.track.manager;

import android.text.TextUtils;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.event.TimeDiffEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.task.DataTrackRequestName;
import com.garvobex.onesdk.track.util.TrackUrlUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.openrum.sdk.agent.engine.external.OkHttp3Instrumentation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 校正客户端的误差时间
 */
public class CorrectClientTimeManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CorrectClientTimeManager instance;

    /**
     * Milliseconds to add to the local clock to approximate server time. A positive value means
     * the server is ahead.
     */
    private long timeDifference = 0;


    public static CorrectClientTimeManager getInstance() {
        if (instance == null) {
            synchronized (CorrectClientTimeManager.class) {
                if (instance == null) {
                    instance = new CorrectClientTimeManager();
                }
            }
        }
        return instance;
    }

    private CorrectClientTimeManager() {
    }


    /**
     * If the base URL is empty, no request is made. The offset is filled in later by the callback,
     * so reading getTimeDifference right after this call still returns the previous value.
     */
    public void correctClientTime() {
        String url = TrackUrlUtil.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String urlStr = url + DataTrackRequestName.SA_GET_SERVER_TIME;


        ThreadUtils.runOnSingleThread(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown while building or enqueuing the request is swallowed here,
                // so the stored offset just stays as it was.
                try {

                    requestHttp(urlStr);

                } catch (Exception exception) {
                }
            }
        });
    }

    public long getTimeDifference() {
        return timeDifference;
    }

    private void requestHttp(String url) {

        LogUtil.d("correctClientTime url = " + url);

        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        ContextBaseUtil.getInstance().getContext();
        RequestBody requestBody = RequestBody.create(mediaType, "");
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header("Connection","close")
                .addHeader("traceid", DeviceCodeUtil.getTraceId());
        Request request = requestBuilder.build();

        OkHttpClient client = OkHttpUtil.getInstance().getOkHttpClient();

        Call call;
        if (!(client instanceof OkHttpClient)) {
            call = client.newCall(request);
        } else {
            call = OkHttp3Instrumentation.newCall(client, request);
        }

        // enqueue returns at once, and the callbacks run on OkHttp's dispatcher thread rather than
        // the single thread used above.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("correctionTime  okHttp onFailure = " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        LogUtil.d("correctionTime response.body is null");
                    } else {
                        try {
                            // A new formatter is made for each reply because SimpleDateFormat
                            // instances are not thread-safe. The body must follow this pattern,
                            // with the milliseconds after a space.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
                            // The text is read as GMT+8 whatever the device's zone is, so the
                            // parsed value is an absolute instant.
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

                            long serverTime = sdf.parse(response.body().string()).getTime();

                            // Example: if the parsed server time is 1500 ms later than
                            // System.currentTimeMillis(), the offset becomes +1500.
                            timeDifference = serverTime - System.currentTimeMillis();

                            LogUtil.d("logTime timeDifference = " + timeDifference);

                            OnePluginBus.INSTANCE.post(new TimeDiffEvent(timeDifference));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } else {
                    // A non-2xx reply only logs, so the previous offset is kept.
                    LogUtil.d("correctionTime response is failed");
                    response.close();
                }
            }
        });
    }
}
