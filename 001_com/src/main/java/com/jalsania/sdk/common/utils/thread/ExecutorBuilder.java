package com.jalsania.sdk.common.utils.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds a ThreadPoolExecutor step by step. Unless set otherwise the pool has no core threads, no
 * upper thread limit, a 60 s keep-alive and an unbounded queue; with the unbounded queue the pool
 * never grows beyond its core size (at least one thread).
 */
public class ExecutorBuilder {
    private static final long DEFAULT_KEEP_ALIVE_MILLIS = 60 * 1000L;

    private int corePoolSize = 0;
    private int maxPoolSize = Integer.MAX_VALUE;
    /**
     * In milliseconds.
     */
    private long keepAliveTime = DEFAULT_KEEP_ALIVE_MILLIS;
    private boolean synchronousQueue = false;

    public static ExecutorBuilder of() {
        return new ExecutorBuilder();
    }

    public ExecutorBuilder setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
        return this;
    }

    public ExecutorBuilder setMaxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
        return this;
    }

    /**
     * @param keepAliveTime idle time in milliseconds before a non-core thread ends
     */
    public ExecutorBuilder setKeepAliveTime(long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
        return this;
    }

    /**
     * Tasks are handed straight to a thread instead of waiting in a queue, so a new thread starts
     * whenever all threads are busy (up to the max pool size).
     */
    public ExecutorBuilder useSynchronousQueue() {
        this.synchronousQueue = true;
        return this;
    }

    /**
     * The pool is wrapped so it is shut down when the returned service is garbage collected.
     */
    public ExecutorService build() {
        BlockingQueue<Runnable> workQueue = synchronousQueue ? new SynchronousQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, TimeUnit.MILLISECONDS, workQueue);
        return new FinalizableDelegatedExecutorService(executor);
    }
}
