/*
 * Parses URL query strings into maps, builds query strings and URLs from maps, creates URI objects
 * and opens links in an external browser. doParse walks the query once, cutting names and values
 * at '=' and '&' and passing each pair to addParam for decoding. buildQuery and buildUrl go the
 * other way without encoding, so callers who need escaping run queryEncode on the map first. All
 * methods are static and share no state.
 */
package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jalsania.sdk.common.utils.log.LogUtils;
import com.jalsania.sdk.common.utils.net.URLDecoder;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"JavadocReference"})
public class URLUtils {

    /**
     * - creates new <code>URI</code> wrapper.
     *
     * @param uri uri
     * @return <code>URI</code> wrapper, or null if the string is not a valid URI.
     */
    public static URI uri(String uri) {
        try {
            return new URI(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, String> doParse(String query) {
        return doParse(query, null, false);
    }

    // Scans the query one character at a time, keeping valueStart as the start of the current
    // segment and name as the text before its first '='; a null query throws NullPointerException.
    // For "x=1&y", the '=' at 1 sets name "x" and valueStart 2, the '&' at 3 adds x with "1", and
    // the tail "y" is added as a key with a null value.
    public static Map<String, String> doParse(String query, Charset charset, boolean multiple) {
        Map<String, String> params = new HashMap<>();
        int length = query.length();
        int start = 0;
        int nameEnd = 0;
        int valueStart = 0;

        String name = null;
        String value = null;
        char charAt;
        while (start < length) {
            charAt = query.charAt(start);
            switch (charAt) {
                case '=':
                    // Only the first '=' in a segment splits it, so "a=b=c" gives a the value
                    // "b=c".
                    if (name == null) {
                        nameEnd = start;
                        name = query.substring(valueStart, nameEnd);
                        valueStart = start + 1;
                    }
                    break;
                case '&':
                    value = query.substring(valueStart, start);
                    addParam(params, name, value, charset, multiple);
                    // Cleared so the next segment looks for its own '='.
                    name = null;
                    // skip an HTML-escaped "&amp;"
                    if (start + 4 < length && "amp;".equals(query.substring(start + 1, start + 5))) {
                        // With the start++ below, this moves past "amp;", so "a=1&amp;b=2" yields
                        // a and b. It needs at least one character after "amp;".
                        start += 4;
                    }
                    valueStart = start + 1;
                    break;
                default:
                    break;
            }
            start++;
        }
        // The last segment has no closing '&', so it is added here after the loop.
        value = query.substring(valueStart, start);
        addParam(params, name, value, charset, multiple);
        return params;
    }

    // Decodes name and value with the charset and flag given to doParse and stores them; a
    // repeated name overwrites the earlier entry, as HashMap put does.
    private static void addParam(Map<String, String> parameters, String name, String value, Charset charset, boolean multiple) {
        if (name != null) {
            name = URLDecoder.decode(name, charset, multiple);
            value = StrUtils.nullToEmpty(URLDecoder.decode(value, charset, multiple));
            parameters.put(name, value);
        } else if (value != null) {
            name = URLDecoder.decode(value, charset, multiple);
            parameters.put(name, null);
        }
    }

    public static String buildQuery(Map<String, String> params) {

        if (params == null || params.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        String token;
        String value;
        // Keys are joined in the map's own iteration order, so a HashMap gives no fixed order.
        // Entries with a null key are dropped, and a null value writes the key alone, so {a=1,
        // b=null} gives "a=1&b" in some order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            token = entry.getKey();
            if (null == token) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(token);
            value = entry.getValue();
            if (null != value) {
                builder.append('=');
                builder.append(value);
            }
        }
        return builder.toString();
    }

    // Returns a new map in which each non-null value is form-encoded as UTF-8 by URLEncoder and
    // keys are left as they are; a null or empty input is returned as the same instance.
    public static Map<String, String> queryEncode(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return params;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                result.put(key, value != null ? URLEncoder.encode(value, "UTF-8")
                        : null);
            } catch (Exception e) {
                // If encoding throws, the raw value is stored so the entry is not lost.
                LogUtils.e(Log.getStackTraceString(e));
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * 启动外部浏览器打开链接
     *
     * @param activity activity
     * @param uri      uri
     * @return true 打开成功, false 打开失败
     */
    public static boolean openUrlInBrowser(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException, for example, when no app can view the
        // URI; any throwable becomes false.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    // Removes one trailing '/', so "api/v1/" becomes "api/v1" and "a//" becomes "a/"; a lone "/"
    // and null or empty input come back unchanged.
    public static String normalizeUrl(String url) {
        if (url != null && !url.isEmpty() && url.endsWith("/")) {
            if (url.length() > 1) {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    // Normalizes the base before appending, so "api/v1/" with {a=1} gives "api/v1?a=1". An empty
    // query returns the normalized base with no '?'.
    public static String buildUrl(String baseUrl, Map<String, String> params) {
        baseUrl = normalizeUrl(baseUrl);
        String paramStr = buildQuery(params);
        if (paramStr.isEmpty()) {
            return baseUrl;
        }
        return baseUrl + "?" + paramStr;
    }

    // Works like buildUrl but keeps the base as given, so "api/v1/" with {a=1} gives
    // "api/v1/?a=1".
    public static String buildUrl2(String baseUrl, Map<String, String> params) {
        String paramStr = buildQuery(params);
        if (paramStr.isEmpty()) {
            return baseUrl;
        }
        return baseUrl + "?" + paramStr;
    }
}
