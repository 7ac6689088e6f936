/*
 * Tracks sent touch check IDs and turns acknowledgements of them into delay and loss figures.
 * onCheckIdSent appends IDs oldest first. calculateDelay consumes the acknowledged front of that
 * queue into one TouchDelayResult, and generateMonitorByTouchDelayResultList folds a batch of
 * results into a JSON report and empties the batch. IDs are compared as timestamps, and
 * comparisons are written as differences so that ordering survives int wraparound.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import com.volcengine.androidcloud.common.log.AcLog;

import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchDelayCalculator {
    public static final int MAX_CACHE_DURATION_MS = 30000; // 延迟计算使用的缓存时长
    private static final int MAX_CACHE_SIZE = 10000;
    /**
     * The head holds the oldest ID, so calculateDelay's maxValue is actually the smallest ID and
     * minValue the newest.
     */
    private LinkedList<Integer> checkIDList = new LinkedList<>();

    /**
     * Stops at the first head that is recent enough, so stale entries behind it stay until they
     * reach the head. With validTS 50000, 19000 is dropped because it is 31000 behind, while 20000
     * stays because it is exactly 30000 behind. The size test trims one entry per pass, down to
     * 10000.
     */
    private void clearOldCaches(int validTS) {
        while (true) {
            Integer it = checkIDList.peekFirst();
            if (it == null) {
                break;
            }
            boolean shouldClear;
            shouldClear = validTS - it > MAX_CACHE_DURATION_MS || checkIDList.size() > MAX_CACHE_SIZE;
            if (!shouldClear) {
                break;
            }
            checkIDList.pollFirst();
        }
    }

    /**
     * @param currentTs check IDs earlier than this are counted as lost
     * @param retRecvTS latest acknowledged check ID, IDs up to it are consumed
     * @param validTS   current timestamp the delays are measured against
     * @return retrieved delay data, or null if the inputs do not fit the cached check IDs
     */
    public TouchDelayResult calculateDelay(int currentTs, int retRecvTS, int validTS) {
        clearOldCaches(validTS);
        final Integer maxValue = checkIDList.peekFirst();
        final Integer minValue = checkIDList.peekLast();
        if (maxValue == null || minValue == null) {
            return null;
        }
        // Accepts the inputs only when oldest is at most currentTs, currentTs at most retRecvTS,
        // retRecvTS at most validTS, and retRecvTS at most the newest ID.
        boolean ret = maxValue - currentTs <= 0
                && currentTs - retRecvTS <= 0
                && retRecvTS - validTS <= 0
                && retRecvTS - minValue <= 0;
        if (!ret) {
            return null;
        }

        // With queue 100, 200, 300, 400 and arguments 200, 300, 350, the loop consumes 100 as a
        // loss and 200 and 300 as events, then stops at 400. That gives maxDelay 250 and minDelay
        // 50.
        int lossCount = 0;
        int eventCount = 0;
        Integer next = maxValue;
        while (next != null) {
            if (next - retRecvTS > 0) {
                break;
            }
            if (next - currentTs < 0) {
                ++lossCount;
            } else {
                ++eventCount;
            }
            checkIDList.pollFirst();
            next = checkIDList.peekFirst();
        }
        TouchDelayResult data = new TouchDelayResult();
        data.maxDelayMS = validTS - maxValue;
        data.minDelayMS = validTS - retRecvTS;
        data.eventCount = eventCount;
        data.lossCount = lossCount;
        return data;
    }

    /**
     * Each array is laid out as minimum, average and maximum, and -1 marks a slot not yet filled.
     * An empty list returns null without clearing. Otherwise the list is cleared before the JSON
     * is built, so the batch is gone even when a JSON failure returns null.
     */
    public JSONObject generateMonitorByTouchDelayResultList(long interval, LinkedList<TouchDelayResult> touchDelayResultList) {
        if (touchDelayResultList.isEmpty()) {
            return null;
        }

        int[] maxDelayArray = new int[]{-1, -1, -1};
        int[] minDelayArray = new int[]{-1, -1, -1};
        long sumMinDelay = 0;
        long sumMaxDelay = 0;

        int eventCount = 0;
        int lossCount = 0;

        int frameCount = 0;

        for (TouchDelayResult e : touchDelayResultList) {

            if (e.minDelayMS - minDelayArray[0] < 0 || minDelayArray[0] == -1) {
                minDelayArray[0] = e.minDelayMS;
            }

            if (e.maxDelayMS - maxDelayArray[0] < 0 || maxDelayArray[0] == -1) {
                maxDelayArray[0] = e.maxDelayMS;
            }

            if (e.minDelayMS - minDelayArray[2] > 0 || minDelayArray[2] == -1) {
                minDelayArray[2] = e.minDelayMS;
            }
            if (e.maxDelayMS - maxDelayArray[2] > 0 || maxDelayArray[2] == -1) {
                maxDelayArray[2] = e.maxDelayMS;
            }

            ++frameCount;
            // these are for calculating average delay
            sumMinDelay += e.minDelayMS;
            sumMaxDelay += e.maxDelayMS;

            eventCount += e.eventCount;
            lossCount += e.lossCount;
        }

        if (frameCount > 0) {
            // The average truncates: minimum delays of 50, 70 and 81 sum to 201 and give 67.
            minDelayArray[1] = (int) (sumMinDelay / frameCount);
            maxDelayArray[1] = (int) (sumMaxDelay / frameCount);
        }

        // clean
        touchDelayResultList.clear();
        // dump json
        AcLog.i("TouchDelayDetectProxy", "touch delay event calculate result, max_delay=" + Arrays.toString(maxDelayArray)
                + ", min_delay=" + Arrays.toString(minDelayArray)
                + ", loss_count=" + lossCount
                + ", event_count=" + eventCount
                + ", frame_count=" + frameCount
        );
        JSONObject obj = new JSONObject();
        try {
            // The arrays are stored as strings such as "[50, 67, 81]", not as JSON arrays.
            obj.put("min_delay", Arrays.toString(minDelayArray))
                    .put("max_delay", Arrays.toString(maxDelayArray))
                    .put("event_count", eventCount)
                    .put("loss_count", lossCount)
                    .put("frame_count", frameCount)
                    .put("interval", interval);
        } catch (JSONException e) {
            AcLog.e("TouchDelayDetectProxy", "failed to put json", e);
            return null;
        }
        return obj;
    }

    /**
     * The new ID serves as the current time for trimming, so any ID more than 30000 older than it
     * is dropped at once.
     */
    public void onCheckIdSent(int checkId) {
        checkIDList.addLast(checkId);
        clearOldCaches(checkId);
    }

    public int getSize() {
        return checkIDList.size();
    }
}
