/*
 * Tracks one send of a cached event. A pooled instance is obtained and given an event, then
 * encoded into a ChunkedBuffer, marked sent, and later completed with a result or a timeout.
 * encode builds a 21-byte header plus up to batchSize KiB of the event content, starting at
 * bytesSent. It then XORs the whole message with a repeating key and compresses it. complete
 * clears the in-flight state only when the event accepts the result, and takeResult hands that
 * stored result out once; reset clears every field so the pool can reuse the instance.
 */
package com.volcengine.vegame.common.sdkreporter;

import com.volcengine.vegame.common.sdkreporter.buffer.ByteChunk;
import com.volcengine.vegame.common.sdkreporter.buffer.ChunkedBuffer;
import com.volcengine.vegame.common.sdkreporter.cache.CacheEvent;
import com.volcengine.vegame.common.sdkreporter.packet.PayloadCompressor;
import com.volcengine.vegame.common.sdkreporter.packet.ReportHeader;
import com.volcengine.vegame.common.sdkreporter.pool.ObjectPool;
import com.volcengine.vegame.common.sdkreporter.pool.Poolable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

class EventTransmissionInfo implements Poolable {
  /**
   * Shared pool built with 10 and 50 as its minimum and maximum counts; obtain and recycle both go
   * through it.
   */
  public static final EventTransmissionInfoPool POOL = new EventTransmissionInfoPool(10, 50);
  public long sendStartTime;
  public long encodedLength;
  public long payloadLength;
  public EventTransmissionResult pendingResult;
  public boolean inFlight;
  public CacheEvent event;

  public static class EventTransmissionInfoPool
      extends ObjectPool<EventTransmissionInfo> {
    public EventTransmissionInfoPool(int minCount, int maxCount) {
      super(minCount, maxCount);
    }

    @Override
    public EventTransmissionInfo create() {
      return new EventTransmissionInfo();
    }
  }

  public static EventTransmissionInfo obtain() {
    return POOL.acquire();
  }

  public static void recycle(EventTransmissionInfo info) {
    POOL.release(info);
  }

  /**
   * Instances come only from the pool's create, so callers use obtain.
   */
  private EventTransmissionInfo() {}

  /**
   * Starts the clock that checkTimeout measures against; event must be set before this is called.
   */
  public void markSent() {
    sendStartTime = System.currentTimeMillis();
    inFlight = true;
    CacheEvent event = this.event;
    // state 2 marks the event as sent; the first chunk counts one transmission
    if (event.state != 2) {
      event.state = 2;
      if (event.successCount == 0) {
        event.transmissionCount++;
      }
    }
  }

  /**
   * Completes with a timeout once 10000 ms have passed since markSent, and does nothing when not
   * in flight or never sent; sent at t=1000, a check at t=11000 times out.
   */
  public void checkTimeout() {
    if (inFlight && sendStartTime != 0L) {
      if (System.currentTimeMillis() - sendStartTime >= 10000L) {
        complete(EventTransmissionResult.timeout());
      }
    }
  }

  /**
   * Returns the pending result and clears it.
   */
  public EventTransmissionResult takeResult() {
    EventTransmissionResult result = pendingResult;
    pendingResult = null;
    return result;
  }

  public void encode(ChunkedBuffer buffer) {
    CacheEvent event = this.event;
    if (event.bytesSent >= event.content.length) {
      return;
    }
    // One chunk is batchSize KiB expressed in bits; with batchSize 1 that is 8192 bits.
    int chunkBits = SDKReporter.options.batchSize * 1024 * 8;
    int remainingBits = event.getContentBitSize() - event.bytesSent * 8;
    // Rounds the remaining bits up to whole chunks and flags this one as last when exactly one
    // chunk is left: 800 bits gives 1 chunk (last), while 16000 bits gives 2 (not last).
    int lastChunk = (remainingBits / chunkBits + (remainingBits % chunkBits == 0 ? 0 : 1)) == 1 ? 1 : 0;
    // The chunk index is the event's success count, so each acknowledged chunk advances it;
    // indexFlag is set only for index 1.
    short chunkIndex = event.successCount;
    int indexFlag = chunkIndex == 1 ? 1 : 0;
    ObjectPool headerPool = ReportHeader.POOL;
    ReportHeader header = (ReportHeader) headerPool.acquire();
    header.reserved = 0;
    header.version = 0;
    header.mode = 0;
    header.lastChunkFlag = (byte) lastChunk;
    header.indexFlag = (byte) indexFlag;
    header.uuidBytes = event.uuid.toBytes();
    header.chunkIndex = chunkIndex;
    short typeId = header.typeId = event.type.code;
    // A negative chunk index or type id drops the header, so nothing is written into buffer and
    // the XOR and compression below act on whatever it already holds.
    if (chunkIndex < 0 || typeId < 0) {
      header = null;
    }
    if (header != null) {
      ObjectPool bufferPool = ChunkedBuffer.containerPool;
      ChunkedBuffer headerBuffer = (ChunkedBuffer) bufferPool.acquire();
      headerBuffer.setContent(21, null);
      // 21-byte header: flags, 16-byte uuid, chunk index, type id
      byte flags = (byte) (header.mode & 7 | (header.version & 3) << 3 | (header.reserved & 1) << 5
          | (header.indexFlag & 1) << 6 | (header.lastChunkFlag & 1) << 7);
      // Flag layout is mode in bits 0-2, version in 3-4, reserved in 5, indexFlag in 6 and
      // lastChunkFlag in 7; with only lastChunkFlag set the byte is 0x80.
      headerBuffer.setByte(0, flags);
      byte[] uuidBytes = header.uuidBytes;
      // The uuid fills bytes 1-16, then the chunk index and type id follow big-endian in bytes
      // 17-20.
      headerBuffer.copyRange(uuidBytes, 1, uuidBytes.length, 0);
      headerBuffer.setByte(17, (byte) ((header.chunkIndex & 0xff00) >> 8));
      headerBuffer.setByte(18, (byte) (header.chunkIndex & 0xff));
      headerBuffer.setByte(19, (byte) ((header.typeId & 0xff00) >> 8));
      headerBuffer.setByte(20, (byte) (header.typeId & 0xff));
      headerPool.release(header);
      SDKReporter.Options options = SDKReporter.options;
      ByteBuffer payload;
      if (options == null) {
        payload = null;
      } else {
        int chunkBytes = options.batchSize * 1024;
        long offset = event.bytesSent;
        // Copies at most one chunk starting at bytesSent; with 3000 content bytes, 2048 already
        // sent and batchSize 1, it copies 952.
        long size = Math.min(chunkBytes, event.content.length - offset);
        // The shared buffer is reused across calls, so its position after the copy is the only
        // record of how many bytes this chunk holds.
        payload = CacheEvent.sharedBuffer;
        ((Buffer) payload).clear();
        byte[] content = event.content;
        byte[] target = payload.array();
        int copyLength = (int) size;
        System.arraycopy(content, (int) offset, target, 0, copyLength);
        ((Buffer) payload).position(copyLength);
      }
      if (payload == null) {
        bufferPool.release(headerBuffer);
      } else {
        int headerLength = headerBuffer.length;
        int payloadSize = payload.position();
        // Sizes the output for header plus payload, copies the header's chunks by size index from
        // 9 down to 0, then places the payload right after the header.
        buffer.setContent(headerLength + payloadSize, null);
        if (headerBuffer.length < buffer.length) {
          int writeOffset = 0;
          for (int i = 9; i >= 0; i--) {
            int bucket = ChunkedBuffer.sizes[i];
            List<ByteChunk> list = headerBuffer.chunkLists.get(bucket);
            if (!list.isEmpty()) {
              for (ByteChunk chunk : list) {
                byte[] data = chunk.data;
                buffer.copyRange(data, writeOffset, data.length, 0);
                writeOffset += chunk.data.length;
              }
            }
          }
        }
        buffer.copyRange(payload.array(), headerLength, payloadSize, 0);
        ChunkedBuffer.containerPool.release(headerBuffer);
      }
    }
    int len = buffer.length;
    // Payload length leaves out the 21 header bytes and is taken before the XOR and compression
    // change the buffer.
    payloadLength = len < 21 ? 0 : len - 21;
    if (len != 0) {
      // XOR the whole message with the repeating key
      byte[] key = "REPLACE_WITH_PAYLOAD_KEY".getBytes();
      int keyLength = key.length;
      for (int start = 0; start < buffer.length; start += keyLength) {
        for (int k = 0; k < keyLength; k++) {
          int index = start + k;
          if (index >= buffer.length) {
            break;
          }
          // locate maps an index to a size index, a chunk and an offset; an index it cannot place
          // reads as 0 before the XOR.
          int[] location = buffer.locate(index);
          byte value;
          if (location == null) {
            value = 0;
          } else {
            int bucket = ChunkedBuffer.sizes[location[0]];
            value = buffer.chunkLists.get(bucket).get(location[1]).data[location[2]];
          }
          buffer.setByte(index, (byte) (value ^ key[k]));
        }
      }
    }
    PayloadCompressor.compress(buffer);
    // The recorded length is the size after compression, not the payload size.
    encodedLength = buffer.length;
  }

  public long getEncodedLength() {
    return encodedLength;
  }

  public long getPayloadLength() {
    return payloadLength;
  }

  /**
   * 是否在途
   */
  public boolean isInFlight() {
    return inFlight;
  }

  /**
   * 进入 pending 结果状态
   */
  public void complete(EventTransmissionResult result) {
    // If the event rejects the result, the result is discarded and the instance stays in flight
    // with its start time, so checkTimeout can still fire.
    if (event.applyResult(result)) {
      pendingResult = result;
      inFlight = false;
      sendStartTime = 0;
    }
  }

  @Override
  public void reset() {
    sendStartTime = 0L;
    encodedLength = 0;
    payloadLength=0;
    pendingResult = null;
    inFlight = false;
    event = null;
  }
}
