/*
 * Turns a URL string into a BtWebUriInfo that holds the URI with its host, scheme, raw path and
 * parsed query map.
 */
package com.garvobex.onesdk.frame.webview;

import com.jalsania.sdk.common.utils.URLUtils;

import java.net.URI;
import java.util.Map;

public class BtWebUriParser {

    public static BtWebUriInfo parse2Info(String url) {
        URI uri = URLUtils.uri(url);
        // Returns null when URLUtils.uri cannot build a URI, so callers must check the result for
        // null.
        if (uri == null) {
            return null;
        }
        // Query and path are taken raw, with percent-escapes kept; host and scheme come from the
        // regular getters.
        String query = uri.getRawQuery();
        String host = uri.getHost();
        String path = uri.getRawPath();
        String scheme = uri.getScheme();
        Map<String, String> queryParamsMap = URLUtils.doParse(query);
        BtWebUriInfo info = new BtWebUriInfo();
        info.setUri(uri).setHost(host).setQueryParams(queryParamsMap).setPath(path).setScheme(scheme);
        return info;
    }

}
