/*
 * Holds one shared thread pool for background work, sized from the processor count and created
 * once when the class loads.
 */
package app.util2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 2..4: 8 processors give 4 core threads and a maximum of 17, while 1 processor
     * gives 2 and 3.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final ThreadPoolExecutor executor;

    static {
        executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(256)
        );
        // Even core threads exit after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Null runnables are ignored. Threads beyond the core count start only once 256 tasks are
     * queued.
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
