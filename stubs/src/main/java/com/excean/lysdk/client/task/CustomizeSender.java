/* Stand-in for the Lebian cloud client SDK: not running in the cloud, so messages go nowhere; it records them for tests to read. */
package com.excean.lysdk.client.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CustomizeSender {

    private static final CustomizeSender instance = new CustomizeSender();
    private static final List<String> sentMessages = new ArrayList<>();

    public static CustomizeSender getInstance(Context context) {
        return instance;
    }

    /** For tests: the messages sent so far. */
    public static List<String> getSentMessages() {
        return sentMessages;
    }

    private CustomizeSender() {
    }

    public void sendAsyncCustomizeMessage(String message) {
        synchronized (sentMessages) {
            sentMessages.add(message);
        }
    }
}
