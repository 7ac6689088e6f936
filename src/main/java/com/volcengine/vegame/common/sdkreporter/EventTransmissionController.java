/*
 * Collects JSON events, queues them and sends them through a BaseTransmitter from a loop that runs
 * on its own single-thread executor. reportEvent checks the size budget and hands each payload to
 * a write executor, where enqueueRecord stamps a sequence and appends it to pendingRecords. run
 * calls runStep repeatedly; each step moves pending records into recordQueue, moves the connection
 * through IDLE, Connected, Preprocessing and Transmittable, and keeps up to five events in flight
 * in transmissionInfos. Replies come in through onMessage, are grouped by uuid under batchLock,
 * and are turned into results by flushBatches at the start of each step. start must run first, and
 * stop tears everything down.
 */
package com.volcengine.vegame.common.sdkreporter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.volcengine.vegame.common.sdkreporter.cache.CacheEvent;
import com.volcengine.vegame.common.sdkreporter.cache.EventDataQueueController;
import com.volcengine.vegame.common.sdkreporter.buffer.ChunkedBuffer;
import com.volcengine.vegame.common.sdkreporter.packet.ReportHeader;
import com.volcengine.vegame.common.sdkreporter.strategy.BitRateLimiter;
import com.volcengine.vegame.common.sdkreporter.strategy.TransmitCounter;
import com.volcengine.vegame.common.sdkreporter.persistence.Uuid;
import com.volcengine.vegame.common.sdkreporter.pool.PooledList;
import com.volcengine.vegame.common.sdkreporter.transmission.BaseTransmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

class EventTransmissionController implements Runnable, BaseTransmitter.TransmitListener {
    /**
     * Read by reportEvent on callers' threads. shutdownWriter sets it to null, after which
     * reportEvent returns -1.
     */
    public volatile ExecutorService writeExecutor;
    /**
     * While false, reportEvent accepts events. When true, reportEvent rejects them, and runStep
     * asks loadNextRecord whether the loop may stop.
     */
    public final AtomicBoolean inactive = new AtomicBoolean();
    public final Object queueLock = new Object();
    /**
     * Guarded by queueLock. stop sets it to null, and enqueueRecord treats null as closed.
     */
    public List<CacheEvent> pendingRecords = new ArrayList<>();
    /**
     * Bits of records still in pendingRecords. It is reset once runStep moves them into
     * recordQueue.
     */
    public long pendingBits = 0L;
    public ExecutorService loopExecutor;
    public EventDataQueueController recordQueue;
    public volatile BaseTransmitter webSocket;
    /**
     * -1 means no idle period is being timed. Otherwise it holds the time the current idle period
     * began.
     */
    public long idleSinceMillis = -1L;
    /**
     * The last count sent to onPendingCountChanged, so the listener hears only changes.
     */
    public int lastQueueCount;

    public interface IEventTransmitListener {
        /**
         * Returning true makes runStep call stop and end the loop.
         */
        boolean onPendingCountChanged(int size);

        default void onTransmitted(CacheEvent record, EventTransmissionResult result) {
        }

        default void onSending(CacheEvent record) {
        }
    }

    public IEventTransmitListener transmitListener;
    public int normalSentCount;
    public int normalAckCount;
    public int normalFailCount;
    public int retryCount;
    public int reportSentCount;
    public int reportAckCount;
    public int otherAckCount;
    public int dropEventCount;
    /**
     * count grows for every handled result. runStep uses count and lastResetMillis to decide when
     * a drop statistics event is due.
     */
    public TransmitCounter dropStatistics;
    public int timeoutDropCount;
    public int noTransmitDropCount;
    public volatile String sessionId;
    public BitRateLimiter rateLimiter;
    /**
     * Set once the event named event_drop_over is acknowledged. loadNextRecord then stops making a
     * final drop event.
     */
    public boolean dropOverSent;

    public final Object batchLock = new Object();
    /**
     * Raw reply packets from onMessage, keyed by event uuid. Shared with flushBatches under
     * batchLock.
     */
    public final Map<Uuid, PooledList<ChunkedBuffer>> batchesByKey = new HashMap<>();
    /**
     * Events currently being sent, keyed by uuid. Filled by loadRecords, sendHandShake and
     * loadNextRecord, and emptied by removeCompleted.
     */
    public final Map<Uuid, EventTransmissionInfo> transmissionInfos = new HashMap<>();

    public EventTransmissionController() {}

    @Override
    public void onMessage(byte[] data) {
        // Parse the 21 byte packet head: one flag byte, a 16 byte uuid and two shorts
        ReportHeader header;
        // Packets shorter than 21 bytes, or null, yield no header and are ignored.
        if (data != null && data.length >= 21) {
            header = new ReportHeader();
            short flags = data[0];
            // Bit 7 is the last-chunk flag, bit 6 the index flag and bit 5 reserved. Bits 4 and 3
            // are the version and bits 2 to 0 the mode.
            header.lastChunkFlag = (byte) ((flags & 0x80) >> 7);
            header.indexFlag = (byte) ((flags & 0x40) >> 6);
            header.reserved = (byte) ((flags & 0x20) >> 5);
            header.version = (byte) ((flags & 0x18) >> 3);
            header.mode = (byte) (flags & 7);
            System.arraycopy(data, 1, header.uuidBytes, 0, 16);
            header.chunkIndex = (short) (data[17] << 8 | data[18]);
            header.typeId = (short) (data[19] << 8 | data[20]);
        } else {
            header = null;
        }
        if (header == null) {
            return;
        }

        byte[] uuidBytes = header.uuidBytes;
        // Packs bytes 0 to 7 big-endian into the high half of the uuid. Adding 256 maps a negative
        // signed byte to 0..255, so byte -1 contributes 0xFF instead of sign-extending across the
        // whole long.
        long mostSigBits = 0L;
        for (int i = 0; i < 8; i++) {
            int shift = (7 - i) * 8;
            long value = uuidBytes[i];
            if (value < 0L) {
                value += 256L;
            }
            mostSigBits |= value << shift;
        }
        long leastSigBits = 0L;
        for (int i = 8; i < 16; i++) {
            int shift = (15 - i) * 8;
            long value = uuidBytes[i];
            if (value < 0L) {
                value += 256L;
            }
            leastSigBits |= value << shift;
        }
        // This key has to equal the uuid of an in-flight event, or flushBatches skips the replies.
        Uuid key = new Uuid(mostSigBits, leastSigBits);

        // One pooled list per uuid collects every reply for that event. Each whole packet, header
        // included, is kept in a pooled buffer until flushBatches decodes it.
        synchronized (batchLock) {
            PooledList<ChunkedBuffer> batch = batchesByKey.get(key);
            if (batch == null) {
                batch = PooledList.pool.acquire();
                batchesByKey.put(key, batch);
            }

            ChunkedBuffer buffer = ChunkedBuffer.containerPool.acquire();
            buffer.setContent(data.length, data);
            batch.items.add(buffer);
        }
    }

    /**
     * Called only when inactive is set and the connection is Transmittable. It first settles
     * finished entries. If nothing is left in flight, it returns true (stop) when the drop-over
     * event was already acknowledged or no drop event could be built. Otherwise it tracks a final
     * drop event and returns false, so the loop runs until that event is acknowledged.
     */
    public final boolean loadNextRecord() {
        removeCompleted(null);
        if (transmissionInfos.size() == 0) {
            if (dropOverSent) {
                return true;
            }

            CacheEvent event = CacheEvent.createDropEvent(
                    true, recordQueue.nextSequence(), buildDropInfo());
            if (event == null) {
                return true;
            }

            EventTransmissionInfo info = EventTransmissionInfo.obtain();
            info.event = event;
            transmissionInfos.put(event.uuid, info);
        }
        return false;
    }

    /**
     * Runs at the start of each step, before in-flight entries are checked. For each uuid with
     * replies and a matching in-flight entry, it decodes every packet into a result and completes
     * the entry. Buffers and lists go back to their pools. Replies with no matching entry are
     * skipped and then dropped by clear().
     */
    public final void flushBatches() {
        synchronized (batchLock) {
            if (batchesByKey.isEmpty()) {
                return;
            }

            for (Uuid key : batchesByKey.keySet()) {
                PooledList<ChunkedBuffer> batch = batchesByKey.get(key);
                if (batch == null || batch.items.isEmpty()) {
                    continue;
                }

                EventTransmissionInfo transmission = transmissionInfos.get(key);
                if (transmission == null) {
                    continue;
                }

                for (ChunkedBuffer buffer : batch.items) {
                    JSONObject obj = decodeJson(buffer);
                    // The payload length is passed through so a success result carries the size
                    // that was acknowledged.
                    EventTransmissionResult result =
                            parseResult(obj, transmission.getPayloadLength());
                    transmission.complete(result);
                    ChunkedBuffer.containerPool.release(buffer);
                }

                PooledList.pool.release(batch);
            }
            batchesByKey.clear();
        }
    }

    public final void handleResult(CacheEvent record, EventTransmissionResult result) {
        if (record == null || result == null) {
            return;
        }

        // On success the record leaves recordQueue. On failure it is queued again while
        // transmissionCount is below 5, and discarded once it reaches 5.
        if (result.code == EventTransmissionResult.ResultCode.SUCCESS) {
            recordQueue.removeEvent(record);
        } else {
            retryCount++;
            if (record.transmissionCount < 5) {
                recordQueue.enqueue(record);
            } else {
                recordQueue.discardEvent(record);

                boolean timeoutDrop = false;
                // timeoutDropCount grows only when the last entry of failedCodes is TIMEOUT.
                if (!record.failedCodes.isEmpty()) {
                    int lastIndex = record.failedCodes.size() - 1;
                    EventTransmissionResult.ResultCode lastCode = record.failedCodes.get(lastIndex);
                    for (int i = lastIndex; i >= 0; i--) {
                        if (lastCode == EventTransmissionResult.ResultCode.TIMEOUT) {
                            timeoutDrop = true;
                            break;
                        }
                    }
                }

                if (timeoutDrop) {
                    timeoutDropCount++;
                }
            }
        }
        // Each non-null result counts here. runStep needs more than 10 within 60s to send an early
        // drop event.
        dropStatistics.count++;
    }

    public int start(Context context) {
        normalSentCount = 0;
        normalAckCount = 0;
        normalFailCount = 0;
        retryCount = 0;
        reportSentCount = 0;
        reportAckCount = 0;
        otherAckCount = 0;
        dropOverSent = false;

        // The session id joins the current millis and this object's hash, separated by a colon.
        // sendHandShake needs it to be non-empty.
        sessionId = System.currentTimeMillis() + ":" + hashCode();
        Log.e("SDK_REPORTER_TAG", "the report session id " + sessionId);
        recordQueue = new EventDataQueueController(context);
        inactive.set(false);

        webSocket = BaseTransmitter.createTransmitter();
        // Without a transmitter, start returns -1 before any executor starts, so nothing is sent.
        if (webSocket == null) {
            return -1;
        }

        rateLimiter = new BitRateLimiter();
        // The limiter keeps its default rate unless a positive kbps is configured.
        if (SDKReporter.options.bitRateKbps > 0) {
            rateLimiter.setRate(SDKReporter.options.bitRateKbps);
        }

        dropStatistics = new TransmitCounter();
        // The loop starts before writeExecutor is assigned. A reportEvent in that gap reads null
        // and returns -1.
        loopExecutor = Executors.newSingleThreadExecutor();
        loopExecutor.execute(this);
        writeExecutor = Executors.newSingleThreadExecutor();
        return 0;
    }

    /**
     * Runs on writeExecutor. The sequence is written into the JSON before serializing, so the
     * stored bytes carry it. A JSON failure or an empty event name drops the event silently.
     * notifyAll wakes runStep out of its 500ms idle wait.
     */
    public final void enqueueRecord(JSONObject obj, String eventName, int priority) {
        synchronized (queueLock) {
            if (pendingRecords == null) {
                return;
            }

            int seq = recordQueue.nextSequence();
            try {
                obj.put("seq", seq);
            } catch (Throwable t) {
                return;
            }

            String raw = obj.toString();
            if (raw == null) {
                return;
            }

            byte[] bytes = raw.getBytes();
            CacheEvent record;
            if (!TextUtils.isEmpty(eventName) && bytes != null) {
                record = new CacheEvent(eventName, bytes, CacheEvent.EventType.EventType_Normal);
                record.priority = priority;
            } else {
                record = null;
            }
            if (record == null) {
                return;
            }

            record.updateSeq(seq, false);
            pendingRecords.add(record);
            // pendingBits is summed from getContentBitSize, so it counts bits. reportEvent
            // compares it against a limit in bits.
            pendingBits += record.getContentBitSize();
            queueLock.notifyAll();
        }
    }

    /**
     * The body starts after the 21-byte header. A shorter buffer gives an empty body. Text that
     * does not parse yields null, which parseResult turns into invalidResponse.
     */
    public final JSONObject decodeJson(ChunkedBuffer buffer) {
        int offset = 21;
        int bodyLength = buffer.length >= offset ? (buffer.length - offset) : 0;
        byte[] content = new byte[bodyLength];
        buffer.copyRange(content, offset, bodyLength, 1);
        String payload = new String(content);

        JSONObject obj = null;
        try {
            obj = new JSONObject(payload);
        } catch (Throwable ignored) {
        }
        return obj;
    }

    public final boolean runStep() {
        flushBatches();

        // When inactive is set and the link is Transmittable, loadNextRecord decides whether
        // everything is drained and the loop may stop.
        boolean released = inactive.get();
        BaseTransmitter.ConnectionState state = webSocket.getState();

        if (released
                && state == BaseTransmitter.ConnectionState.Transmittable
                && loadNextRecord()) {
            stop();
            return true;
        }

        // Decide whether a drop statistics event is due
        long currentTimeMillis = System.currentTimeMillis();
        long lastResetMillis = dropStatistics.lastResetMillis;
        boolean tryDropEvent;
        // The first call only stamps the time. Later, a drop event is due after 60s with more than
        // 10 handled results, or after 30 minutes regardless. For example, at 90000ms with count
        // 12 it fires. At 90000ms with count 3 it waits until 1800000ms.
        if (lastResetMillis != 0L) {
            long elapsed = currentTimeMillis - lastResetMillis;
            if (elapsed >= 60000L && dropStatistics.count > 10) {
                dropStatistics.count = 0;
                dropStatistics.lastResetMillis = currentTimeMillis;
                LogUtils.error("EventTransmissionController",
                        "will send the drop event, because more than 60s and report a time in 60s...");
                tryDropEvent = true;
            } else if (elapsed < 1800000L) {
                tryDropEvent = false;
            } else {
                dropStatistics.count = 0;
                dropStatistics.lastResetMillis = currentTimeMillis;
                LogUtils.error("EventTransmissionController",
                        "will send the drop event, because more than 30 minutes...");
                tryDropEvent = true;
            }
        } else {
            dropStatistics.lastResetMillis = currentTimeMillis;
            tryDropEvent = false;
        }

        synchronized (queueLock) {
            // Loading persisted events happens under queueLock, before the idle test, so stored
            // events count as pending work.
            recordQueue.loadPersisted();

            boolean noMoreTasks =
                    transmissionInfos.isEmpty() && !recordQueue.hasPending() &&
                            pendingRecords.isEmpty() && !released && !tryDropEvent;
            // Nothing to do. On a Transmittable link, idle time is measured from the first idle
            // step, and the link shuts down past the timeout. For example, 30 seconds gives a
            // limit of 30000ms. In Preprocessing the step returns at once, without the wait.
            if (noMoreTasks) {
                boolean shouldWait = true;
                if (state == BaseTransmitter.ConnectionState.Transmittable) {
                    if (idleSinceMillis == -1L) {
                        idleSinceMillis = System.currentTimeMillis();
                    } else {
                        long idleMillis = System.currentTimeMillis() - idleSinceMillis;
                        long idleTimeout = SDKReporter.options.idleTimeoutSeconds * 1000L;
                        if (idleMillis > idleTimeout) {
                            Log.e("SDK_REPORTER_TAG", "start to enter the idle state...");
                            webSocket.shutdown();
                        }
                    }
                } else {
                    boolean preprocessing =
                            (state == BaseTransmitter.ConnectionState.Preprocessing);
                    if (preprocessing) {
                        shouldWait = false;
                    }
                    idleSinceMillis = -1;
                }

                if (shouldWait) {
                    try {
                        // Waits up to 500ms, or less if enqueueRecord calls notifyAll.
                        queueLock.wait(500);
                    } catch (InterruptedException ignored) {
                    }
                }
                return false;
            }

            idleSinceMillis = -1;
            // Records move into recordQueue only here, on the loop thread, so recordQueue gets
            // them in the order they were added.
            if (!pendingRecords.isEmpty()) {
                for (CacheEvent record : pendingRecords) {
                    recordQueue.enqueue(record);
                }
                pendingRecords.clear();
            }
            // pendingBits only covers records not yet handed to recordQueue, so it goes back to 0
            // once they are moved.
            pendingBits = 0;
        }

        recordQueue.flush();
        // Only Transmittable builds a due drop event. In IDLE, Connected and Preprocessing it is
        // counted in noTransmitDropCount instead, and that count goes into later drop info.
        if (state == BaseTransmitter.ConnectionState.IDLE) {
            webSocket.addListener(this);

            if (tryDropEvent) {
                noTransmitDropCount++;
            }

            Log.e("SDK_REPORTER_TAG", "start to connect websocket...");
            webSocket.connectIfNeeded();
        } else if (state == BaseTransmitter.ConnectionState.Connected) {
            if (tryDropEvent) {
                noTransmitDropCount++;
            }

            Log.e("SDK_REPORTER_TAG", "start to send hand shake...");
            sendHandShake();
        } else if (state == BaseTransmitter.ConnectionState.Preprocessing) {
            if (tryDropEvent) {
                noTransmitDropCount++;
            }
            // During the handshake, only handshake entries are processed. Normal events wait until
            // the ack switches the link to Transmittable.
            removeCompleted(CacheEvent.EventType.EventType_HandShake);
        } else if (state == BaseTransmitter.ConnectionState.Transmittable) {
            loadRecords();

            if (tryDropEvent) {
                saveDropEvent();
            }

            if (notifyQueueCount()) {
                stop();
                return true;
            }
        }

        try {
            // A 30ms pause between active steps paces the loop.
            Thread.sleep(30);
        } catch (InterruptedException ignored) {
        }
        return false;
    }

    /**
     * Encodes the event's next data into a pooled buffer. An empty encoding completes at once with
     * an unknown result. Handshake and unsupported events skip the rate limiter. Other events are
     * held back when canSend refuses, and stay without a result, so processInfo retries them on a
     * later step.
     */
    public final void sendRecord(EventTransmissionInfo info) {
        if (info == null) {
            return;
        }

        CacheEvent event = info.event;
        ChunkedBuffer buffer = ChunkedBuffer.containerPool.acquire();
        info.encode(buffer);

        if (buffer.length == 0) {
            EventTransmissionResult result = EventTransmissionResult.unknown();
            if (transmitListener != null) {
                transmitListener.onTransmitted(info.event, result);
            }
            info.complete(result);
            ChunkedBuffer.containerPool.release(buffer);
            return;
        }

        // Bytes become bits for the limiter. For example, 250 encoded bytes give 2000 bits.
        long bits = info.getEncodedLength() * 8L;
        CacheEvent.EventType type = event.type;
        if (type != CacheEvent.EventType.EventType_HandShake
                && type != CacheEvent.EventType.EventType_UnSupport
                && !rateLimiter.canSend(bits)) {
            ChunkedBuffer.containerPool.release(buffer);
            return;
        }

        // onSending and the sent counters fire only while successCount is 0, so later chunks of
        // the same event are not counted again.
        if (event.successCount == 0) {
            if (transmitListener != null) {
                transmitListener.onSending(info.event);
            }

            if (type == CacheEvent.EventType.EventType_Normal) {
                normalSentCount++;
            } else if (type == CacheEvent.EventType.EventType_Report) {
                reportSentCount++;
            }
        }

        info.markSent();
        webSocket.send(buffer, null);
        // The buffer returns to the pool right after send returns.
        ChunkedBuffer.containerPool.release(buffer);
    }

    /**
     * Fills the in-flight map up to five entries. Polled unsupported events are neither tracked
     * nor put back. removeCompleted then sends new entries and settles finished ones.
     */
    public final void loadRecords() {
        while (transmissionInfos.size() < 5) {
            CacheEvent event = recordQueue.poll();
            if (event == null) {
                break;
            } else if (event.type == CacheEvent.EventType.EventType_UnSupport) {
                continue;
            }

            EventTransmissionInfo info = EventTransmissionInfo.obtain();
            info.event = event;
            transmissionInfos.put(event.uuid, info);
        }
        removeCompleted(null);
    }

    /**
     * Needs both a host and a session id. The handshake has priority 9 and is not persisted.
     * Switching to Preprocessing limits later steps to handshake entries until its result arrives.
     */
    public final void sendHandShake() {
        String host = webSocket.getHost();
        String sessionId = this.sessionId;
        CacheEvent event = null;
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(sessionId)) {
            JSONObject object = new JSONObject();
            boolean filled;
            try {
                object.put("formatType", 1);
                object.put("reportConnTime", System.currentTimeMillis());
                object.put("sessionId", sessionId);
                object.put("connectHost", host);
                object.put("aid", SDKReporter.options.appId);
                filled = true;
            } catch (Throwable t) {
                filled = false;
            }
            if (filled) {
                byte[] bytes = object.toString().getBytes();
                event = new CacheEvent("event_handshake", bytes,
                        CacheEvent.EventType.EventType_HandShake);
                event.priority = 9;
                event.persistable = false;
            }
        }
        if (event == null) {
            return;
        }

        EventTransmissionInfo info = EventTransmissionInfo.obtain();
        info.event = event;
        transmissionInfos.put(event.uuid, info);
        webSocket.changeState(BaseTransmitter.ConnectionState.Preprocessing);
    }

    /**
     * type limits the pass to one event type, and null means all. Uuids are collected first and
     * removed afterwards, because removing inside the keySet loop would throw
     * ConcurrentModificationException.
     */
    public final void removeCompleted(CacheEvent.EventType type) {
        if (!transmissionInfos.isEmpty()) {
            Set<Uuid> finishUuids = null;
            for (Uuid uuid : transmissionInfos.keySet()) {
                EventTransmissionInfo info = transmissionInfos.get(uuid);
                if (type != null && info != null && info.event.type != type) {
                    continue;
                }

                if (!processInfo(info)) {
                    continue;
                }

                if (finishUuids == null) {
                    finishUuids = new HashSet<>();
                }
                finishUuids.add(uuid);
            }

            if (finishUuids != null && !finishUuids.isEmpty()) {
                for (Uuid uuid : finishUuids) {
                    EventTransmissionInfo info = transmissionInfos.remove(uuid);
                    EventTransmissionInfo.recycle(info);
                }
            }
        }
    }

    /**
     * Returns true only when the entry is finished and may be removed. checkTimeout runs first, so
     * a stalled send can gain a TIMEOUT result. No result yet means nothing is in flight, so the
     * next send goes out.
     */
    public final boolean processInfo(EventTransmissionInfo info) {
        if (info == null) {
            return false;
        }

        info.checkTimeout();
        if (info.isInFlight()) {
            return false;
        }

        EventTransmissionResult result = info.takeResult();
        if (result == null) {
            sendRecord(info);
            return false;
        }

        EventTransmissionResult.ResultCode code = result.code;
        CacheEvent.EventType type = info.event.type;
        boolean skipRateLimit = type == CacheEvent.EventType.EventType_HandShake
                || type == CacheEvent.EventType.EventType_UnSupport
                || code == EventTransmissionResult.ResultCode.TIMEOUT;
        // Timeouts, handshakes and unsupported events do not count toward the bit budget. Once the
        // interval has passed, any overshoot carries into accumulatedBits. For example, with 1000
        // bits per interval, 1200 transmitted and 0 accumulated, accumulatedBits becomes -200.
        if (!skipRateLimit) {
            // Account the acknowledged bits and reset the window once it has elapsed
            long bits = info.getEncodedLength() * 8L;
            BitRateLimiter limiter = this.rateLimiter;
            long currentTimeMillis = System.currentTimeMillis();
            limiter.transmittedBits += bits;
            long deltaMillis = currentTimeMillis - limiter.windowStartMillis;
            LogUtils.debug("BitRateLimitStrategy",
                    String.format("receive ack: the delta time is %d, the already transmitted size is %d",
                            deltaMillis, limiter.transmittedBits));
            if (deltaMillis > limiter.windowMillis) {
                LogUtils.debug("BitRateLimitStrategy",
                        String.format("reset everything: the delta time is %d, the already transmitted size is %d bits",
                                deltaMillis, limiter.transmittedBits));
                limiter.windowStartMillis = currentTimeMillis;
                long remaining = limiter.accumulatedBits;
                limiter.accumulatedBits = limiter.maxBitsInWindow - limiter.transmittedBits + remaining;
                limiter.transmittedBits = 0L;
            }
        }

        recordQueue.updateEvent(info.event);
        boolean success = (code == EventTransmissionResult.ResultCode.SUCCESS);
        // A failure always finishes the entry. A success finishes it only when every content byte
        // has been sent. For example, with 3000 content bytes and 2048 sent, the next chunk goes
        // out.
        boolean finished = !success || info.event.bytesSent >= info.event.content.length;

        if (!finished) {
            sendRecord(info);
            return false;
        }

        if (transmitListener != null) {
            transmitListener.onTransmitted(info.event, result);
        }

        // Successful normal and report events leave the queue through handleResult. A handshake
        // ack opens the link for events. Failed normal and report events go through handleResult's
        // retry limit. A failed handshake shuts the link down.
        if (type == CacheEvent.EventType.EventType_Normal && success) {
            normalAckCount++;
            handleResult(info.event, result);
        } else if (type == CacheEvent.EventType.EventType_Report && success) {
            reportAckCount++;

            if (TextUtils.equals(info.event.eventName, "event_drop_over")) {
                dropOverSent = true;
                dropEventCount += recordQueue.takeDropCount();
            }
            handleResult(info.event, result);
        } else if (type == CacheEvent.EventType.EventType_HandShake && success) {
            Log.e("SDK_REPORTER_TAG", "success to send hand shake...");
            webSocket.changeState(BaseTransmitter.ConnectionState.Transmittable);
        } else if (type == CacheEvent.EventType.EventType_Normal) {
            handleResult(info.event, result);
            normalFailCount++;
        } else if (type == CacheEvent.EventType.EventType_Report) {
            otherAckCount++;
            handleResult(info.event, result);
        } else if (type == CacheEvent.EventType.EventType_HandShake) {
            webSocket.shutdown();
        }
        return true;
    }

    /**
     * runStep returns true only after stop. Exceptions are logged and the loop goes on to the next
     * step.
     */
    @Override
    public void run() {
        while (true) {
            try {
                boolean released = runStep();
                if (released) {
                    break;
                }
            } catch (Throwable t) {
                LogUtils.error("EventTransmissionController",
                        "some exceptions happened, when invoking looper...");
            }
        }
    }

    /**
     * stop queues this on writeExecutor, so enqueueRecord tasks already queued run first. They
     * then find pendingRecords null and return.
     */
    private void shutdownWriter() {
        writeExecutor.shutdown();
        writeExecutor = null;
    }

    @Override
    public void onStateChanged(BaseTransmitter.ConnectionState old,
                               BaseTransmitter.ConnectionState current) {

    }

    /**
     * A missing or unreadable code becomes 4099. 4000 is success with the payload length, 4100 to
     * 4199 is retry, and every other code is drop. For example, 4150 is retried, while 4099 and
     * 4200 are dropped.
     */
    public final EventTransmissionResult parseResult(JSONObject obj, long payload) {
        if (obj == null) {
            return EventTransmissionResult.invalidResponse();
        }

        int code;
        try {
            code = obj.getInt("code");
        } catch (Throwable t) {
            code = 4099;
        }

        return code == 4000
                ? EventTransmissionResult.success(payload)
                : (code > 4000 && code <= 4099 || code <= 4099 || code > 4199
                ? EventTransmissionResult.drop()
                : EventTransmissionResult.retry());
    }

    public void stop() {
        // Under queueLock, so enqueueRecord and runStep's locked section never see a queue that is
        // half torn down.
        synchronized (queueLock) {
            if (pendingRecords != null) {
                pendingRecords.clear();
                pendingRecords = null;
            }

            if (recordQueue != null) {
                recordQueue.destroy();
                recordQueue = null;
            }
        }

        if (webSocket != null) {
            webSocket.shutdown();
            webSocket = null;
        }

        writeExecutor.execute(this::shutdownWriter);

        // shutdown does not interrupt the loop. When stop is called from runStep, the loop ends
        // because runStep then returns true.
        loopExecutor.shutdown();
        loopExecutor = null;
        sessionId = null;
    }

    /**
     * Adds the controller's counters to the queue's stats object. Returns null when the queue has
     * no stats. A JSON error keeps the fields already added.
     */
    public final JSONObject buildDropInfo() {
        JSONObject object = recordQueue.getStats();
        if (object == null) {
            return null;
        }
        try {
            object.put("no_transmit_drop_event_count", noTransmitDropCount)
                    .put("drop_event_create_time", System.currentTimeMillis())
                    .put("drop_count_because_of_timeout", timeoutDropCount)
                    .put("retry_total_count", retryCount);
        } catch (JSONException ignored) {
        }

        return object;
    }

    /**
     * Calls the listener only when the queue size changes. Its true return stops the loop.
     */
    public final boolean notifyQueueCount() {
        if (transmitListener == null) {
            return false;
        }

        int count = recordQueue.queueSize();
        if (count != lastQueueCount) {
            lastQueueCount = count;
            return transmitListener.onPendingCountChanged(count);
        }
        return false;
    }

    /**
     * Returns 0 once the payload is handed to writeExecutor, and -1 when it is rejected. The
     * payload is changed in place to add event_key, report_version and aid, unless aid is already
     * set.
     */
    public int reportEvent(String eventName, JSONObject payload, int priority) {
        if (payload == null || TextUtils.isEmpty(eventName)) {
            return -1;
        }

        // The limit is turned into bits to match pendingBits. For example, 2 MB gives 2 * 8 *
        // 1024 * 1024 = 16,777,216 bits.
        long maxBits = (long) SDKReporter.options.maxQueueMegabytes * 8 * 1024 * 1024;
        // Events are refused while unmoved records reach the limit. The limit is measured in bits
        // because pendingBits counts bits.
        if (pendingBits >= maxBits) {
            return -1;
        }

        try {
            payload.put("event_key", eventName)
                    .put("report_version", 10013);
            if (!payload.has("aid")) {
                payload.put("aid", SDKReporter.options.appId);
            }
        } catch (Throwable t) {
            return -1;
        }

        try {
            Executor writer = writeExecutor;
            if (inactive.get()) {
                return -1;
            } else if (writer == null) {
                return -1;
            }

            // Any exception from execute is ignored, and the method still returns 0.
            writer.execute(() -> enqueueRecord(payload, eventName, priority));
        } catch (Throwable ignored) {
        }

        return 0;
    }

    /**
     * The periodic drop event (first argument false) goes into recordQueue and is sent like any
     * other record. Nothing is queued when no event can be built.
     */
    public final void saveDropEvent() {
        CacheEvent event = CacheEvent.createDropEvent(false,
                recordQueue.nextSequence(), buildDropInfo());
        if (event == null) {
            return;
        }
        recordQueue.enqueue(event);
    }
}
