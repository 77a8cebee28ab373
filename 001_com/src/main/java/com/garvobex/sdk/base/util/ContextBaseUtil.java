/*
 * Keeps one lazily created shared instance that stores a context set by the caller, an application
 * context and a weakly held Activity, and returns them through fallback chains. getContext tries
 * the set context, then the application context, then the Application found by reflection, and
 * getActivity tries the weak Activity, then getContext only when that context is an Activity.
 * destroy clears the Activity and the set context, so later lookups fall back to the application
 * context.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 上下文管理类
 */
public class ContextBaseUtil {

    /**
     * Weak, so this holder does not keep a finished Activity in memory; get() may return null once
     * the Activity is collected.
     */
    private WeakReference<Activity> activityWeakReference;
    private Context context;
    private Context applicationContext;

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private volatile static  ContextBaseUtil instance;

    private ContextBaseUtil(){

    }

    public static ContextBaseUtil getInstance(){
        if (instance == null) {
            synchronized (ContextBaseUtil.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ContextBaseUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 activity 上下文
     *
     * @param context activity 上下文
     */
    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * 获取上下文
     * 1. 如果外部传入的上下文不为空则返回外部传入的上下文
     * 2. 否则返回 Application 上下文
     * 3. 如果都为空则使用反射
     */
    public Context getContext() {
        if (context != null) {
            return context;
        }
        if (applicationContext != null) {
            return applicationContext;
        }
        // Still null when reflection fails or returns no Application.
        return getApplicationByReflection();
    }

    /**
     * 初始化 Application 上下文
     *
     * @param context Application 上下文
     */
    public void initApplicationContext(Context context) {
        applicationContext = context;
    }

    /**
     * 获取 Application 上下文
     * 1. 如果外部传入的上下文不为空则返回外部传入的上下文
     * 2. 如果为空则使用反射
     */
    public Context getApplicationContext() {
        if (applicationContext != null) {
            return applicationContext;
        }
        // 反射获取，保证 initApplicationContext 接口未调用时也可拿到
        return getApplicationByReflection();
    }

    /**
     * 反射获取 Application 上下文
     */
    public Context getApplicationByReflection() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // The receiver is null because currentApplication is invoked as a static method.
            Object thread = activityThread.getMethod("currentApplication").invoke(null, (Object[]) null);
            if (thread != null) {
                return (Application) thread;
            }
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("反射获取应用上下文异常", e);
        }
        return null;
    }

    public void setActivity(Activity activity){
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        // Falls through when no Activity was set, it was cleared by destroy, or it has been
        // collected.
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        Context current = getContext();
        // A context that is not an Activity, such as an Application, gives null.
        return current instanceof Activity ? (Activity) current : null;
    }

    /**
     * The Activity reference and the context set by initContext are cleared; the application context stays set.
     */
    public void destroy() {
        activityWeakReference = null;
        context = null;
    }

}
