/* Stand-in for Logan's upload task: Logan.s hands it each day file; the subclass sends it and calls finish(). */
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable implements Runnable {

    private File file;

    public abstract void sendLog(File logFile);

    void setFile(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        if (file != null) {
            sendLog(file);
        }
    }

    /** Tells Logan this file is done. */
    public void finish() {
    }
}
