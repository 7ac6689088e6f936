/*
 * Keeps a per-instance rolling list of sample durations, plus a static SampleListener slot set
 * through setListener.
 */
package app.tags;

import java.util.HashSet;
import java.util.LinkedList;

import metrics.SampleListener;

public class SampleRecorder {
    public static SampleListener listener = null;
    public LinkedList<Integer> samples = new LinkedList<>();
    public static HashSet<String> tags = new HashSet<>();
    public static String joinedTags = "";
    public static boolean dirty = true;
    public static final Long SHORT_INTERVAL = 200L;
    public static final Long LONG_INTERVAL = 1000L;

    public void recordSample(long start, long end) {
        long duration = end - start;
        // Samples whose end is before their start are dropped.
        if (duration < 0) {
            return;
        }

        synchronized (this) {
            // Removing one head element before adding caps the list at 20001 entries.
            if (samples.size() > 20000) {
                samples.poll();
            }

            // The difference is cast to int and then multiplied by 100, so 7 is stored as 700.
            samples.add((int) duration * 100);
        }
    }

    public static void setListener(SampleListener sampleListener) {
        listener = sampleListener;
    }

}
