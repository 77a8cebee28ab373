/*
 * Bridges calls from H5 pages to native code. WebView calls these annotated methods on a
 * background thread. Each method copies its arguments and reposts the call with runOnUiThread, so
 * the listener always runs on the UI thread and may touch views.
 */
package com.m3839.sdk.common.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Exposed to the H5 pages as "HykbJsInterface". Each page call is passed to the listener on the
 * main thread.
 */
public final class JsInterface {
    public interface JsListener {
        void onRealNameCallback(int tag, String message);

        void onRealNameClose(int tag, String message);

        void onLoginCallback(String type, int state, String message);

        void onLoginClose();
    }

    private final Activity activity;
    private final JsListener listener;

    /**
     * The activity is used only for runOnUiThread; both references live as long as the WebView
     * holds this object.
     */
    public JsInterface(Activity activity, JsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only methods carrying this annotation can be called from the page.
     */
    @JavascriptInterface
    public void onRealNameCallback(final int tag, final String message) {
        // If this already runs on the UI thread, runOnUiThread runs the call at once; otherwise it
        // is queued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameCallback(tag, message);
            }
        });
    }

    @JavascriptInterface
    public void onRealNameClose(final int tag, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameClose(tag, message);
            }
        });
    }

    @JavascriptInterface
    public void onLoginCallback(final String type, final int state, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginCallback(type, state, message);
            }
        });
    }

    /**
     * Takes no arguments, so the listener learns only that the page closed.
     */
    @JavascriptInterface
    public void onLoginClose() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginClose();
            }
        });
    }
}
