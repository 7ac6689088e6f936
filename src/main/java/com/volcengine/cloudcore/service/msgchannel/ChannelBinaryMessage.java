/*
 * Holds one binary message for the message channel: an id, a send time in milliseconds, source and
 * destination user ids and a raw byte payload. The constructor is private, so instances come only
 * from the two create methods. The short create fills in a random UUID string as the id and the
 * current clock time, and leaves both user ids null. The getters serve the channel interface, and
 * both getSendUserId and getSrcChannelUid return the source id.
 */
package com.volcengine.cloudcore.service.msgchannel;

import com.volcengine.cloudphone.apiservice.IMessageChannel;

import java.util.UUID;

public class ChannelBinaryMessage implements IMessageChannel.IChannelBinaryMessage {
    private String mid; // 消息ID
    private String fromUserId; //源用户ID
    private String destUserId; //目的用户ID
    private byte[] payload; // 消息数据
    private long timeMillis; //消息发送时间

    private ChannelBinaryMessage(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Form for a new local message: the id and time are generated here, and the source and
     * destination stay null.
     */
    public static ChannelBinaryMessage create(byte[] payload) {
        return create(UUID.randomUUID().toString(), System.currentTimeMillis(), null, null, payload);
    }

    public static ChannelBinaryMessage create(String mid, long timeMillis, String fromUserId, String destUserId, byte[] payload) {
        ChannelBinaryMessage channelBinaryMessage = new ChannelBinaryMessage(payload);
        channelBinaryMessage.timeMillis = timeMillis;
        channelBinaryMessage.mid = mid;
        channelBinaryMessage.fromUserId = fromUserId;
        channelBinaryMessage.destUserId = destUserId;
        channelBinaryMessage.payload = payload;
        return channelBinaryMessage;
    }


    @Override
    public String getDestChannelUid() {
        return destUserId;
    }

    @Override
    public String getMid() {
        return mid;
    }

    @Override
    public byte[] getPayload() {
        // Returns the stored array itself, so a caller that changes its bytes changes this message
        // too.
        return payload;
    }

    @Deprecated
    @Override
    public String getSendUserId() {
        return fromUserId;
    }

    @Override
    public String getSrcChannelUid() {
        return fromUserId;
    }

    @Override
    public long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public String toString() {
        // The payload bytes are left out, so logging this does not grow with the message size.
        return "ChannelBinaryMessage{" +
                "mid='" + mid + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", destUserId='" + destUserId + '\'' +
                ", timeMillis=" + timeMillis +
                '}';
    }
}
