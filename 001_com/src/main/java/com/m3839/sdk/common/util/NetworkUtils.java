/*
 * Offers two network checks: a synchronous query of the active connection through the platform
 * ConnectivityManager, and a background ping of a host whose outcome goes to a PingCallback. The
 * ping starts a one-shot worker that runs the system ping command. It reports only the first line
 * of that command's output, and it passes null when the command or reading fails.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetworkUtils {

    /**
     * 检测网络连接状态
     *
     * @return true网络已连接
     */
    public static boolean isConnected(Context context) {
        // Both a null context and one whose application context is null skip the query and fall
        // through to the final return.
        if (context != null && context.getApplicationContext() != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager and a lack of any active network both leave info null,
            // so the method then returns false.
            NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        // without a usable context the network is assumed to be connected
        return true;
    }

    /**
     * ping
     */
    public static void ping(final String url, final PingCallback listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                Process process = null;
                try {
                    Runtime runtime = Runtime.getRuntime();
                    // Sends one packet (-c 1) with a two-second deadline (-w 2); url is appended
                    // as-is, so it must be a bare host name or address.
                    process = runtime.exec("ping -c 1 " + " -w 2 " + url);
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Only the first output line is read; if the command prints nothing, readLine
                    // gives null and the callback receives null just as on failure.
                    String readLine = reader.readLine();
                    if (listener != null) {
                        listener.result(readLine);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.result(null);
                    }
                } finally {
                    if (process != null) {
                        process.destroy();
                    }
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        // If closing fails after a result was already delivered, the listener is
                        // called a second time, now with null.
                        if (listener != null) {
                            listener.result(null);
                        }
                    }
                }
            }
        });
        // The worker is handed to AsynchronousInstrumentation.threadStart rather than started here
        // directly; ping returns at once, and the callback runs on the worker thread, not on the
        // caller's.
        AsynchronousInstrumentation.threadStart(thread);
    }

    public interface PingCallback {
        void result(String result);
    }
}
