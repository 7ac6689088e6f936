package com.volcengine.cloudcore.common.mode;

/**
 * Media of a stream; value is a bit mask (audio 1, video 2).
 */
public enum StreamType {
    AUDIO(1),
    VIDEO(2),
    BOTH(3);

    public final int value;

    StreamType(int value) {
        this.value = value;
    }

    /**
     * The type with this value, or BOTH for an unknown value.
     */
    public static StreamType valueOf(int value) {
        for (StreamType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return BOTH;
    }
}
