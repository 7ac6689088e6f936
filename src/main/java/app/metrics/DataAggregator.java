/*
 * Groups CPU readings by the scene string that CpuSampler reports, keeping running sums and a
 * sample count per scene. flushExpired later drops each entry whose first sample is older than the
 * given duration, averages its sums and passes them to report, which sends a "cpu" event through
 * EventReporter. The map is shared by both paths, and flushExpired holds its monitor while
 * iterating.
 */
package app.metrics;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import reporting.EventReporter;
import events.EventBuilder;
import config.FeatureConfig;

public class DataAggregator {
    /**
     * Keyed by the scene text; each value accumulates until flushExpired removes it.
     */
    public final HashMap<String, Sample> samples = new HashMap<>();

    // Accumulates samples keyed by the current scene reported by CpuSampler.
    public void addSample(double aus, double mus, double asps, double masps) {
        // Concatenating with an empty string turns a null scene into the key "null" rather than
        // failing.
        String cpuUsage = "" + CpuSampler.getInstance().getCpuUsage();
        Sample aggregated = samples.get(cpuUsage);
        if (aggregated == null) {
            long mills = System.currentTimeMillis();
            aggregated = new Sample("cpu", mills, aus, mus, asps, masps);
            aggregated.setScene(CpuSampler.getInstance().getCpuUsage());
            samples.put(cpuUsage,aggregated);
        } else {
            // Later samples only add to the sums and count; lastSeenMillis keeps the first
            // sample's time, so expiry is measured from when the scene first appeared.
            aggregated.sampleCount++;
            double appMaxSpeedSum = aggregated.statSpeedSum += asps;
            double usageSum = aggregated.usageRateSum += aus;
            aggregated.maxUsageRateSum += mus;
            aggregated.maxStatSpeedSum += masps;
            // The sum is below the new value only when the earlier sum was negative; then the sum
            // restarts at the new value while the count still grows. For example, -5 plus 3 gives
            // -2, so the sum becomes 3.
            if (usageSum < aus) {
                aggregated.usageRateSum = aus;
            }
            if (appMaxSpeedSum < asps) {
                aggregated.statSpeedSum = asps;
            }
            samples.put(cpuUsage, aggregated);
        }
    }


    // Removes entries older than expiredDuration and reports their averages.
    public void flushExpired(long expiredDuration) {
        try {
            long currentMillis = System.currentTimeMillis();
            synchronized (samples) {
                if (samples.isEmpty()) {
                    return;
                }
                // An explicit iterator lets entries be removed during the walk; removing through
                // the map would throw ConcurrentModificationException.
                for (Iterator<Map.Entry<String, Sample>> iterator = samples.entrySet().iterator(); iterator.hasNext(); ) {
                    Sample sample = iterator.next().getValue();
                    if (currentMillis - sample.lastSeenMillis > expiredDuration) {
                        iterator.remove();
                        // sampleCount starts at 1 and only grows, so this never divides by zero; a
                        // sum of 30 over 3 samples averages to 10.
                        double app_usage_rate_avg = sample.usageRateSum / sample.sampleCount;
                        double app_max_usage_rate_avg = sample.maxUsageRateSum / sample.sampleCount;

                        double app_stat_speed_avg = sample.statSpeedSum / sample.sampleCount;
                        double app_max_stat_speed_avg = sample.maxStatSpeedSum / sample.sampleCount;
                        report(sample.scene, app_usage_rate_avg, app_max_usage_rate_avg, app_stat_speed_avg, app_max_stat_speed_avg);
                    }
                }
            }
        } catch (Exception e) {
            // Entries not yet visited when an exception occurs stay in the map for a later call.
            Log.e("DataAggregator", "handleLogToQueue function failed :" + e.toString());
        }
    }

    public final void report(String scene, double app_usage_rate_avg, double app_max_usage_rate_avg, double app_stat_speed_avg, double app_max_stat_speed_avg) {
        try {
            JSONObject json = new JSONObject();
            // Usage fields are added only when both averages exceed -1 and the feature flag is on;
            // speed fields are always added.
            if (app_usage_rate_avg > -1 && app_max_usage_rate_avg > -1 && FeatureConfig.isEnabled()) {
                json.put("app_usage_rate", app_usage_rate_avg);
                json.put("app_max_usage_rate", app_max_usage_rate_avg);
            }
            json.put("app_stat_speed", app_stat_speed_avg);
            json.put("app_max_stat_speed", app_max_stat_speed_avg);

            JSONObject extras = new JSONObject();
            extras.put("scene", scene);

            EventBuilder eventBuilder = new EventBuilder()
                    .setName("cpu")
                    .setData(json)
                    .setExtras(extras);

            // A JSONException while building the payload ends the call without sending.
            EventReporter.getInstance().send(eventBuilder);
        } catch (JSONException jsonException) {

        }
    }

    public static DataAggregator getInstance() {
        return DataAggregator.SingletonHolder.getInstance();
    }

    /**
     * The instance is built once, when the JVM first initializes this holder class.
     */
    public static class SingletonHolder {
        public static final DataAggregator instance = new DataAggregator();

        public static DataAggregator getInstance() {
            return DataAggregator.SingletonHolder.instance;
        }
    }

    public static class Sample {
        public String type;
        public long lastSeenMillis;
        public double usageRateSum;
        public double maxUsageRateSum;
        public double statSpeedSum;
        public double maxStatSpeedSum;
        public String scene;
        public int sampleCount;


        public Sample(String type, long currentMillis, double aggregatedUsageRate, double aggregatedMaxUsageRate, double aggregatedStatSpeed, double aggregatedMaxStatSpeed) {
            this.type = type;
            this.usageRateSum = aggregatedUsageRate;
            this.maxUsageRateSum = aggregatedMaxUsageRate;
            this.statSpeedSum = aggregatedStatSpeed;
            this.maxStatSpeedSum = aggregatedMaxStatSpeed;
            this.lastSeenMillis = currentMillis;
            this.sampleCount = 1;
        }

        public Sample setScene(String scene) {
            this.scene = scene;
            return this;
        }
    }

}
