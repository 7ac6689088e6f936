// Stand-in for the realx media library's ThreadUtils (not on Maven Central): the thread join
// that the llama audio classes use.
package com.bytedance.cloudgame.realx.base;

public class ThreadUtils {
    /**
     * Waits up to timeoutMs for thread to end, ignoring interrupts meanwhile (the interrupt flag
     * is set again afterwards). Returns whether the thread has ended.
     */
    public static boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        boolean interrupted = false;
        long left = timeoutMs;
        while (left > 0) {
            try {
                thread.join(left);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
                left = deadline - System.currentTimeMillis();
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }
}
