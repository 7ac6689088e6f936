package com.volcengine.common.innerapi;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Thread pools of the SDK: IO work, CPU work and the main thread.
 */
public interface ExecutorsService {

    void executeIO(Runnable task);

    Future<?> submitIO(Runnable task);

    <T> Future<T> submitIO(Callable<T> task);

    void executeMain(Runnable task);

    void executeMainDelay(Runnable task, long delayMillis);

    ExecutorService getIOExecutor();

    ExecutorService getCpuExecutor();

    Executor getMainExecutor();
}
