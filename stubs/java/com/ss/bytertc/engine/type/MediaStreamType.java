// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.type;

/** Audio, video or both, as bit flags: audio 1, video 2, both 3. */
public enum MediaStreamType {
    RTC_MEDIA_STREAM_TYPE_AUDIO(1),
    RTC_MEDIA_STREAM_TYPE_VIDEO(2),
    RTC_MEDIA_STREAM_TYPE_BOTH(3);

    public final int value;

    MediaStreamType(int value) {
        this.value = value;
    }

    /** True when this type includes audio. */
    public boolean hasAudio() {
        return (value & 1) != 0;
    }

    /** True when this type includes video. */
    public boolean hasVideo() {
        return (value & 2) != 0;
    }
}
