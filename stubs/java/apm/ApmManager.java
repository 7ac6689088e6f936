// Stand-in for the outside performance monitor (no registry serves it); called members only. It
// uploads nothing: each report goes to the Android log.
package apm;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import apmconfig.ApmConfig;
import apmconfig.MonitorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples the process's memory every collect interval and, every report interval, reports the
 * samples gathered with the common parameters.
 */
public final class ApmManager {
    private static final ApmManager sInstance = new ApmManager();

    private ApmConfig mConfig;
    private ScheduledExecutorService mTimer;
    private final List<Map<String, Object>> mSamples = new ArrayList<>();

    public static ApmManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, ApmConfig config) {
        mConfig = config;
    }

    /**
     * Starts sampling and reporting; a second start is ignored.
     */
    public synchronized void start(MonitorManager monitor) {
        if (mConfig == null || mTimer != null) {
            return;
        }
        mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "apm");
            thread.setDaemon(true);
            return thread;
        });
        mTimer.scheduleWithFixedDelay(this::sample, 0, mConfig.collectIntervalMs, TimeUnit.MILLISECONDS);
        mTimer.scheduleWithFixedDelay(() -> report(monitor), mConfig.reportIntervalMs,
                mConfig.reportIntervalMs, TimeUnit.MILLISECONDS);
    }

    private synchronized void sample() {
        Map<String, Object> sample = new HashMap<>();
        sample.put("ts", System.currentTimeMillis());
        sample.put("pss_kb", Debug.getPss());
        sample.put("heap_kb", (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
        mSamples.add(sample);
    }

    private void report(MonitorManager monitor) {
        List<Map<String, Object>> samples;
        synchronized (this) {
            samples = new ArrayList<>(mSamples);
            mSamples.clear();
        }
        Map<String, String> common = monitor.commonParamsProvider == null
                ? new HashMap<>() : monitor.commonParamsProvider.getCommonParams();
        String session = monitor.commonParamsProvider == null ? "" : monitor.commonParamsProvider.getSessionId();
        for (Map<String, Object> sample : samples) {
            Log.i("apm", monitor.appId + "/" + session + " " + monitor.dataProcessor.process(sample, common));
        }
    }
}
