/*
 * Hands work to three places: a growing pool for blocking IO, a fixed pool for computation, and
 * the main thread through a Handler. Both pools use one thread factory, so their threads share a
 * name and are daemons. Getters expose the raw pools, and a main-thread Executor, for callers that
 * need them.
 */
package com.volcengine.common;

import android.os.Handler;
import android.os.Looper;

import com.volcengine.common.innerapi.ExecutorsService;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A cached pool for IO, a fixed pool sized to the processors for CPU work, and the main looper.
 */
final class ExecutorsServiceImpl implements ExecutorsService {
    private final ExecutorService mIO = Executors.newCachedThreadPool(ExecutorsServiceImpl::daemon);
    /**
     * The pool has at least two threads even on a one-core device, and an eight-core device gets
     * eight.
     */
    private final ExecutorService mCpu = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), ExecutorsServiceImpl::daemon);
    private final Handler mMain = new Handler(Looper.getMainLooper());

    /**
     * Pool threads do not keep the process alive.
     */
    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "vephone-sdk");
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public void executeIO(Runnable task) {
        mIO.execute(task);
    }

    @Override
    public Future<?> submitIO(Runnable task) {
        return mIO.submit(task);
    }

    @Override
    public <T> Future<T> submitIO(Callable<T> task) {
        return mIO.submit(task);
    }

    @Override
    public void executeMain(Runnable task) {
        mMain.post(task);
    }

    @Override
    public void executeMainDelay(Runnable task, long delayMillis) {
        // The delay counts from this call, and the task still runs on the main looper.
        mMain.postDelayed(task, delayMillis);
    }

    @Override
    public ExecutorService getIOExecutor() {
        return mIO;
    }

    @Override
    public ExecutorService getCpuExecutor() {
        return mCpu;
    }

    @Override
    public Executor getMainExecutor() {
        // Each call wraps Handler.post in a new Executor object.
        return mMain::post;
    }
}
