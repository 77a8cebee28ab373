/* Stand-in for the APM agent's thread/handler shim: starts the thread and sends the message itself; the handler brackets do nothing. */
package com.openrum.sdk.agent.engine.external;

import android.os.Handler;
import android.os.Message;

public class AsynchronousInstrumentation {

    public static void threadStart(Thread thread) {
        thread.start();
    }

    public static boolean sendMessage(Handler handler, Message msg) {
        return handler.sendMessage(msg);
    }

    public static void handlerMessageBegin(Handler handler, Message msg) {
    }

    public static void handlerMessageEnd() {
    }
}
