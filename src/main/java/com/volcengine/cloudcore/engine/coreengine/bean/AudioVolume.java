package com.volcengine.cloudcore.engine.coreengine.bean;

import java.util.ArrayDeque;

/**
 * One volume report of a stream: the user, the linear volume the engine measured and the stream
 * index (0 main, 1 screen). Reports arrive often, so instances can be pooled with
 * {@link #obtain()} and {@link #release(AudioVolume)}.
 */
public class AudioVolume {
    private static final int MAX_POOL_SIZE = 8;
    private static final ArrayDeque<AudioVolume> POOL = new ArrayDeque<>(MAX_POOL_SIZE);

    public String uid;
    public int volume;
    public int streamIndex;

    public AudioVolume(String uid, int volume, int streamIndex) {
        this.uid = uid;
        this.volume = volume;
        this.streamIndex = streamIndex;
    }

    /**
     * Takes a cleared instance from the pool, or a new one when the pool is empty.
     */
    public static AudioVolume obtain() {
        synchronized (POOL) {
            AudioVolume volume = POOL.pollFirst();
            if (volume != null) {
                return volume;
            }
        }
        return new AudioVolume(null, 0, 0);
    }

    /**
     * Clears the instance and gives it back to the pool; the caller must not use it afterwards.
     */
    public static void release(AudioVolume volume) {
        if (volume == null) {
            return;
        }
        volume.uid = null;
        volume.volume = 0;
        volume.streamIndex = 0;
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE) {
                POOL.addFirst(volume);
            }
        }
    }
}
