/*
 * Declares a message channel that carries text or byte payloads. Each send returns an object
 * describing the message it sent. The eight send overloads cover text versus binary, an ack flag
 * versus a timeout, and an optional channelId. Incoming messages, send results and online or
 * offline notices all arrive on the single IMessageReceiver set by setMessageListener.
 */
package com.volcengine.cloudphone.apiservice;

/**
 * Messages between the app and an app on the pod.
 */
public interface IMessageChannel {
    /**
     * Each overload takes either a boolean ack or a long timeout. The channelId variants add a
     * target channel.
     */
    IChannelMessage sendMessage(String msg, boolean ack);

    IChannelMessage sendMessage(String msg, long timeout);

    IChannelMessage sendMessage(String msg, boolean ack, String channelId);

    IChannelMessage sendMessage(String msg, long timeout, String channelId);

    /**
     * These mirror the four text overloads but return IChannelBinaryMessage.
     */
    IChannelBinaryMessage sendBinaryMessage(byte[] message, boolean ack);

    IChannelBinaryMessage sendBinaryMessage(byte[] message, long timeout);

    IChannelBinaryMessage sendBinaryMessage(byte[] message, boolean ack, String channelId);

    IChannelBinaryMessage sendBinaryMessage(byte[] message, long timeout, String channelId);

    void setMessageListener(IMessageReceiver messageReceiver);

    /**
     * Has the same getters as IChannelBinaryMessage, except that getPayload returns a String.
     */
    interface IChannelMessage {
        String getMid();

        String getSrcChannelUid();

        String getDestChannelUid();

        String getSendUserId();

        String getPayload();

        long getTimeMillis();
    }

    interface IChannelBinaryMessage {
        String getMid();

        String getSrcChannelUid();

        String getDestChannelUid();

        String getSendUserId();

        byte[] getPayload();

        long getTimeMillis();
    }

    interface IMessageReceiver {
        void onReceiveMessage(IChannelMessage message);

        void onReceiveBinaryMessage(IChannelBinaryMessage message);

        /**
         * Reports a send outcome by the mid string, the same kind of id that getMid returns on the
         * object a send call gave back.
         */
        void onSentResult(boolean success, String mid);

        /**
         * The online and offline notices name a channelId, the same string the send overloads
         * accept.
         */
        void onRemoteOnline(String channelId);

        void onRemoteOffline(String channelId);

        void ready();

        void onError(int code, String msg);
    }
}
