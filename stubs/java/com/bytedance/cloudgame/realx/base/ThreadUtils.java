// Stand-in for the outside media library's thread helpers (no registry serves it); called members
// only.
package com.bytedance.cloudgame.realx.base;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

/** Waits that an interrupt does not cut short; the interrupt is restored afterwards. */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** Waits up to timeoutMs for thread to end; true when it has ended. */
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long deadline = SystemClock.elapsedRealtime() + timeoutMs;
        boolean interrupted = false;
        long left = timeoutMs;
        while (left > 0) {
            try {
                thread.join(left);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                left = deadline - SystemClock.elapsedRealtime();
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    /**
     * Runs runnable on handler's thread ahead of its queued work and waits until it has run; a
     * RuntimeException it throws is thrown here. On handler's own thread it runs at once.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable runnable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        RuntimeException[] failure = new RuntimeException[1];
        handler.postAtFrontOfQueue(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        });
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
