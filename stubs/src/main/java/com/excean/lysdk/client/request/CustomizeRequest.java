/* Stand-in for the Lebian cloud client SDK: a request for the cloud host, its values kept in a Bundle. */
package com.excean.lysdk.client.request;

import android.os.Bundle;

public class CustomizeRequest {
    private final Bundle data = new Bundle();

    public void putString(String key, String value) {
        data.putString(key, value);
    }

    public void putInt(String key, int value) {
        data.putInt(key, value);
    }

    public Bundle data() {
        return data;
    }
}
