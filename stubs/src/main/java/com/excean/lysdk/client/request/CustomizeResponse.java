/* Stand-in for the Lebian cloud client SDK: the cloud host's answer to a CustomizeRequest. */
package com.excean.lysdk.client.request;

import android.os.Bundle;

public class CustomizeResponse {
    private final Bundle data;

    public CustomizeResponse(Bundle data) {
        this.data = data;
    }

    public Bundle data() {
        return data;
    }
}
