/*
 * In-memory LRU cache of CacheEvent objects keyed by EventKey and backed by an EventStore created
 * in the constructor. Entries are weighed by their content size in bytes against a 512000 limit;
 * when the cache evicts a dirty entry it writes that entry to the store, and a lookup miss reloads
 * the event from the store through create. It also tracks persistedBits and persistedCount for
 * what has been written, and counts dropped events, keeping a separate count of those with
 * priority 9 or higher.
 */
package com.volcengine.vegame.common.sdkreporter.cache;

import android.content.Context;
import android.util.LruCache;

import com.volcengine.vegame.common.sdkreporter.persistence.EventKey;
import com.volcengine.vegame.common.sdkreporter.persistence.EventStore;
import com.volcengine.vegame.common.sdkreporter.persistence.Uuid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataLruCache extends LruCache<EventKey, CacheEvent> {

    private static final long maxInCacheMemory = 512000L;

    public EventStore<Uuid> store;
    public int evictedCount = 0;
    public long persistedBits = 0L;
    public int persistedCount = 0;
    public int dropCount = 0;
    public int highPriorityDropCount = 0;

    public void persist(CacheEvent event) {
        if (store == null) {
            return;
        }
        long index = store.insert(event);
        // Only a first-time insert (localId still -1) with a positive index adds to the totals, so
        // rewriting an event that is already stored is not counted twice. localId takes the
        // returned index even when it is not positive.
        boolean isInit = event.localId == -1L;
        if (isInit && index > 0) {
            // persistedBits is kept in the units of getContentBitSize().
            persistedBits += event.getContentBitSize();
            persistedCount++;
        }
        event.localId = index;
        event.dirty = false;
    }

    public void persistAll(CacheEvent[] events) {
        if (store == null) {
            return;
        }
        long[] ids = store.insertAll(events);
        if (ids == null || ids.length == 0) {
            return;
        }
        // ids[i] belongs to events[i]; any events beyond ids.length are left unchanged.
        for (int i = 0; i < ids.length; i++) {
            CacheEvent event = events[i];
            if (event == null) {
                continue;
            }
            // 更新状态
            long id = ids[i];
            boolean isInit = event.localId == -1L;
            if (isInit && id > 0) {
                persistedBits += event.getContentBitSize();
                persistedCount++;
            }
            event.localId = id;
            event.dirty = false;
        }
    }

    /**
     * Requires store to still be set, so it cannot be used after close; loadAll has the same
     * requirement.
     */
    public void init() {
        store.init();
    }

    @Override
    public CacheEvent create(EventKey eventKey) {
        if (store == null) {
            return null;
        }
        CacheEvent event = store.toRecord(eventKey.id);
        if (event != null) {
            event.updateSeq(eventKey.priority, true);
            event.dirty = false;
        }
        return event;
    }

    @Override
    public void entryRemoved(boolean evicted, EventKey key, CacheEvent oldValue, CacheEvent newValue) {
        // Only capacity evictions write anything; explicit remove calls arrive with evicted false.
        // Events whose state is 3 are not written.
        if (evicted) {
            if (oldValue != null && oldValue.dirty && oldValue.state != 3) {
                evictedCount++;
                persist(oldValue);
            }
        }
    }

    public void recordDrop(CacheEvent event) {
        dropCount++;
        if (event.priority >= 9) {
            highPriorityDropCount++;
        }
    }

    public EventDataLruCache(Context context) {
        super((int)maxInCacheMemory);
        this.store = new SQLiteEventPersistence(context);
    }

    public void close() {
        if (store != null) {
            store.destroy();
            store = null;
        }
    }

    public void evict(CacheEvent event) {
        if (event == null) {
            return;
        }
        recordDrop(event);
        EventKey key = event.getReportState();
        // remove reports evicted false, so the event is not written back before its record is
        // deleted.
        remove(key);
        deleteFromStore(event);
    }

    public void dropAll(List<CacheEvent> events) {
        if (events.isEmpty()) {
            return;
        }
        for (CacheEvent event : events) {
            recordDrop(event);
            EventKey key = event.getReportState();
            remove(key);
        }
        deleteEntries(events);
    }

    public void deleteFromStore(CacheEvent event) {
        if (store == null) {
            return;
        }
        store.delete(event.localId);
        // store.delete runs for any id, but persistedBits shrinks only when localId is positive.
        if (event.localId > 0) {
            persistedBits -= event.getContentBitSize();
        }
    }

    public final void deleteEntries(List<CacheEvent> events) {
        if (store == null) {
            return;
        }
        if (events.isEmpty()) {
            return;
        }
        // Unlike deleteRecords, this also subtracts the events' sizes from persistedBits.
        Uuid[] ids = new Uuid[events.size()];
        int idx = 0;
        int size = 0;
        for (CacheEvent event : events) {
            EventKey eventKey = event.getReportState();
            Uuid id = eventKey.id;
            ids[idx] = id;
            size += event.getContentBitSize();
            idx++;
        }

        store.deleteAll(ids);
        persistedBits -= size;
    }

    public int consumeDropCount() {
        // return 上次调用以来丢弃的事件数量， 并重置 计数器
        highPriorityDropCount = 0;
        int dropped = dropCount;
        dropCount = 0;
        return dropped;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            int highDrop = highPriorityDropCount;
            // dropCount includes the high-priority drops, so normal_drop is the remainder; e.g. 7
            // drops, 2 of them at priority 9 or above, give high_drop 2 and normal_drop 5.
            int normalDrop = dropCount - highDrop;
            jsonObject.put("high_drop", highDrop).put("normal_drop", normalDrop);
            return jsonObject;
        } catch (JSONException ignore) {}
        return null;
    }

    public List<CacheEvent> loadAll() {
        return store.queryAll();
    }

    public List<CacheEvent> queryByEvents(List<EventKey> keys) {
        if (store == null) {
            return new ArrayList<>();
        }
        if (keys.isEmpty()) {
            return new ArrayList<>();
        }
        int size = keys.size();
        Uuid[] ids = new Uuid[size];
        for (int i = 0; i < size; i++) {
            EventKey key = keys.get(i);
            // A null key leaves a null slot in ids, which is passed on to queryByIds unchanged.
            if (key == null) {
                continue;
            }
            ids[i] = key.id;
        }
        return store.queryByIds(ids);
    }

    public void deleteRecords(List<CacheEvent> events) {
        if (store == null) {
            return;
        }
        if (events.isEmpty()) {
            return;
        }
        Uuid[] ids = new Uuid[events.size()];
        int idx = 0;
        for (CacheEvent event : events) {
            EventKey eventKey = event.getReportState();
            Uuid id = eventKey.id;
            ids[idx] = id;
            idx++;
        }
        store.deleteAll(ids);
    }

    @Override
    public int sizeOf(EventKey key, final CacheEvent event) {
        // Bits divided by 8, so the 512000 capacity is in bytes; e.g. a 4000-bit event weighs 500.
        return event.getContentBitSize() / 8;
    }
}
