// Stand-in only, no type of the llama media engine: a room of its native library's stand-in
// (stubs/native/cllamaengine-android.c) as the pod that the RTC stand-in's PodSide names sees it.
package com.bytedance.llama.cllama.engine;

import com.ss.bytertc.engine.PodSide;

/**
 * The local user's stay in one room of the native stand-in, made by it on each join. What the pod
 * sends goes to the engine's room thread and reaches its event handler as user messages from the
 * pod while the local user is still in this room (the llama engine has no room messages).
 */
final class NativePodRoom implements PodSide.Room {
    /** The native engine while the local user is in this room, 0 once it left; native code clears it. */
    private long engine;
    private final String roomId;
    private final String localUserId;

    NativePodRoom(long engine, String roomId, String localUserId) {
        this.engine = engine;
        this.roomId = roomId;
        this.localUserId = localUserId;
    }

    @Override
    public String roomId() {
        return roomId;
    }

    @Override
    public String localUserId() {
        return localUserId;
    }

    @Override
    public void sendUserMessage(String fromUid, String message) {
        receive(fromUid, message, null);
    }

    @Override
    public void sendUserBinaryMessage(String fromUid, byte[] message) {
        receive(fromUid, null, message.clone());
    }

    @Override
    public void sendRoomMessage(String fromUid, String message) {
        receive(fromUid, message, null);
    }

    @Override
    public void sendRoomBinaryMessage(String fromUid, byte[] message) {
        receive(fromUid, null, message.clone());
    }

    /** Queues text or binary from fromUid for the engine's handler, if the local user is still here. */
    private native void receive(String fromUid, String text, byte[] binary);
}
