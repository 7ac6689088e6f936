// Stand-in for a type of the outside RTC SDK (no registry serves it); called members only.
package com.ss.bytertc.engine.utils;

import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;

import java.nio.ByteBuffer;

/** An audio frame handed to an audio frame observer. */
public interface IAudioFrame {
    long timestamp_us();

    AudioSampleRate sample_rate();

    AudioChannel channel();

    ByteBuffer getDataBuffer();

    int data_size();

    AudioFrameType frame_type();
}
