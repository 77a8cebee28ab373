/*
 * Wraps an ExecutorService and passes every lifecycle, submission and bulk-invocation call to it
 * unchanged. Only the ExecutorService interface is exposed, so a caller holding this wrapper
 * cannot cast it back to the pool type behind it. Every public method of AbstractExecutorService
 * is overridden to delegate, so futures and task wrapping come from the wrapped service rather
 * than from the base class.
 */
package com.jalsania.sdk.common.utils.thread;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Exposes only the ExecutorService methods of the wrapped executor, so callers cannot reach and
 * reconfigure the pool behind it (java.util.concurrent keeps its own copy of this class private).
 */
public class DelegatedExecutorService extends AbstractExecutorService {
    /**
     * The only state. The constructor does not check for null, so a null executor throws
     * NullPointerException on the first forwarded call.
     */
    private final ExecutorService e;

    public DelegatedExecutorService(ExecutorService executor) {
        e = executor;
    }

    @Override
    public void execute(Runnable command) {
        e.execute(command);
    }

    @Override
    public void shutdown() {
        e.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Returns the tasks that the wrapped pool took off its queue without running them.
        return e.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return e.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return e.isTerminated();
    }

    /**
     * Blocks until the wrapped pool terminates, the timeout passes or the thread is interrupted;
     * false means the timeout came first.
     */
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return e.awaitTermination(timeout, unit);
    }

    /**
     * Goes to the wrapped service's own submit rather than the base-class version, so the Future
     * type is the wrapped service's.
     */
    @Override
    public Future<?> submit(Runnable task) {
        return e.submit(task);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return e.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return e.submit(task, result);
    }

    /**
     * Waits for all tasks, so each returned Future is done, whether normally or with an exception.
     */
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return e.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return e.invokeAll(tasks, timeout, unit);
    }

    /**
     * Returns the result of one task that finished normally and cancels the rest; if none succeeds
     * it throws ExecutionException.
     */
    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return e.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return e.invokeAny(tasks, timeout, unit);
    }
}
