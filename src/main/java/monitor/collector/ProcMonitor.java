/*
 * Collector named "proc_monitor" that samples process data through MonitorJni. start enables
 * native collection and schedules collect to repeat every intervalMillis with no initial delay.
 * pause cancels that schedule and stops native collection. onLevelChanged pauses, then restarts
 * with a buffer size chosen by level. dump, dumpRange and collect are synchronized on the
 * instance, so a dump never overlaps a collect. All native calls are skipped when the library is
 * not loaded and swallow any Throwable.
 */
package monitor.collector;

import android.util.Pair;

import com.bytedance.monitor.collector.CollectorManager;
import com.bytedance.monitor.collector.MonitorJni;

import task.NamedTask;
import task.TaskCenter;

public class ProcMonitor extends Collector {
    public int bufferSize = 200;
    public int intervalMillis = 1000;
    public NamedTask collectTask;

    public ProcMonitor(int configLevel) {
        super(configLevel, "proc_monitor");
        collectTask = TaskCenter.newTask("collect-proc", new Runnable() {
            @Override
            public void run() {
                collect();
            }
        });
    }

    /**
     * Returns CPU time in milliseconds by scaling the native tick count: 250 ticks at 10 ms per
     * tick gives 2500. A result of -1 means the library is absent or the call failed.
     */
    public static long getCpuTimeMillis(int pid) {
        try {
            if (!CollectorManager.nativeLoaded) {
                return -1;
            }
            return MonitorJni.doGetCpuTime(pid) * ClockTicks.getMsPerTick();
        } catch (Throwable throwable) {
        }
        return -1;
    }

    public static void initNative() {
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            MonitorJni.doInit();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public synchronized Pair<String, String> dump() {
        try {
            if (CollectorManager.nativeLoaded) {
                return new Pair<>(name, MonitorJni.getProcInfos());
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public synchronized Pair<String, String> dumpRange(long start, long end) {
        try {
            if (CollectorManager.nativeLoaded) {
                return new Pair<>(name, MonitorJni.getProcInfoTimeRange(start, end));
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public void start() {
        // super.start sets state to 2 even when the native library is missing, so a later
        // applyLevel still reaches onLevelChanged.
        super.start();
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            MonitorJni.doStart();
            if (handler != null) {
                handler.postRepeating(collectTask, 0, intervalMillis);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void pause() {
        super.pause();
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            // The repeating task is cancelled before the native stop, so the handler posts no
            // further collect calls once native collection stops.
            if (handler != null) {
                handler.cancel(collectTask);
            }
            MonitorJni.doStop();
        } catch (Throwable throwable) {
        }
    }


    @Override
    public void onLevelChanged(int level) {
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            // Pausing first cancels the old schedule, so restarting with new settings does not
            // leave two repeating tasks.
            pause();
            switch (level) {
                case 0:
                    // level 0 leaves the collector paused
                    break;
                case 1:
                    bufferSize = 200;
                    intervalMillis = 1000;
                    MonitorJni.setBufferSize(bufferSize);
                    start();
                    break;
                case 2:
                case 3:
                    bufferSize = 400;
                    intervalMillis = 1000;
                    MonitorJni.setBufferSize(bufferSize);
                    start();
                    break;
                default:
                    start();
                    break;
            }
        } catch (Throwable throwable) {
        }
    }

    public synchronized void collect() {
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            MonitorJni.doCollect();
        } catch (Throwable throwable) {
        }

    }
}
