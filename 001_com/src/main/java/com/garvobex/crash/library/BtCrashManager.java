package com.garvobex.crash.library;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's own crash handler (switched on by the btCrashHandleEnable meta-data). It writes a
 * crash record with the OneSDK version to the system log and then hands the crash on to the
 * handler installed before it (Logan's, which writes the crash entry to the uploaded log). Without
 * one it ends the process.
 */
public class BtCrashManager implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BtCrashManager";

    private static volatile BtCrashManager instance;

    private Context context;
    private String oneSDKVersion = "";
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed;

    private BtCrashManager() {
    }

    public static BtCrashManager getInstance() {
        if (instance == null) {
            synchronized (BtCrashManager.class) {
                if (instance == null) {
                    instance = new BtCrashManager();
                }
            }
        }
        return instance;
    }

    public void setOneSDKVersion(String oneSDKVersion) {
        this.oneSDKVersion = oneSDKVersion;
    }

    /**
     * Installs the handler once; later calls keep the first installation.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (installed) {
            return;
        }
        installed = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            String record = buildCrashRecord(t, e);
            Log.e(TAG, record);
        } catch (Throwable ignored) {
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private String buildCrashRecord(Thread t, Throwable e) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        writer.println("crash time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
        writer.println("oneSDKVersion: " + oneSDKVersion);
        if (context != null) {
            writer.println("packageName: " + context.getPackageName());
        }
        writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        writer.println("thread: " + t.getName() + "-" + t.getId());
        // printStackTrace includes every cause.
        e.printStackTrace(writer);
        writer.flush();
        return out.toString();
    }
}
