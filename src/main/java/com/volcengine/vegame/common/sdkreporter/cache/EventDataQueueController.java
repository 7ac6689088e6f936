/*
 * Orders pending report events: a PriorityQueue holds only their EventKeys, while the events
 * themselves live in the EventDataLruCache and its store. enqueue adds a key and caches its event,
 * poll takes the first key and then fetches and uncaches its event, and flush periodically writes
 * dirty events to the store and trims the store when it outgrows the configured threshold.
 * loadPersisted refills the queue once from stored events. After destroy closes the cache and
 * drops the queue, enqueue returns -1 and poll returns null.
 */
package com.volcengine.vegame.common.sdkreporter.cache;

import android.content.Context;

import com.volcengine.vegame.common.sdkreporter.LogUtils;
import com.volcengine.vegame.common.sdkreporter.SDKReporter;
import com.volcengine.vegame.common.sdkreporter.Utils;
import com.volcengine.vegame.common.sdkreporter.persistence.EventKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataQueueController {

    /**
     * Starts at 1; getAndIncrement hands out 1, 2, 3 and so on.
     */
    public final AtomicInteger sequence;
    public PriorityQueue<EventKey> queue = new PriorityQueue<>();
    public EventDataLruCache cache;
    /**
     * Keys of events changed since they were last written; updatePersistence writes those events
     * that are still cached.
     */
    public Set<EventKey> dirtySet = new HashSet<>();

    /**
     * Grows by each event's content bits on enqueue and shrinks by the key's bitSize on poll or
     * trim; flush compares it with its 819200-bit trigger.
     */
    public long queuedBits = 0L;
    public boolean initialized = false;
    public long lastUpdateTime = 0L;
    public int missCount = 0;
    public int enqueuedCount = 0;
    public int discardedCount = 0;

    public void updateEvent(CacheEvent event) {
        if (event == null) {
            return;
        }
        if (!event.dirty) {
            return;
        }
        CacheEvent.EventType eventType = event.type;
        // Handshake and unsupported events are never tracked; updatePersistence skips the same two
        // types.
        if (eventType != CacheEvent.EventType.EventType_HandShake &&
                eventType != CacheEvent.EventType.EventType_UnSupport) {
            dirtySet.add(event.getReportState());
        }
    }

    /**
     * With persist false the event is only queued and not cached, and a later poll loads it from
     * the store through the cache's create. A put can evict other dirty entries, which the cache
     * then writes to the store.
     */
    public final int enqueue(CacheEvent event, boolean persist) {
        EventKey state = event.getReportState();
        if (queue == null) {
            return -1;
        }
        boolean added = queue.add(state);
        if(added){
            queuedBits += event.getContentBitSize();
            enqueuedCount++;
        }

        if (persist) {
            cache.put(state, event);
        }

        if (event.dirty) {
            dirtySet.add(event.getReportState());
        }
        return 0;
    }

    public void loadPersisted() {
        // The flag is set before loading, so any second call returns at once.
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        cache.init();

        long time = System.currentTimeMillis();
        List<CacheEvent> events = cache.loadAll();
        if (events == null || events.isEmpty()) {
        } else {
            int bitsInPersisted = 0;
            List<CacheEvent> deleteList = new ArrayList<>();
            for (CacheEvent event : events) {
                if (event.type != CacheEvent.EventType.EventType_Normal) {
                    // 非普通事件，直接删除
                    deleteList.add(event);
                } else {
                    // Each restored event gets a fresh sequence number in the order the store
                    // returned it, and is marked clean because it already matches its record.
                    event.updateSeq(sequence.getAndIncrement(), true);
                    event.dirty = false;
                    // 不持久化
                    enqueue(event, false);
                    bitsInPersisted += event.getContentBitSize();
                }
            }
            // Replaces persistedBits with the total of the kept events only, so the deleted
            // records are not counted.
            cache.persistedBits = bitsInPersisted;
            cache.persistedCount += events.size() - deleteList.size();

            if (!deleteList.isEmpty()) {
                cache.deleteRecords(deleteList);
            }
        }
        long duration = System.currentTimeMillis() - time;
        LogUtils.info("EventDataQueueController", "the duration of initializing the controller is " + duration + "ms...");

        try {
            System.gc();
        } catch (Throwable ignore) {}
    }

    public void updatePersistence() {
        if (cache == null || dirtySet.isEmpty()) {
            return;
        }
        long time = System.currentTimeMillis();
        int dirtySize = dirtySet.size();

        List<CacheEvent> events = null;
        // Reads from a snapshot copy, so changes to the cache while events are written cannot
        // disturb the loop.
        Map<EventKey, CacheEvent> snapshot = cache.snapshot();
        for (EventKey eventKey : dirtySet) {
            CacheEvent event = snapshot.get(eventKey);
            if (event == null) {
                // 已经被删除的不需要处理
                continue;
            }

            if (!event.dirty) {
                continue;
            }
            CacheEvent.EventType eventType = event.type;
            if (eventType == CacheEvent.EventType.EventType_HandShake) {
                continue;
            }
            if (eventType == CacheEvent.EventType.EventType_UnSupport) {
                continue;
            }
            if (events == null) {
                events = new ArrayList<>();
            }
            events.add(event);
        }
        long collectedMillis = System.currentTimeMillis();
        // dirtySet is cleared only when something was written; if every key was skipped, the set
        // stays and is checked again on the next flush.
        if (events == null || events.isEmpty()) {
        } else {
            // 持久化
            cache.persistAll(events.toArray(new CacheEvent[0]));
            dirtySet.clear();
        }
        long persistedMillis = System.currentTimeMillis();
        LogUtils.info("EventDataQueueController", "[updatePersistence] the duration of finishing collecting is " + (collectedMillis - time) + "ms, the num of need be updated is " + dirtySize);
        LogUtils.info("EventDataQueueController", "[updatePersistence] the duration of finishing updating persistence is " + (persistedMillis - collectedMillis) + "ms, the num of need be updated is " + dirtySize);
    }

    public EventDataQueueController(final Context context) {
        this.sequence = new AtomicInteger(1);
        this.cache = new EventDataLruCache(context);
    }

    public int enqueue(CacheEvent event) {
        return enqueue(event, true);
    }

    public CacheEvent poll() {
        if (queue == null) {
            return null;
        }
        if (queue.isEmpty()) {
            return null;
        }
        EventKey state = queue.poll();
        if (state == null) {
            return null;
        }
        // The key's bitSize leaves queuedBits even when no event is found; that case is counted in
        // missCount.
        queuedBits -= state.bitSize;
        // get falls back to loading from the store, so events queued without caching are still
        // returned. Removing them afterwards is not an eviction, so nothing is rewritten, and the
        // stored record remains until removeEvent or discardEvent deletes it.
        CacheEvent event = cache.get(state);
        if (event != null) {
            // 出队即删除
            cache.remove(state);
        } else {
            missCount++;
        }
        return event;
    }

    public void destroy() {
        if (cache != null) {
            cache.close();
            cache = null;
        }
        if (queue != null) {
            // Records how many queued keys were thrown away.
            discardedCount = queue.size();
            queue.clear();
            queue = null;
        }
    }

    /**
     * Counts the event as dropped, removes it from the cache and deletes its stored record.
     */
    public void discardEvent(CacheEvent event) {
        if (event == null) {
            return;
        }
        if (cache == null) {
            return;
        }
        cache.evict(event);
    }

    public void deleteEvents(List<CacheEvent> events) {
        if (events.isEmpty()) {
            return;
        }
        if (cache == null) {
            return;
        }
        cache.dropAll(events);
    }

    /**
     * Returns null when the cache is closed or its JSON could not be built; otherwise adds the
     * queue size under cached.
     */
    public JSONObject getStats() {
        JSONObject stats = null;
        if (cache != null) {
            stats = cache.toJson();
        }
        if (stats != null) {
            try {
                stats.put("cached", queue.size());
            } catch (JSONException e) {
                return null;
            }
        }
        return stats;
    }

    public int queueSize() {
        if (queue == null) {
            return 0;
        }
        return queue.size();
    }

    public int nextSequence() {
        return this.sequence.getAndIncrement();
    }

    public boolean hasPending() {
        return queueSize() > 0;
    }

    /**
     * Deletes only the stored record; the drop counters and the in-memory cache are left as they
     * are.
     */
    public void removeEvent(CacheEvent event) {
        if (event == null) {
            return;
        }
        if (cache == null) {
            return;
        }
        cache.deleteFromStore(event);
    }

    public int takeDropCount() {
        if (cache == null) {
            return 0;
        }
        // Returns the drop count and resets it, or returns 0 once destroyed.
        return cache.consumeDropCount();
    }

    public void trimPersistence() {
        if (queue.isEmpty()) {
            return;
        }
        int optionMB = SDKReporter.options.persistenceThresholdMB;
        // Threshold in bits; e.g. 10 MB gives 10 * 8 * 1024 * 1024 = 83886080.
        long optionBit = optionMB * 8 * 1024L * 1024L;
        long bitInPersisted = cache.persistedBits;
        LogUtils.warn("EventDataQueueController", "the current size in persistence is " +
                Utils.bitsToMegabytes(bitInPersisted) + "MB;");
        if (bitInPersisted <= optionBit) {
            return;
        }
        int size = queue.size();
        LogUtils.info("EventDataQueueController", "start to trim the persistence data...");
        long time = System.currentTimeMillis();
        ArrayList<EventKey> needTrimList = new ArrayList<>();
        // Trims down to 90% of the threshold, not just below it: a 83886080-bit threshold gives a
        // target of 75497472, so 90000000 stored bits leave 14502528 bits to remove.
        long maxBit = (long) (optionBit * 0.9d);
        long needTrimBit = bitInPersisted - maxBit;
        // Takes keys from the head of the queue, lowering the amount still to trim by each key's
        // bitSize, until enough is collected or the queue is empty; size is refreshed on each
        // pass, so the loop ends once the queue is empty.
        while (needTrimBit > 0 && size > 0) {
            EventKey state = queue.poll();
            size = queue.size();
            if (state == null) {
                continue;
            }
            queuedBits -= state.bitSize;
            needTrimList.add(state);
            needTrimBit -= state.bitSize;
        }

        long collectedMillis = System.currentTimeMillis();
        LogUtils.info("EventDataQueueController", "the duration of collecting event data is " + (collectedMillis - time) + "ms...");
        // The trimmed keys are already out of the queue; their events are read from the store and
        // dropped, which counts them as drops and lowers persistedBits.
        List<CacheEvent> events = cache.queryByEvents(needTrimList);
        long queriedMillis = System.currentTimeMillis();
        LogUtils.info("EventDataQueueController", "the duration of batch querying is " + (queriedMillis - collectedMillis) + "ms...");
        deleteEvents(events);
        long deletedMillis = System.currentTimeMillis();
        LogUtils.info("EventDataQueueController", "the duration of deleting the persistence records is " + (deletedMillis - queriedMillis) + "ms...");
        float persistedMegabytes = Utils.bitsToMegabytes(cache.persistedBits);
        int trimSize = events.size();
        LogUtils.info("EventDataQueueController", "the current size in persistence is " + persistedMegabytes +
                "MB; the threshold is " + optionMB + "MB...");
        LogUtils.info("EventDataQueueController", "finish to trimming the persistence data, the num of the trimming event data is " + trimSize +
                ", the duration is " + (System.currentTimeMillis() - time) + "ms...");
    }

    public void flush() {
        // Proceeds only once queued bits reach 819200 (102400 bytes), the queue holds 20 keys, or
        // 500 ms have passed since the last run.
        if (queuedBits >= 819200L) {
            this.lastUpdateTime = System.currentTimeMillis();
        } else if (this.queue.size() >= 20) {
            this.lastUpdateTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - this.lastUpdateTime >= 500L) {
            this.lastUpdateTime = System.currentTimeMillis();
        } else {
            return;
        }
        try {
            // Dirty events are written first, so the trim check sees their size in persistedBits.
            updatePersistence();
            trimPersistence();
        } catch (Throwable t) {
            // Any failure in either step is logged, not thrown, so callers of flush never see it.
            LogUtils.error("EventDataQueueController", "failed to updatePersistence...", t);
        }
    }
}
