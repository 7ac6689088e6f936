/*
 * Models one reported event in memory: its payload bytes, identity, type and priority, plus send
 * progress (acknowledged bytes and successes, transmissions started, failure codes).
 * createDropEvent and updateSeq edit the JSON payload and the EventKey, which is built lazily from
 * the content size. applyResult folds one transmission outcome into the progress fields and state.
 * The persistence class in this package writes uuid, name, content, priority, counts, failure
 * codes and type to storage and rebuilds events from those rows.
 */
package com.volcengine.vegame.common.sdkreporter.cache;

import com.volcengine.vegame.common.sdkreporter.EventTransmissionResult;
import com.volcengine.vegame.common.sdkreporter.SDKReporter;
import com.volcengine.vegame.common.sdkreporter.persistence.EventKey;
import com.volcengine.vegame.common.sdkreporter.persistence.Uuid;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONObject;

public final class CacheEvent {
    /**
     * Capacity is maxPacketSize * 1024 bytes, so 64 gives 65536. Being static, it reads
     * SDKReporter.options once, when this class is first initialized, and is never resized.
     */
    public static final ByteBuffer sharedBuffer = ByteBuffer.allocate(SDKReporter.options.maxPacketSize * 1024);
    public final Uuid uuid;
    public final String eventName;
    public byte[] content;
    public EventKey sendState;
    /**
     * -1 marks an event with no stored row; the store then takes a fresh id from its counter, and
     * otherwise writes or updates the row under this id.
     */
    public long localId = -1;
    public int priority = 5;
    /**
     * applyResult sets 3 once acknowledged bytes reach content.length and resets it to 1 after a
     * failure.
     */
    public int state = 1;
    public final EventType type;
    public boolean dirty = true;
    /** False for events that never go to the store, such as the handshake. */
    public boolean persistable = true;
    /**
     * Sum of the byte counts carried by successful results.
     */
    public int bytesSent = 0;
    public short successCount = 0;
    /**
     * With failedCodes this gives the unanswered transmissions: transmissionCount -
     * failedCodes.size().
     */
    public int transmissionCount;
    /**
     * One entry per failed transmission, in arrival order.
     */
    public ArrayList<EventTransmissionResult.ResultCode> failedCodes;

    public CacheEvent(Uuid uuid, String eventName, byte[] content, EventType type) {
        this.transmissionCount = 0;
        this.failedCodes = new ArrayList<>();
        this.uuid = uuid;
        this.eventName = eventName;
        this.content = content;
        this.type = type;
    }

    /**
     * Same as the first constructor, but generates a new Uuid.
     */
    public CacheEvent(String eventName, byte[] content, EventType type) {
        this.transmissionCount = 0;
        this.failedCodes = new ArrayList<>();
        this.uuid = new Uuid();
        this.eventName = eventName;
        this.content = content;
        this.type = type;
    }

    /**
     * Returns null for a null or empty payload or if a put throws; the caller's JSONObject is
     * itself modified.
     */
    public static CacheEvent createDropEvent(boolean overflow, int dropSeq, JSONObject payload) {
        String eventName = overflow ? "event_drop_over" : "event_report_drop";
        if (payload == null || payload.length() == 0) {
            return null;
        }
        try {
            payload.put("aid", SDKReporter.options.appId)
                   .put("event_key", eventName)
                   .put("seq", dropSeq)
                   .put("report_version", 10013);
        } catch (Throwable e) {
            return null;
        }
        CacheEvent event = new CacheEvent(eventName, payload.toString().getBytes(), EventType.EventType_Report);
        // The seq is already in the payload, so only the EventKey priority changes here.
        event.updateSeq(dropSeq, false);
        event.priority = 9;
        return event;
    }

    /**
     * A seq of 0 or below is ignored.
     */
    public void updateSeq(int seq, boolean updateContent) {
        if (seq <= 0) {
            return;
        }
        if (updateContent) {
            // Content that is not valid JSON stays unchanged, but the EventKey priority below is
            // still set.
            try {
                if (content != null && content.length > 0) {
                    String str = new String(content);
                    JSONObject json = new JSONObject(str);
                    json.put("seq", seq);
                    this.content = json.toString().getBytes();
                }
            } catch (Throwable e) {
            }
        }
        // Runs after the rewrite, so an EventKey created here is sized from the new content.
        EventKey key = getReportState();
        if (key != null) {
            key.priority = seq;
        }
    }

    public byte[] getContent() {
        return this.content;
    }

    public int getContentBitSize() {
        return this.content == null ? 0 : this.content.length * 8;
    }

    public String getEventName() {
        return this.eventName;
    }

    public EventType getType() {
        return this.type;
    }

    public EventKey getReportState() {
        if (this.sendState == null) {
            // Size is in bits: 100 content bytes give 800.
            this.sendState = new EventKey(getContentBitSize());
            this.sendState.id = this.uuid;
        }
        return this.sendState;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getTransmissionCount() {
        return this.transmissionCount;
    }

    /**
     * Each code becomes its enum ordinal plus a comma, so ordinals 2 then 0 give "2,0,"; the
     * store's readEvent parses this back.
     */
    public String getFailedCodes() {
        if (this.failedCodes.isEmpty()) {
            return "";
        }
        StringBuilder codes = new StringBuilder();
        for (EventTransmissionResult.ResultCode code : this.failedCodes) {
            codes.append(code.ordinal()).append(",");
        }
        return codes.toString();
    }

    public Uuid getUuid() {
        return this.uuid;
    }

    // Applies a result only when exactly one transmission is still unanswered.
    public boolean applyResult(EventTransmissionResult result) {
        // Example: transmissionCount 3 with 2 failures leaves 1 outstanding, so the result
        // applies; 3 and 3 leaves none, so it is ignored.
        boolean completed = transmissionCount - failedCodes.size() == 1;
        if (completed) {
            EventTransmissionResult.ResultCode code = result.code;
            if (code == EventTransmissionResult.ResultCode.SUCCESS) {
                this.successCount += 1;
                this.bytesSent = (int) (this.bytesSent + result.value);
                // A shorter total keeps the state: 600 of 1000 bytes changes nothing, and a
                // further 400 sets 3.
                boolean sendPartial = this.bytesSent < this.content.length;
                if (!sendPartial) {
                    this.state = 3;
                }
            } else {
                this.state = 1;
                // This makes failedCodes.size() equal transmissionCount, so later results are
                // ignored until another transmission is counted.
                this.failedCodes.add(code);
                this.bytesSent = 0;
                this.successCount = 0;
                this.dirty = true;
            }
        }
        return completed;
    }

    /**
     * The store persists each constant's ordinal, not its code, so reordering constants changes
     * how stored rows are read back.
     */
    public enum EventType {
        EventType_HandShake(1), EventType_Report(2), EventType_Normal(
                201), EventType_UnSupport(-1), ;

        public final short code;

        EventType(int code) {
            this.code = (short) code;
        }
    }
}
