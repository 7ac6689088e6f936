/*
 * Wraps native atrace capture as a collector registered under "atrace_event". Every entry point
 * first checks CollectorManager.nativeLoaded and only then calls MonitorJni. The overridden dump
 * methods and the enable methods also swallow any Throwable, so a missing or failing native
 * library gives null or a no-op instead of an exception.
 */
package monitor.collector;

import android.util.Pair;

import com.bytedance.monitor.collector.CollectorManager;
import com.bytedance.monitor.collector.MonitorJni;

public class AtraceMonitor extends Collector {

    public AtraceMonitor(int configLevel) {
        super(configLevel, "atrace_event");
    }

    /**
     * Level changes are ignored here; enableAtrace always passes the configLevel given to the
     * constructor.
     */
    @Override
    public void onLevelChanged(int level) {

    }


    @Override
    public Pair<String, ?> dump() {
        try {
            if (!CollectorManager.nativeLoaded) {
                return null;
            }
            return new Pair<>(name, dumpAtrace());
        } catch (Throwable throwable) {
        }
        return null;
    }

    @Override
    public Pair<String, ?> dumpRange(long start, long end) {
        try {
            if (!CollectorManager.nativeLoaded) {
                return null;
            }
            return new Pair<>(name, dumpAtraceRange(start, end));
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Unlike dump and dumpRange, this method and dumpAtraceRange let native errors propagate to
     * the caller.
     */
    public final String dumpAtrace() {
        if (!CollectorManager.nativeLoaded) {
            return null;
        }
        return MonitorJni.doDumpAtrace();
    }

    public final String dumpAtraceRange(long startTime, long endTime) {
        if (!CollectorManager.nativeLoaded) {
            return null;
        }
        return MonitorJni.doDumpAtraceRange(startTime, endTime);
    }

    public void enableAtrace(long tagList) {
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            MonitorJni.doEnableAtrace(configLevel, tagList);
        } catch (Throwable throwable) {
        }
    }

    public void enableLock() {
        try {
            if (!CollectorManager.nativeLoaded) {
                return;
            }
            MonitorJni.doEnableLock();
        } catch (Throwable throwable) {
        }
    }
}
