package com.volcengine.cloudcore.common.pb;

import java.nio.ByteBuffer;

/**
 * Framing of the binary (protobuf) data-channel messages. A packet is a 26-byte big-endian header
 * followed by the serialized message:
 * <pre>
 * magic long | version short | timestamp long | type short | subtype short | payload length int | payload
 * </pre>
 * type is a {@code cg.protocol.CgProtocolMsg.MsgType} number and subtype the number of that
 * type's sub-enum.
 */
public final class Protocol {
    /** First field of every packet; packets that start otherwise are dropped by the receiver. */
    public static final long MAGIC = 1839723772624569607L;

    /** End offset of each header field: magic, version, timestamp, type, subtype, length. */
    public static final int[] CG_HEADER_PROTOCOL_LEN = {8, 10, 18, 20, 22, 26};

    private Protocol() {
    }

    /**
     * Builds one packet.
     *
     * @param isPc    the pod is a PC: its header timestamp is in microseconds, a phone pod's in
     *                milliseconds (both wall-clock)
     * @param version protocol version of the header
     * @param type    message type
     * @param subType message subtype
     * @param payload the serialized message
     */
    public static byte[] generatePacket(boolean isPc, short version, short type, short subType, byte[] payload) {
        long now = System.currentTimeMillis();
        ByteBuffer buffer = ByteBuffer.allocate(CG_HEADER_PROTOCOL_LEN[5] + payload.length);
        buffer.putLong(MAGIC)
                .putShort(version)
                .putLong(isPc ? now * 1000L : now)
                .putShort(type)
                .putShort(subType)
                .putInt(payload.length)
                .put(payload);
        return buffer.array();
    }
}
