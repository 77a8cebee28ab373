/* Stand-in for the Lebian cloud client SDK: not running in the cloud, so no host answers; it records the requests sent and answers an empty Bundle, unless a test hands in the next answer. */
package com.excean.lysdk.client.task;

import android.content.Context;
import android.os.Bundle;

import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.request.CustomizeResponse;

import java.util.ArrayList;
import java.util.List;

public class CustomizeTask {

    private static final List<CustomizeRequest> sentRequests = new ArrayList<>();
    private static Bundle nextData;

    /** For tests: the requests sent so far. */
    public static List<CustomizeRequest> getSentRequests() {
        return sentRequests;
    }

    /** Test hook: the data the next sendSyncCustomizeRequest answers. */
    public static void setNextData(Bundle data) {
        nextData = data;
    }

    public CustomizeTask(Context context) {
    }

    public CustomizeResponse sendSyncCustomizeRequest(CustomizeRequest request) {
        synchronized (sentRequests) {
            sentRequests.add(request);
            Bundle data = nextData != null ? nextData : new Bundle();
            nextData = null;
            return new CustomizeResponse(data);
        }
    }
}
