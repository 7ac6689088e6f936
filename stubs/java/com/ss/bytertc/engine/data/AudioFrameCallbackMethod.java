// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.data;

/** Which audio an audio frame observer is given; this tree asks only for each remote user's. */
public enum AudioFrameCallbackMethod {
    AUDIO_FRAME_CALLBACK_REMOTE_USER
}
