// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

import java.util.Objects;

/** Names one remote stream: room, user and stream index. */
public class RemoteStreamKey {
    private final String roomId;
    private final String userId;
    private final StreamIndex streamIndex;

    public RemoteStreamKey(String roomId, String userId, StreamIndex streamIndex) {
        this.roomId = roomId;
        this.userId = userId;
        this.streamIndex = streamIndex;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public StreamIndex getStreamIndex() {
        return streamIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RemoteStreamKey)) {
            return false;
        }
        RemoteStreamKey k = (RemoteStreamKey) o;
        return Objects.equals(roomId, k.roomId) && Objects.equals(userId, k.userId)
                && streamIndex == k.streamIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(roomId, userId, streamIndex);
    }

    @Override
    public String toString() {
        return "RemoteStreamKey{" + roomId + ", " + userId + ", " + streamIndex + "}";
    }
}
