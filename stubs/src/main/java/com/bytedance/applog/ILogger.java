/* Stand-in for the Bytedance AppLog SDK: the log sink the app can attach. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable tr);
}
