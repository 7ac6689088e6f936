/*
 * Holds one text message for the message channel: an id, a send time in milliseconds, source and
 * destination user ids and a string payload. The constructor is private, so instances come only
 * from the two create methods. The short create fills in a random UUID string as the id and the
 * current clock time, and leaves both user ids null. The getters serve the channel interface, and
 * both getSendUserId and getSrcChannelUid return the source id.
 */
package com.volcengine.cloudcore.service.msgchannel;

import com.volcengine.cloudphone.apiservice.IMessageChannel;

import java.util.UUID;

public class ChannelMessage implements IMessageChannel.IChannelMessage {
    private String mid; // 消息ID
    private String fromUserId; //源用户ID
    private String destUserId; //目的用户ID
    private String payload; // 消息数据
    private long timeMillis; //消息发送时间

    private ChannelMessage(String payload) {
        this.payload = payload;
    }

    /**
     * Form for a new local message: the id and time are generated here, and the source and
     * destination stay null.
     */
    public static ChannelMessage create(String payload) {
        return create(UUID.randomUUID().toString(), System.currentTimeMillis(), null, null, payload);
    }

    public static ChannelMessage create(String mid, long timeMillis, String fromUserId, String destUserId, String payload) {
        ChannelMessage channelMessage = new ChannelMessage(payload);
        channelMessage.timeMillis = timeMillis;
        channelMessage.mid = mid;
        channelMessage.fromUserId = fromUserId;
        channelMessage.destUserId = destUserId;
        channelMessage.payload = payload;
        return channelMessage;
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
    public String getPayload() {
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
        // Unlike the binary message, this includes the full payload text, so long payloads give
        // long log lines.
        return "ChannelMessage{" +
                "mid='" + mid + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", destUserId='" + destUserId + '\'' +
                ", payload='" + payload + '\'' +
                ", timeMillis=" + timeMillis +
                '}';
    }
}
