/*
 * Static helpers that hand out thread pools. Three of them configure an ExecutorBuilder and return
 * whatever its build() produces. createScheduledExecutor builds a JDK ScheduledThreadPoolExecutor
 * directly, without the builder.
 */
package com.jalsania.sdk.common.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ExecutorFactory {

    public static ExecutorService newExecutor(int corePoolSize) {
        ExecutorBuilder executorBuilder = ExecutorBuilder.of();
        // A zero or negative size skips the setter, so the builder's own default core size
        // applies; for example, newExecutor(0) gives the same pool as
        // ExecutorBuilder.of().build().
        if (corePoolSize > 0) {
            executorBuilder.setCorePoolSize(corePoolSize);
        }
        return executorBuilder.build();
    }

    public static ExecutorService newExecutor() {
        return ExecutorBuilder.of().useSynchronousQueue().build();
    }

    public static ExecutorService newSingleExecutor() {
        return ExecutorBuilder.of().setCorePoolSize(1).setMaxPoolSize(1).setKeepAliveTime(0L).build();
    }

    public static ScheduledThreadPoolExecutor createScheduledExecutor(int corePoolSize) {
        return new ScheduledThreadPoolExecutor(corePoolSize);
    }

}
