/*
 * Builds a screenshot-result packet once for each client kind and slices its header at the
 * cumulative end offsets in Protocol.CG_HEADER_PROTOCOL_LEN, so each field is read at the exact
 * position the receiver reads it.
 */
package com.volcengine.cloudcore.common.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;

import java.util.Arrays;

import org.junit.Test;

/**
 * A data-channel packet built by Protocol reads back, field by field, the way DataChannel's
 * receiver reads it: header through CG_HEADER_PROTOCOL_LEN and NumberBytes, the (type, subtype)
 * as the DCCons id it was sent under, the payload as the protobuf message that was sent.
 */
public class ProtocolTest {

    /**
     * Slices header field index from the packet: field 0 runs from byte 0 to end[0], and field i
     * runs from end[i-1] to end[i], because the array holds where each field ends, not how wide it
     * is.
     */
    private static byte[] field(byte[] packet, int index) {
        int[] end = Protocol.CG_HEADER_PROTOCOL_LEN;
        return Arrays.copyOfRange(packet, index == 0 ? 0 : end[index - 1], end[index]);
    }

    @Test
    public void packetRoundTrip() throws Exception {
        CgProtocolMsgBusiness.BusinessScreenshotPod sent = CgProtocolMsgBusiness.BusinessScreenshotPod.newBuilder()
                .setResult(0)
                .setSavePath("/sdcard/Pictures/shot.png")
                .build();
        Pair<Integer, Integer> id = DCCons.ID_MsgBusinessScreenshot;
        // Integer is unboxed to int before the narrowing cast to short, so the DCCons id's values
        // must fit in 16 bits.
        short type = (short) (int) id.first;
        short subType = (short) (int) id.second;

        // Both kinds of packet are checked; they differ only in the unit of the timestamp field.
        for (boolean isPc : new boolean[]{false, true}) {
            // Reading the clock before and after generatePacket gives the range the embedded
            // timestamp must fall in.
            long before = System.currentTimeMillis();
            byte[] packet = Protocol.generatePacket(isPc, (short) 1, type, subType, sent.toByteArray());
            long after = System.currentTimeMillis();

            assertEquals(1839723772624569607L, NumberBytes.bytes2LongBigEndian(field(packet, 0)));
            assertEquals(1, NumberBytes.bytes2ShortBigEndian(field(packet, 1)));
            long ts = NumberBytes.bytes2LongBigEndian(field(packet, 2));
            // The pc packet's timestamp is in microseconds, so dividing by 1000 turns it into
            // milliseconds before it is compared with the clock readings.
            long tsMs = isPc ? ts / 1000 : ts;
            assertTrue("timestamp " + ts + " of pc=" + isPc, tsMs >= before && tsMs <= after);
            assertEquals(66, NumberBytes.bytes2ShortBigEndian(field(packet, 3)));
            assertEquals(id.second.intValue(), NumberBytes.bytes2ShortBigEndian(field(packet, 4)));
            // The payload is everything after the last header field, so its length is the packet
            // length minus CG_HEADER_PROTOCOL_LEN[5].
            byte[] payload = Arrays.copyOfRange(packet, Protocol.CG_HEADER_PROTOCOL_LEN[5], packet.length);
            assertEquals(payload.length, NumberBytes.bytes2IntBigEndian(field(packet, 5)));
            // Parsing the payload and comparing it with the sent message with protobuf equality
            // proves that no bytes were lost or shifted.
            assertEquals(sent, CgProtocolMsgBusiness.BusinessScreenshotPod.parseFrom(payload));
        }
    }
}
