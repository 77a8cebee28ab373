/*
 * Rate-limits repeated calls through one shared timestamp, preInvokeTime. checkMultiInvoke reports
 * whether a call came within invokeInterval of the previous call, and filterMultiInvoke debounces
 * so the callback runs only after calls stop for invokeInterval.
 */
package com.garvobex.onesdk.common.utils;

import com.jalsania.sdk.common.utils.ThreadUtils;

/**
 *   多次调用，实际只处理一次的Handler
 *   处理方式示例：
 *   用户点击快速，在用户停止点击后的一定间隔后再进行处理
 */
public class MultiInvokeHandler {
    private  final long invokeInterval;
    private volatile long preInvokeTime = 0;


    public MultiInvokeHandler(long invokeInterval) {
        if (invokeInterval <= 0) {
            this.invokeInterval = 1000;
        } else {
            this.invokeInterval = invokeInterval;
        }
    }

    public MultiInvokeHandler() {
        this(1000);
    }

    public synchronized boolean checkMultiInvoke()    {

        long now = System.currentTimeMillis();

        boolean isFilter = false;

        // Every call moves the timestamp, so with 1000 ms, calls arriving 500 ms apart all return
        // true after the first one.
        if (now - preInvokeTime < invokeInterval) {
            isFilter = true;
        }

        preInvokeTime = now;
        return isFilter;
    }


    public synchronized void filterMultiInvoke(final InvokeCallback callback) {
        preInvokeTime = System.currentTimeMillis();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Runnables posted earlier see the timestamp moved by later calls and do nothing;
                // only the last one fires.
                boolean needInvoke = System.currentTimeMillis() - preInvokeTime >= invokeInterval;
                if (needInvoke) {
                    callback.onInvoke();
                }
            }
        };
        ThreadUtils.runOnUiThreadDelayed(r, invokeInterval);
    }

    public interface InvokeCallback {
        void onInvoke();
    }
}
