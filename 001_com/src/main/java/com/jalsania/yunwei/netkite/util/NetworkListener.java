/*
 * Times OkHttp calls to three API paths and reports each one when it finishes. The factory gives
 * every Call its own listener, and callStart assigns the request id that keys a NetworkTraceBean
 * held by IDataPoolHandleImpl. Each lifecycle callback records SystemClock.elapsedRealtime under
 * its event name into that bean, but only when the URL contains one of the paths. callEnd and
 * callFailed record the end, turn the timestamps into phase durations, pick an event id and name
 * from the path and the outcome, and post the merged map to the main thread, where it goes to
 * QiniuHttpmonitors.trackData as JSON. callStart must run before any other callback, because it
 * sets the id every lookup uses.
 */
package com.jalsania.yunwei.netkite.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.NetworkTraceBean;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuHttpData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkListener extends EventListener {

    private static final String TAG = "NetworkEventListener";

    /**
     * These path fragments are matched with contains, so they are found anywhere in the full URL
     * string, query included.
     */
    public final static String QNAPPCHANNELDEFINE = "/common/getAppChannelDefine";
    public final static String QNSESSION = "/login/getSession";
    public final static String QNINDEX = "/index/index";

    /**
     * Stays null until callStart runs; every saveEvent, saveUrl and generateTraceData lookup uses
     * this value as its key.
     */
    private String mRequestId;
    /**
     * Static, so it is shared by every listener: successive calls get "0", "1", "2" and so on, and
     * two concurrent calls never get the same key.
     */
    private static AtomicInteger mNextRequestId = new AtomicInteger(0);
    /**
     * Each listener builds its own Handler on the main looper; it is used only to post the
     * finished report.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Factory get() {
        return new Factory() {
            @Override
            public EventListener create(Call call) {
                // A new listener per Call keeps mRequestId separate for calls that overlap in
                // time.
                return new NetworkListener();
            }
        };
    }


    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Must come before the save below, because saveEvent finds the bean through this id.
        mRequestId = String.valueOf(mNextRequestId.getAndIncrement());
        saveEventWithUrl(NetworkTraceBean.CALL_START, call.request().url().toString());

    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        NetkiteLog.d("dnsStart");
        // On a pooled connection OkHttp skips the DNS and connect callbacks, so those phases are
        // later computed as 0.
        saveEventWithUrl(NetworkTraceBean.DNS_START, call.request().url().toString());

    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        NetkiteLog.d("dnsEnd");
        saveEventWithUrl(NetworkTraceBean.DNS_END, call.request().url().toString());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        NetkiteLog.d("connectStart");
        saveEventWithUrl(NetworkTraceBean.CONNECT_START, call.request().url().toString());
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        NetkiteLog.d("secureConnectStart");
        saveEventWithUrl(NetworkTraceBean.SECURE_CONNECT_START, call.request().url().toString());
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        NetkiteLog.d("secureConnectEnd");
        saveEventWithUrl(NetworkTraceBean.SECURE_CONNECT_END, call.request().url().toString());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        NetkiteLog.d("connectEnd");
        saveEventWithUrl(NetworkTraceBean.CONNECT_END, call.request().url().toString());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Nothing is recorded here; if OkHttp retries another route, its connectStart replaces
        // CONNECT_START through put, so the connect phase covers the last attempt only.
        NetkiteLog.d("connectFailed");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        NetkiteLog.d("requestHeadersStart");
        saveEventWithUrl(NetworkTraceBean.REQUEST_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        NetkiteLog.d("requestHeadersEnd");
        saveEventWithUrl(NetworkTraceBean.REQUEST_HEADERS_END, call.request().url().toString());
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        NetkiteLog.d("requestBodyStart");
        saveEventWithUrl(NetworkTraceBean.REQUEST_BODY_START, call.request().url().toString());
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        NetkiteLog.d("requestBodyEnd");
        saveEventWithUrl(NetworkTraceBean.REQUEST_BODY_END, call.request().url().toString());
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        NetkiteLog.d("responseHeadersStart");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_HEADERS_START, call.request().url().toString());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        NetkiteLog.d("responseHeadersEnd");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_HEADERS_END, call.request().url().toString());
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        NetkiteLog.d("responseBodyStart");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_BODY_START, call.request().url().toString());
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        NetkiteLog.d("responseBodyEnd");
        saveEventWithUrl(NetworkTraceBean.RESPONSE_BODY_END, call.request().url().toString());
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        NetkiteLog.d("callEnd");
        saveEventWithUrl(NetworkTraceBean.CALL_END, call.request().url().toString());
        // true marks success, which selects the even-free event ids 901, 903 and 905 in
        // generateTraceData.
        generateTraceData(true);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        NetkiteLog.d("callFailed");
        // A failed call also records CALL_END, so its total time runs up to the moment of failure,
        // and false selects the Fail event ids.
        saveEventWithUrl(NetworkTraceBean.CALL_END, call.request().url().toString());
        generateTraceData(false);
    }


    private void generateTraceData(boolean success) {
        // Runs on whichever thread OkHttp delivers callEnd or callFailed on, not on the main
        // thread.
        NetworkTraceBean networkTraceBean = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(mRequestId);
        Map<String, Long> networkEventsMap = networkTraceBean.getNetworkEventsMap();
        // Returns without a report when nothing was recorded for this id, which is what
        // saveEventWithUrl leaves for a URL outside the three paths.
        if (networkEventsMap.size() == 0) {
            NetkiteLog.d("generateTraceData fx event map is null");
            return;
        }

        // This is the bean's own map, so the durations written below stay in the pooled
        // NetworkTraceBean as well as going into the report.
        Map<String, Long> traceDetailMap = networkTraceBean.getTraceItemList();
        //Total
        long totalTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_TOTAL, totalTime);
        //DNS
        long dnsTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_DNS, dnsTime);
        //SSL
        long sslTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, sslTime);
        //Connect
        long connectTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_CONNECT, connectTime);
        //Request Headers
        long requestHeadersTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, requestHeadersTime);
        //Request Body
        long requestBodyTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, requestBodyTime);
        //Response Headers
        long responseHeadersTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, responseHeadersTime);
        //Response Body
        long responseBodyTime = NetWorkUtils.getEventCostTime(networkEventsMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, responseBodyTime);

        // Safe to unbox, because TRACE_NAME_TOTAL was put just above and getEventCostTime never
        // returns null.
        long totalCost = traceDetailMap.get(NetworkTraceBean.TRACE_NAME_TOTAL);
        // The URL was stored by saveUrl when CALL_START was recorded, so it is the request's
        // original URL.
        String url = networkTraceBean.getUrl();
        String gameId = IDataPoolHandleImpl.getInstance().getGameId();
        String eventName;
        String eventId;
        // Checks run in the order session, index, channel define, and the first match wins:
        // success and failure give 901/902, 905/906 and 903/904; any other URL gets empty strings.
        if (url.contains(QNSESSION)) {
            if (success) {
                eventId = "901";
                eventName = "SdkGetSession";
            } else {
                eventId = "902";
                eventName = "SdkGetSessionFail";
            }
        } else if (url.contains(QNINDEX)) {
            if (success) {
                eventId = "905";
                eventName = "SdkIndex";
            } else {
                eventId = "906";
                eventName = "SdkIndexFail";
            }
        } else if (url.contains(QNAPPCHANNELDEFINE)) {
            if (success) {
                eventId = "903";
                eventName = "SdkGetAppChannelDefine";
            } else {
                eventId = "904";
                eventName = "SdkGetAppChannelDefineFail";
            }
        } else {
            eventName = "";
            eventId = "";
        }
        QiniuHttpData data = new QiniuHttpData();
        // The start timestamp is the wall-clock time when the report is built, minus the call's
        // total cost. The spend time comes from elapsedRealtime differences.
        data.setStartTimestamp(System.currentTimeMillis() - totalCost);
        data.setSpendTime(totalCost);
        data.setGameId(gameId);
        data.setUrl(url);
        data.setEventId(eventId);
        data.setEventName(eventName);

        String jsonData = toJson(data);
        // The bean is written to JSON and read back as a Map so the durations can be added as
        // plain keys beside its fields; Gson reads JSON numbers in such a map as Double, while the
        // durations added by putAll stay Long.
        Map<String,Object> networkTraceMap = parseData(jsonData);
        // putAll runs last, so a duration key with the same name as a bean field would replace
        // that field.
        networkTraceMap.putAll(traceDetailMap);

        // Report on the main thread
        final Context mContext = IDataPoolHandleImpl.getInstance().getContext();
        final Map<String, Object> content = networkTraceMap;
        // Posting moves trackData onto the main thread; generateTraceData returns before the
        // report is sent.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                QiniuHttpmonitors client = QiniuHttpmonitors.getInstance(mContext);
                // A plain Gson without pretty printing, so the string sent to trackData is compact
                // JSON.
                Gson gson = new Gson();
                String contentJson;
                if (!(gson instanceof Gson)) {
                    contentJson = gson.toJson(content);
                } else {
                    contentJson = GsonInstrumentation.toJson(gson, content);
                }
                client.trackData(contentJson);
            }
        });
    }

    private static Map<String, Object> parseData(String jsonData) {
        Gson gson = new GsonBuilder().create();
        // The TypeToken keeps the generic Map<String, Object> type, which a class literal cannot
        // express; the cast below is unchecked.
        Type type = new TypeToken<Map<String, Object>>() { }.getType();
        Map<String, Object> map;
        if (!(gson instanceof Gson)) {
            map = gson.fromJson(jsonData, type);
        } else {
            map = (Map<String, Object>) GsonInstrumentation.fromJson(gson, jsonData, type);
        }
        return map;
    }

    public static String toJson(Object obj) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Pretty printing only adds whitespace; the one shown caller parses the string straight
        // back into a Map, so it does not change the report.
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        String json;
        if (!(gson instanceof Gson)) {
            json = gson.toJson(obj);
        } else {
            json = GsonInstrumentation.toJson(gson, obj);
        }
        return json;
    }


    private void saveEventWithUrl(String event, String url) {
        // An empty URL is dropped before any matching.
        if (url.length() == 0) {
            return;
        }
        boolean isNeedSave = false;
        if (url.contains(QNAPPCHANNELDEFINE)) {
            isNeedSave = true;
        } else if (url.contains(QNSESSION)) {
            isNeedSave = true;
        } else if (url.contains(QNINDEX)) {
            isNeedSave = true;
        }

        // Only calls to the three paths get events stored, and only CALL_START also stores the
        // URL, so the bean holds the URL from the start of the call.
        if (isNeedSave) {
            saveEvent(event);
            if (event.contentEquals(NetworkTraceBean.CALL_START)) {
                saveUrl(url);
                NetkiteLog.d("saveurl");
            }
        }
    }

    private void saveEvent(String event) {
        NetworkTraceBean networkTraceBean = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(mRequestId);
        Map<String, Long> eventMap = networkTraceBean.getNetworkEventsMap();
        // elapsedRealtime is monotonic, so differences are not affected by wall-clock changes; put
        // replaces an earlier time for the same event, so only the latest occurrence is kept.
        eventMap.put(event, SystemClock.elapsedRealtime());
    }

    private void saveUrl(String url) {
        NetworkTraceBean networkTraceBean = IDataPoolHandleImpl.getInstance().getNetworkTraceModel(mRequestId);
        // Writes the URL into the same pooled bean, keyed by mRequestId, that generateTraceData
        // later reads it from.
        networkTraceBean.setUrl(url);
    }


}
