// Stand-in only, no type of the outside RTC SDK: the pod's end of the rooms that the stand-in
// RTCEngine joins.
package com.ss.bytertc.engine;

/**
 * The pod's side of every room. A pod stand-in installs one with {@link #install}. When the local
 * user joins a room, the engine asks {@link #pod(String)} which pod is in it; that pod then joins,
 * publishes audio and video of its size, and is handed every message the local user sends it or
 * the room. It answers through the {@link Room} it is given. With none installed, no pod is in any
 * room and the local user's messages are reported as sent.
 * <p>
 * Every method is called on the engine's worker thread.
 */
public abstract class PodSide {
    private static volatile PodSide sInstalled;

    /** Installs the pod side for every engine; null removes it. */
    public static void install(PodSide podSide) {
        sInstalled = podSide;
    }

    static PodSide installed() {
        return sInstalled;
    }

    /** The pod that was started into roomId, or null when none was. */
    public abstract Pod pod(String roomId);

    /** A text message from the local user fromUid to the pod toUid. */
    public abstract void onUserMessage(Room room, String fromUid, String toUid, String message);

    /** A binary message from the local user fromUid to the pod toUid. */
    public abstract void onUserBinaryMessage(Room room, String fromUid, String toUid, byte[] message);

    /** A text broadcast from the local user fromUid to the room. */
    public abstract void onRoomMessage(Room room, String fromUid, String message);

    /** The local user uid joined the room, with the pod in it. */
    public void onJoin(Room room, String uid) {
    }

    /** The local user uid left the room or destroyed its engine. */
    public void onLeave(Room room, String uid) {
    }

    /** The local user uid destroyed its engine; room is the last room it joined with a pod. */
    public void onDestroy(Room room, String uid) {
    }

    /**
     * What the pod receives of the local user uid's media: "publish audio", "publish video WxH@fps"
     * (the encoder's first size), "unpublish audio|video", "sei TEXT" on its video, and each frame
     * it pushes ("audioFrame SAMPLES", "videoFrame WxH").
     */
    public void onUserMedia(Room room, String uid, String media) {
    }

    /** A pod in a room: its user id and the size of the video it publishes. */
    public static final class Pod {
        public final String userId;
        public final int width;
        public final int height;

        public Pod(String userId, int width, int height) {
            this.userId = userId;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A room as the pod sees it. What the pod sends reaches the local user as long as it is still
     * in this room.
     */
    public interface Room {
        String roomId();

        String localUserId();

        void sendUserMessage(String fromUid, String message);

        void sendUserBinaryMessage(String fromUid, byte[] message);

        void sendRoomMessage(String fromUid, String message);

        void sendRoomBinaryMessage(String fromUid, byte[] message);
    }
}
