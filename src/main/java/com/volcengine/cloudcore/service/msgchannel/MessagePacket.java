/*
 * Generic envelope for a message-channel packet. An int type code picks the kind of packet
 * (message, ack, sniffer, channel status, heartbeat, file transfer or binary message), and it
 * travels with a body of type M, an ack id, a version string and the sender and destination user
 * ids. @Keep stops code shrinking from removing or renaming the class and its members. Every field
 * has a plain getter and setter.
 */
package com.volcengine.cloudcore.service.msgchannel;

import androidx.annotation.Keep;

@Keep
public class MessagePacket<M> {

    public static final int TYPE_MSG = 0;
    public static final int TYPE_ACK = 1;
    /**
     * The value 2 is not used by any type code here.
     */
    public static final int TYPE_MSG_DO_NOT_NEED_ACK = 3;
    public static final int TYPE_MSG_SNIFFER = 4;
    public static final int TYPE_MSG_CHANNEL_STATUS = 5;
    public static final int TYPE_MSG_CHANNEL_HEARTBEAT = 6;
    public static final int TYPE_MSG_FILE_TRANS = 7;
    public static final int TYPE_MSG_BINARY_MSG = 8;
    public static final int TYPE_MSG_BINARY_MSG_DO_NOT_NEED_ACK = 9;
    /**
     * Each ack code is its request code plus 100: status 5 gives 105, heartbeat 6 gives 106, and
     * binary 8 gives 108.
     */
    public static final int TYPE_MSG_CHANNEL_STATUS_ACK = TYPE_MSG_CHANNEL_STATUS + 100;
    public static final int TYPE_MSG_CHANNEL_HEARTBEAT_ACK = TYPE_MSG_CHANNEL_HEARTBEAT + 100;
    public static final int TYPE_MSG_BINARY_MSG_ACK = TYPE_MSG_BINARY_MSG + 100;


    /**
     * Client version markers. The not-initialized value, -1, is below both positive markers.
     */
    public static final int CLIENT_VERSION_HEARTBEAT = 20220813;
    public static final int CLIENT_VERSION_NOT_INITIALIZED = -1;
    public static final int CLIENT_VERSION_BINARY_MSG = 20231024;


    /**
     * These two are public, and they also have getters and setters, so they can be set either way.
     */
    public String user_id;
    public String dest_user_id;
    private int type;
    private M message;
    private String ack_id;
    /**
     * Held as a String, while the version constants above are ints.
     */
    private String version;

    /**
     * Leaves type at 0, which equals TYPE_MSG.
     */
    public MessagePacket() {
    }

    public MessagePacket(int type) {
        this.type = type;
    }

    public String getAck_id() {
        return ack_id;
    }

    public String getDest_user_id() {
        return dest_user_id;
    }

    public M getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setAck_id(String ack_id) {
        this.ack_id = ack_id;
    }

    public void setDest_user_id(String dest_user_id) {
        this.dest_user_id = dest_user_id;
    }

    public void setMessage(M message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "MessagePacket{" +
                "type=" + type +
                ", user_id='" + user_id + '\'' +
                ", dest_user_id='" + dest_user_id + '\'' +
                ", message=" + message +
                ", ack_id='" + ack_id + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
