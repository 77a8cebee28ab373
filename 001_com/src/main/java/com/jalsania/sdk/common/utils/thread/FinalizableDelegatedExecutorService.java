/*
 * Wraps an ExecutorService through DelegatedExecutorService and calls shutdown when the garbage
 * collector finalizes the wrapper.
 */
package com.jalsania.sdk.common.utils.thread;

import java.util.concurrent.ExecutorService;

public class FinalizableDelegatedExecutorService extends DelegatedExecutorService {
    FinalizableDelegatedExecutorService(ExecutorService executor) {
        super(executor);
    }
    @Override
    protected void finalize() {
        super.shutdown();
    }
}
