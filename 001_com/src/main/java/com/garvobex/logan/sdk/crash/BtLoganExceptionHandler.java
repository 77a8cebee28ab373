/*
 * Logs process crashes before the process dies. registerApplication installs the single shared
 * instance as the default uncaught exception handler and remembers the handler it replaces. On
 * each crash, the handler queues two jobs on a single background thread: recording the stack text
 * and calling Logan.f(). It then sleeps one second and either hands the crash to the remembered
 * handler or kills the process itself.
 */
package com.garvobex.logan.sdk.crash;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.logan.sdk.util.LogUtil;
import com.dianping.logan.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BtLoganExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile BtLoganExceptionHandler instance;

    private static final int SLEEP_TIMEOUT_MS = 1000;

    public static BtLoganExceptionHandler getInstance() {
        if (instance == null) {
            synchronized (BtLoganExceptionHandler.class) {
                if (instance == null) {
                    instance = new BtLoganExceptionHandler();
                }
            }
        }
        return instance;
    }

    public void registerApplication() {
        LogUtil.v("registerApplication Thread.setDefaultUncaughtExceptionHandler");
        // Captured before replacing it, so the crash still reaches whatever handler was installed
        // earlier, which may be null.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void killProcessAndExit() {
        LogUtil.v("killProcessAndExit");
        try {
            Thread.sleep(SLEEP_TIMEOUT_MS);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception e) {
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        LogUtil.v("uncaughtException thread=" + t.getName() + "-" + t.getId() + ", throwable=" + e.toString());
        try {
            //先处理日志，然后再交给原有处理链
            ThreadUtils.runOnSingleThread(() -> {
                BtLoganManager.getInstance().logCrash(parseErrorStack(e));
                Logan.f();
            });
            if (defaultUncaughtExceptionHandler != null) {
                try {
                    Thread.sleep(SLEEP_TIMEOUT_MS);
                } catch (InterruptedException ignored) {
                }
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            } else {
                //自己杀死进程
                killProcessAndExit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 统计异常信息，便于日后分析问题。
     */
    private String parseErrorStack(Throwable ex) {
        StringBuilder buffer = new StringBuilder();
        // 收集异常及其所有cause的堆栈
        try (StringWriter out = new StringWriter(); PrintWriter printWriter = new PrintWriter(out)) {
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            buffer.append(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }
}
