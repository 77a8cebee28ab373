package com.m3839.sdk.anti;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the account check: checkTask tells every callback to beat, then posts itself again after
 * CHECK_INTERVAL_MS until stopped is set. Callers post the first run and set the flags.
 */
public final class UserCheckScheduler {
    public static final long CHECK_INTERVAL_MS = 60 * 1000L;

    public interface UserCheckCallback {
        void onBeat();
    }

    public static final class InstanceHolder {
        public static final UserCheckScheduler INSTANCE = new UserCheckScheduler();
    }

    public static UserCheckScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean running;
    public boolean stopped;
    public Handler handler = new Handler(Looper.getMainLooper());
    private final List<UserCheckCallback> callbacks = new ArrayList<>();

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            for (UserCheckCallback callback : callbacks) {
                callback.onBeat();
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public void addCallback(UserCheckCallback callback) {
        callbacks.add(callback);
    }
}
