/* Stand-in for the Logan log library: w() appends plain lines to one file per day (named yyyy-MM-dd) under the
   configured path, f() flushes, s() hands each existing day file to the runnable on a background thread. */
package com.dianping.logan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Logan {

    private static File sDir;
    private static String sDay;
    private static Writer sWriter;
    private static boolean sDebug;

    /**
     * Only the path is used: unlike Logan, no cache path, retention days, file size limit or
     * free-space minimum is applied.
     */
    public static synchronized void init(LoganConfig config) {
        sDir = new File(config.path);
        sDir.mkdirs();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** This stand-in has no native protocol, so the listener never hears a status. */
    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus status) {
    }

    /**
     * Writes plain text at once on the calling thread; Logan instead queues each line for its own
     * worker thread, which compresses and encrypts it.
     */
    public static synchronized void w(String log, int type) {
        if (sDir == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        try {
            if (sWriter == null || !day.equals(sDay)) {
                closeWriter();
                sWriter = new FileWriter(new File(sDir, day), true);
                sDay = day;
            }
            sWriter.write(now + "\t" + type + "\t" + Thread.currentThread().getName() + "\t" + log + "\n");
        } catch (IOException e) {
            if (sDebug) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void f() {
        if (sWriter == null) {
            return;
        }
        try {
            sWriter.flush();
        } catch (IOException e) {
            if (sDebug) {
                e.printStackTrace();
            }
        }
    }

    public static void s(String[] dates, SendLogRunnable runnable) {
        f();
        final File dir = sDir;
        if (dir == null || dates == null || runnable == null) {
            return;
        }
        new Thread(() -> {
            for (String date : dates) {
                File file = new File(dir, date);
                if (file.isFile()) {
                    runnable.setFile(file);
                    runnable.run();
                }
            }
        }, "logan-send").start();
    }

    public static synchronized Map<String, Long> getAllFilesInfo() {
        f();
        if (sDir == null) {
            return null;
        }
        Map<String, Long> info = new HashMap<>();
        File[] files = sDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    info.put(file.getName(), file.length());
                }
            }
        }
        return info;
    }

    private static void closeWriter() throws IOException {
        if (sWriter != null) {
            sWriter.close();
            sWriter = null;
        }
    }
}
