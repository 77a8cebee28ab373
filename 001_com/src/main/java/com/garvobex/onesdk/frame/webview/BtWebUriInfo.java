/*
 * Mutable holder for the parts of a parsed URL, filled by BtWebUriParser.parse2Info through
 * chained setters; every field stays null until it is set.
 */
package com.garvobex.onesdk.frame.webview;

import java.net.URI;
import java.util.Map;

public class BtWebUriInfo {

    public static final String QUERY_ACTION = "action";
    public static final String TAG_ONESDK = "OneSDK";

    private URI uri;
    /**
     * Holds exactly the map passed in, which the parser gets from URLUtils.doParse on the raw
     * query string; this class neither copies nor decodes it.
     */
    private Map<String, String> queryParams;
    private String host;
    private String scheme;
    private String path;

    public BtWebUriInfo() {
    }

    public URI getUri() {
        return uri;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public String getHost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public BtWebUriInfo setUri(URI uri) {
        this.uri = uri;
        return this;
    }

    public BtWebUriInfo setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public BtWebUriInfo setHost(String host) {
        this.host = host;
        return this;
    }

    public BtWebUriInfo setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void, so it can only end a call chain; the parser
     * calls it last.
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return "BtWebUriInfo{" +
                "uri=" + uri +
                ", queryParams=" + queryParams +
                ", host='" + host + '\'' +
                ", scheme='" + scheme + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
