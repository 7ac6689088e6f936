/*
 * Plays raw PCM through an Android AudioTrack in streaming mode. setup maps the channel count and
 * bit depth to an output format, then tries up to four track configurations, low-latency first,
 * until one initializes. play must follow setup before write does anything, because write only
 * feeds a track that is playing. A volume set through setRemoteAudioPlaybackVolume becomes a gain
 * factor that write applies to 16-bit data, and the remaining controls forward straight to the
 * track, so they require a successful setup.
 */
package com.bytedance.llama.cllama.engine;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.bytedance.llama.cllama.engine.microphone.AudioUtils;

import java.lang.reflect.Method;

public class CLMAudioPlayer {


    private static final String TAG = "Llama";
    private AudioTrack mAudioTrack;
    private int mFrameSize;
    /**
     * Static fields are initialized when the class loads, before any instance, so this initializer
     * reads 100 even though that constant is declared below it.
     */
    private int mPlaybackVolume  = DEFAULT_PLAYBACK_VOLUME;
    private static int DEFAULT_PLAYBACK_VOLUME = 100;
    private float mVolumeGain = DEFAULT_PLAYBACK_VOLUME_GAIN;
    private static float DEFAULT_PLAYBACK_VOLUME_GAIN = 1f;

    public int setRemoteAudioPlaybackVolume(int volume) {
        mPlaybackVolume = volume;
        // Gain is a linear factor with no clamping: 50 gives 0.5, 100 gives 1.0 and 150 gives 1.5.
        mVolumeGain = mPlaybackVolume/100.0f;
        return 0;
    }
    public int getRemoteAudioPlaybackVolume() {
        return mPlaybackVolume;
    }


    /**
     * Low latency is requested in two ways: before API 26 through the attributes flag, and from
     * API 26 on through the builder's performance mode, so the flag is set only on the older path.
     */
    private AudioTrack createAudioTrack(int channelMask, int sampleRateHz, int encoding, int bufferSizeInBytes, boolean enableLowLatency) {
        int currentApiVersion = Build.VERSION.SDK_INT;

        AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME);

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(encoding)
                .setSampleRate(sampleRateHz)
                .setChannelMask(channelMask)
                .build();

        if (currentApiVersion < Build.VERSION_CODES.O && enableLowLatency) {
            audioAttributesBuilder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
        }


        AudioTrack audioTrack;
        if (currentApiVersion >= Build.VERSION_CODES.O) {
            AudioTrack.Builder audioTrackBuilder = new AudioTrack.Builder()
                    .setAudioFormat(audioFormat)
                    .setAudioAttributes(audioAttributesBuilder.build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufferSizeInBytes);
            if (enableLowLatency) {
                audioTrackBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
            }
            audioTrack = audioTrackBuilder.build();
        } else {
            audioTrack = new AudioTrack(audioAttributesBuilder.build(), audioFormat, bufferSizeInBytes,
                    AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }

        return audioTrack;
    }


    /**
     * Returns -1 for an unsupported channel count or bit depth, -2 when no track could be created,
     * and 0 on success; frameSize must be positive because it is used as a divisor when rounding
     * the buffer.
     */
    public int setup(int samplingRateHz, int bitsPerSample, int numChannel, int frameSize) {

        int channelMask = -1;

        if (numChannel == 1) {
            channelMask = AudioFormat.CHANNEL_OUT_MONO;
        } else if (numChannel == 2) {
            channelMask = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            Log.e(TAG, "audio render, not support channelCount: " + numChannel);
            return -1;
        }

        int encoding = -1;
        if (bitsPerSample == 8) {
            encoding = AudioFormat.ENCODING_PCM_8BIT;
        } else if (bitsPerSample == 16) {
            encoding = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            Log.e(TAG, "audio render, not support bitsPerSample: " + bitsPerSample);
            return -1;
        }


        mFrameSize = frameSize;

        boolean ok = false;
        boolean enableLowLatency = false;

        // Try low-latency first, then fall back to larger buffers without it
        for (int i = 0; i < 4; ++i) {
            // Attempts 0 and 1 ask for low latency; attempts 2 and 3 repeat the same two buffer
            // sizes without it.
            switch (i) {
                case 0:
                case 1:
                    enableLowLatency = true;
                    break;
                case 2:
                case 3:
                    enableLowLatency = false;
                    break;
            }
            int bufferSize;
            switch (i) {
                case 0:
                    // The smallest buffer tried is two frames, for example 3840 bytes when
                    // frameSize is 1920.
                    bufferSize = 2 * mFrameSize;
                    break;
                case 1:
                case 3:
                    bufferSize = AudioTrack.getMinBufferSize(samplingRateHz,
                            channelMask,
                            AudioFormat.ENCODING_PCM_16BIT);
                    if (bufferSize < 2 * mFrameSize) {
                        bufferSize = 2 * mFrameSize;
                    }
                    // Rounds up to a whole number of frames: a minimum of 5000 with 1920-byte
                    // frames gives (5000 + 1919) / 1920 = 3, so 5760 bytes.
                    bufferSize = (bufferSize + mFrameSize - 1) / mFrameSize * mFrameSize;
                    break;
                case 2:
                    bufferSize = 2 * mFrameSize;
                    break;
                default:
                    throw new IllegalStateException();
            }

            try {
                mAudioTrack = createAudioTrack(channelMask, samplingRateHz, encoding, bufferSize, enableLowLatency);
                // Before API 26 the constructor does not throw when the track fails to initialize.
                if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    throw new IllegalStateException("audio track not initialized");
                }
                ok = true;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed attempt's track is released and cleared so the next attempt starts
                // fresh and a half-built track is not left behind.
                try {
                    if (mAudioTrack != null) {
                        mAudioTrack.release();
                        mAudioTrack = null;
                    }
                } catch (Exception e2) {
                }
            }
        }
        if (!ok) {
            Log.e(TAG, "audio render, create audioTrack fail!");
            return -2;
        }
        try {
            // Latency is read by reflection and only logged; if the lookup or call fails, setup
            // still succeeds.
            Method method = AudioTrack.class.getMethod("getLatency");
            int delay = (Integer) method.invoke(mAudioTrack);
            Log.i(TAG, "audio latency : "+delay);
        } catch (Exception e) {
            Log.e(TAG, "audio can't get latency!");
        }

        return 0;
    }

    /**
     * Returns the byte count or error code from AudioTrack.write, or 0 when there is no
     * initialized, playing track, so data pushed before play or after pause is dropped.
     */
    public int write(byte[] buffer, long timestamp) {
        int ret = 0;
        try {
            if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED
                    && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // Gain is applied only away from 100, and only to 16-bit tracks. The bytes are read
                // as 16-bit samples (length / 2), scaled, and written into a new array, so the
                // caller's buffer is left unchanged.
                if(mPlaybackVolume != DEFAULT_PLAYBACK_VOLUME
                        && mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT){
                    short[]  pcm = new short[buffer.length/2];
                    AudioUtils.bytesToShort(buffer,pcm);
                    AudioUtils.adjustPCMVolume(pcm,mVolumeGain);
                    byte[] buff = new byte[buffer.length];
                    AudioUtils.shortToByte(pcm,buff);
                    buffer = buff;
                }

                ret = mAudioTrack.write(buffer, 0, buffer.length);
                if (ret < 0) {
                    Log.e(TAG, "write audio error, ret is : " + ret);

                }
            }
        } catch (Exception ex) {
            // Any exception while writing stops and releases the track.
            mAudioTrack.stop();
            mAudioTrack.release();
            ex.printStackTrace();
        }
        return ret;
    }

    public void play(){
        mAudioTrack.play();
    }

    public void pause() {
        mAudioTrack.pause();
    }


    /**
     * Flushing is skipped while the track is playing; it only runs when paused or stopped.
     */
    public void flush() {
        if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            return;
        }
        mAudioTrack.flush();
    }

    public void stop() {
        mAudioTrack.stop();
    }

    public int getPlayState() {
        return mAudioTrack.getPlayState();
    }

    public void release() {
        // Clearing the field makes later write calls return 0 without touching the released track.
        mAudioTrack.release();
        mAudioTrack = null;
    }

}
