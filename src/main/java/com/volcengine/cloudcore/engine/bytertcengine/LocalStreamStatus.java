/*
 * Bit flags for what the local side publishes: pushAudio 0x01 OR pushVideo 0x02 gives
 * pushAudioAndVideo 0x03.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LocalStreamStatus {
    int emptyPush = 0;
    int pushAudio = 0x01;
    int pushVideo = 0x02;
    int pushAudioAndVideo = 0x03;
}
