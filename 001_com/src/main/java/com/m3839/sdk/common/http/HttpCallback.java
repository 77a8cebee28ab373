package com.m3839.sdk.common.http;

import org.json.JSONObject;

/**
 * Answer of a call to the HYKB service, delivered on the main thread.
 */
public interface HttpCallback {
    /**
     * code 0: the answer's "data" object.
     */
    void onSuccess(JSONObject data);

    /**
     * The answer's code and msg, or -1 when the service could not be reached.
     */
    void onFailure(int code, String msg);
}
