/*
 * Computes how long each phase of an HTTP call took, from a map of event names to timestamps.
 * getEventCostTime does one subtraction, and transformToTraceDetail applies it to eight start/end
 * pairs in a fixed order. NetworkListener repeats the same eight steps inline, writing into the
 * trace bean's own map instead of a new one.
 */
package com.jalsania.yunwei.netkite.util;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.NetworkTraceBean;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NetWorkUtils {

    @Deprecated
    public static LinkedHashMap<String, Long> transformToTraceDetail(Map<String, Long> networkEventsMap) {
        LinkedHashMap<String, Long> traceDetailMap = new LinkedHashMap<>();
        //Total
        long totalTime = getEventCostTime(networkEventsMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_TOTAL, totalTime);
        //DNS
        long dnsTime = getEventCostTime(networkEventsMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_DNS, dnsTime);
        //SSL
        long sslTime = getEventCostTime(networkEventsMap, NetworkTraceBean.SECURE_CONNECT_START, NetworkTraceBean.SECURE_CONNECT_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_SECURE_CONNECT, sslTime);
        //Connect
        long connectTime = getEventCostTime(networkEventsMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_CONNECT, connectTime);
        //Request Headers
        long requestHeadersTime = getEventCostTime(networkEventsMap, NetworkTraceBean.REQUEST_HEADERS_START, NetworkTraceBean.REQUEST_HEADERS_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_REQUEST_HEADERS, requestHeadersTime);
        //Request Body
        long requestBodyTime = getEventCostTime(networkEventsMap, NetworkTraceBean.REQUEST_BODY_START, NetworkTraceBean.REQUEST_BODY_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_REQUEST_BODY, requestBodyTime);
        //Response Headers
        long responseHeadersTime = getEventCostTime(networkEventsMap, NetworkTraceBean.RESPONSE_HEADERS_START, NetworkTraceBean.RESPONSE_HEADERS_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_RESPONSE_HEADERS, responseHeadersTime);
        //Response Body
        long responseBodyTime = getEventCostTime(networkEventsMap, NetworkTraceBean.RESPONSE_BODY_START, NetworkTraceBean.RESPONSE_BODY_END);
        traceDetailMap.put(NetworkTraceBean.TRACE_NAME_RESPONSE_BODY, responseBodyTime);

        return traceDetailMap;
    }

    /**
     * Example: a start of 1000 and an end of 1250 give 250. When either key is missing the result
     * is 0, so a skipped phase, such as DNS on a pooled connection, looks the same as one that
     * took no time. Both values are unboxed, so a key that is present must map to a non-null Long.
     */
    public static long getEventCostTime(Map<String, Long> networkEventsMap, String eventStart, String eventEnd) {
        if (networkEventsMap.containsKey(eventStart) && networkEventsMap.containsKey(eventEnd)) {
            return networkEventsMap.get(eventEnd) - networkEventsMap.get(eventStart);
        } else {
            return 0;
        }
    }
}
