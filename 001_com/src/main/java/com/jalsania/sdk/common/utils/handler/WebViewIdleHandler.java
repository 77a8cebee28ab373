/*
 * Creates one throwaway WebView with the application context the first time the calling thread's
 * message queue goes idle, so later WebView screens start faster. start and stop both act on
 * Looper.myQueue(), so they must run on the same looper thread for stop to remove the handler.
 */
package com.jalsania.sdk.common.utils.handler;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.webkit.WebView;

/**
 * 通过IdleHandler，初始化WebView，解决冷启动后，第一次点击访问WebViewActivity时，界面会卡顿一下的现象。
 */
public class WebViewIdleHandler implements MessageQueue.IdleHandler {
    private Context context;

    public WebViewIdleHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean queueIdle() {
        try {
            if (this.context != null) {
                Log.d("btCommonWebView-v2", "通过IdleHandler初始化WebView开始");
                // The instance is discarded because only its construction matters. Using the
                // application context keeps any activity from being held.
                new WebView(this.context.getApplicationContext());
                Log.d("btCommonWebView-v2", "通过IdleHandler初始化WebView完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("btCommonWebView-v2", "通过IdleHandler初始化WebView异常");
        }
        // 返回false,表示执行完queueIdle就删除掉了,下次需要通过其他途径再加进来。
        // 返回true则不删除,会一直存在,消息队列执行空闲时便会一直执行
        return false;
    }

    public void start() {
        Looper.myQueue().addIdleHandler(this);
    }

    public void stop() {
        Looper.myQueue().removeIdleHandler(this);
        // With context cleared, a queueIdle that still runs does nothing.
        context = null;
    }
}
