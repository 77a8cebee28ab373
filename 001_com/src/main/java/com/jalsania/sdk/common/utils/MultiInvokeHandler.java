/*
 * Limits repeated calls within a fixed interval, either by reporting them or by debouncing a
 * callback on the UI thread.
 */
package com.jalsania.sdk.common.utils;

public class MultiInvokeHandler {

    private final long invokeInterval;
    private volatile long preInvokeTime = 0;

    public MultiInvokeHandler() {
        this(1000);
    }

    public MultiInvokeHandler(long interval) {
        if (interval <= 0) {
            invokeInterval = 1000;
        } else {
            invokeInterval = interval;
        }
    }

    /**
     * 短时间内多次调用
     *
     * @return 是否为间隔时间内的重复调用
     */
    public synchronized boolean checkMultiInvoke() {
        long curTime = System.currentTimeMillis();
        // Each call restarts the window, so with a 1000 ms interval, calls made 500 ms apart keep
        // returning true indefinitely.
        if (curTime - preInvokeTime < invokeInterval) {
            preInvokeTime = curTime;
            return true;
        }
        preInvokeTime = curTime;
        return false;
    }

    public synchronized void filterMultiInvoke(InvokeCallback callback) {
        // This is a debounce. With a 1000 ms interval, calls at 0 and 500 schedule checks at 1000
        // and 1500. The first check sees only 500 ms since the last call and skips, and the second
        // fires.
        preInvokeTime = System.currentTimeMillis();
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                boolean longInterval = (System.currentTimeMillis() - preInvokeTime >= invokeInterval);
                //经过了长时间
                if (longInterval) {
                    callback.onInvoke();
                }
            }
        }, invokeInterval);
    }

    public interface InvokeCallback {
        void onInvoke();
    }
}
