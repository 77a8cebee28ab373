package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.content.Context;

import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * 上下文管理类（onesdk 层入口）
 * Holds no context of its own: every getter reads ContextBaseUtil, so a context set there
 * (initApplicationContext / initContext / setActivity) is seen here as well.
 */
public class ContextUtil2 {

    private volatile static ContextUtil2 instance;

    private ContextUtil2() {
    }

    public static ContextUtil2 getInstance() {
        if (instance == null) {
            synchronized (ContextUtil2.class) {
                if (instance == null) {
                    instance = new ContextUtil2();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return ContextBaseUtil.getInstance().getContext();
    }

    public Context getApplicationContext() {
        return ContextBaseUtil.getInstance().getApplicationContext();
    }

    public Activity getActivity() {
        return ContextBaseUtil.getInstance().getActivity();
    }
}
