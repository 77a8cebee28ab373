/*
 * Holds the record of one OkHttp call: the SystemClock.elapsedRealtime() value at each event,
 * keyed by the start and end event names, and the durations taken from them, keyed by the
 * TRACE_NAME_* names. The bean computes nothing itself. Callers fill and read both maps through
 * the getters, which hand out the live maps rather than copies. Both maps are LinkedHashMap, so
 * iteration follows insertion order, and they are not synchronized.
 */
package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Timestamps of the OkHttp events of one call, and the durations worked out from them. The
 * TRACE_NAME_* values become top-level JSON keys of the HTTP report.
 */
public class NetworkTraceBean {

    /**
     * Keys of networkEventsMap, one per event; each start name has a matching end name.
     */
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String DNS_START = "dnsStart";
    public static final String DNS_END = "dnsEnd";
    public static final String CONNECT_START = "connectStart";
    public static final String CONNECT_END = "connectEnd";
    public static final String SECURE_CONNECT_START = "secureConnectStart";
    public static final String SECURE_CONNECT_END = "secureConnectEnd";
    public static final String REQUEST_HEADERS_START = "requestHeadersStart";
    public static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    public static final String REQUEST_BODY_START = "requestBodyStart";
    public static final String REQUEST_BODY_END = "requestBodyEnd";
    public static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    public static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    public static final String RESPONSE_BODY_START = "responseBodyStart";
    public static final String RESPONSE_BODY_END = "responseBodyEnd";

    /**
     * Keys of traceItemList; each one is written as a top-level key of the report.
     */
    public static final String TRACE_NAME_TOTAL = "total_time";
    public static final String TRACE_NAME_DNS = "dns_time";
    public static final String TRACE_NAME_SECURE_CONNECT = "secure_connect_time";
    public static final String TRACE_NAME_CONNECT = "connect_time";
    public static final String TRACE_NAME_REQUEST_HEADERS = "request_headers_time";
    public static final String TRACE_NAME_REQUEST_BODY = "request_body_time";
    public static final String TRACE_NAME_RESPONSE_HEADERS = "response_headers_time";
    public static final String TRACE_NAME_RESPONSE_BODY = "response_body_time";

    /**
     * Writing an event a second time replaces its timestamp but keeps its first place in the
     * iteration order.
     */
    private final Map<String, Long> networkEventsMap = new LinkedHashMap<>();
    private final Map<String, Long> traceItemList = new LinkedHashMap<>();
    /**
     * URL of the call, stored as given and never checked here.
     */
    private String url;

    /**
     * Event name to SystemClock.elapsedRealtime() at that event.
     */
    public Map<String, Long> getNetworkEventsMap() {
        // The live map; writes through it change this record directly.
        return networkEventsMap;
    }

    /**
     * Trace name to duration in milliseconds.
     */
    public Map<String, Long> getTraceItemList() {
        // The live map, so a duration put here is seen by every later reader of the same record.
        return traceItemList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
