/*
 * Connects a MicrophoneCapture to native code that is identified by a pointer passed in at
 * construction. setAudioCaptureConfig turns LMConstants codes into concrete rates, channel counts,
 * sample widths and frame durations for the capture. startAudioCapture registers this object as
 * the capture listener and starts recording. Each frame then arrives in onFrameAvailable on the
 * capture's recording thread and is forwarded to native code; the first frame after a start is
 * preceded by one native call describing the format. Configure before starting, because the
 * capture builds its recorder only when none exists.
 */
package com.bytedance.llama.cllama.engine.microphone;

import android.content.Context;
import android.media.AudioFormat;
import android.util.Log;

import com.bytedance.llama.cllama.engine.LMAudioCaptureConfig;
import com.bytedance.llama.cllama.engine.LMConstants;

public class AudioStreamSender implements MicrophoneCaptureListener {
    private final static String TAG = "Llama: [AudioStreamSender]";

    private MicrophoneCapture mMicrophoneCapture = null;
    private boolean mIsMicrophoneOpened = false;
    private AudioStreamSenderListener mListener = null;
    /**
     * Armed by startAudioCapture and cleared after the first frame, so the format is reported to
     * native code once per start.
     */
    private boolean mFirstAudioFrame = false;
    /**
     * The fields sent to native code on the first frame are this object's own values as passed in,
     * not the converted numbers built in setAudioCaptureConfig.
     */
    public LMAudioCaptureConfig mAudioCaptureConfig = new LMAudioCaptureConfig();
    /**
     * Opaque handle passed back unchanged on every native call; Java never reads it otherwise.
     */
    private long mNativeAudioSenderPtr = 0;

    public AudioStreamSender(long ptr, Context context, String dumpPCMFolder) {
        Log.i(TAG, "new");
        mNativeAudioSenderPtr = ptr;
        mMicrophoneCapture = new MicrophoneCapture(context, dumpPCMFolder);
    }

    public void addCallback(AudioStreamSenderListener listener) {
        Log.i(TAG, "addCallback: " + listener);
        mListener = listener;
    }

    public int getLocalAudioCaptureVolume() {
        if (null != mMicrophoneCapture) {
            return mMicrophoneCapture.getLocalAudioCaptureVolume();
        }
        // Returns 0 as the volume when there is no capture object.
        return 0;
    }

    @Override
    public void onError(int error, String errorMsg) {
        // Reached on the main thread, because MicrophoneCapture posts errors through its
        // main-looper handler; errorMsg already carries the capture's tag as a prefix.
        Log.i(TAG, "onError, error: " + error + ", errorMsg: " + errorMsg);
        nativeOnMicrophoneError(mNativeAudioSenderPtr, error, errorMsg);
    }

    @Override
    public void onFrameAvailable(byte[] data, int dataLength, long timestampUs) {
        // Runs on the recording thread, so the format call and the frame call for the first frame
        // happen in order on that thread.
        if (mFirstAudioFrame) {
            nativeOnMicrophoneOutputFirstFrame(mNativeAudioSenderPtr, mAudioCaptureConfig.sampleRate,
                    mAudioCaptureConfig.bitsPerSample,
                    mAudioCaptureConfig.channels);
            mFirstAudioFrame = false;
        }
        nativeOnMicrophoneOutputFrame(mNativeAudioSenderPtr, data, dataLength, timestampUs);
    }

    public void release() {
        Log.i(TAG, "release");
        // Detaching the listener before stopping keeps frames from reaching native code while the
        // recording thread is being joined.
        mMicrophoneCapture.removeCallback();
        mMicrophoneCapture.stopCapture();
    }

    public void removeCallback() {
        Log.i(TAG, "removeCallback");
        mListener = null;
    }

    public int setAudioCaptureConfig(LMAudioCaptureConfig config) {
        Log.i(TAG, "setAudioCaptureConfig");
        // Example: a stereo channel code maps to 2 channels, which MicrophoneCapture records as
        // mono and then duplicates into stereo; the settings take effect the next time the capture
        // creates its recorder.
        mAudioCaptureConfig = config;
        MicrophoneCaptureConfig microphoneCaptureConfig = new MicrophoneCaptureConfig();
        microphoneCaptureConfig.sampleRate = getAudioSampleRate(config.sampleRate);
        microphoneCaptureConfig.channels = getAudioSampleChannels(config.channels);
        microphoneCaptureConfig.bitsPerSample = getAudioSampleBits(config.bitsPerSample);
        // The format is always 16-bit PCM, whatever bitsPerSample holds.
        microphoneCaptureConfig.pcmFormat = getAudioSampleFormat(config.bitsPerSample);
        microphoneCaptureConfig.frameDurationMs = getAudioSampleDuration(config.audioFrameDuration);
        mMicrophoneCapture.setConfiguration(microphoneCaptureConfig);
        return 0;
    }

    public int setLocalAudioCaptureVolume(int volume) {
        if (null != mMicrophoneCapture) {
            return mMicrophoneCapture.setLocalAudioCaptureVolume(volume);
        }
        return -1;
    }

    public int startAudioCapture() {
        Log.i(TAG, "startAudioCapture");
        // A second start while opened does nothing and still returns 0.
        if (mIsMicrophoneOpened) {
            return 0;
        }
        // Armed before the callback is added, so the very first delivered frame sees the flag set.
        mFirstAudioFrame = true;

        // The listener is added before recording starts so that no early frame is missed.
        mMicrophoneCapture.addCallback(this);
        mMicrophoneCapture.startCapture();
        mIsMicrophoneOpened = true;

        publishStream();

        return 0;
    }

    public void stopAudioCapture() {
        Log.i(TAG, "stopAudioCapture");
        // The flags are cleared and the listener removed before stopping, so a frame read during
        // the thread join is not forwarded.
        mFirstAudioFrame = false;
        mIsMicrophoneOpened = false;
        mMicrophoneCapture.removeCallback();
        mMicrophoneCapture.stopCapture();
        unpublishStream();
    }

    private int getAudioSampleRate(int sampleRate) {
        // Unknown codes fall through to 48000 Hz.
        switch (sampleRate) {
            case LMConstants.AUDIO_SAMPLE_RATE_8KHZ:
                return 8000;
            case LMConstants.AUDIO_SAMPLE_RATE_16KHZ:
                return 16000;
            case LMConstants.AUDIO_SAMPLE_RATE_24KHZ:
                return 24000;
            case LMConstants.AUDIO_SAMPLE_RATE_48KHZ:
            default:
                return 48000;
        }
    }

    private int getAudioSampleChannels(int channels) {
        int value;
        // Unknown codes give mono.
        switch (channels) {
            case LMConstants.AUDIO_CHANNELS_MONO:
            default:
                value = 1;
                break;
            case LMConstants.AUDIO_CHANNELS_STEREO:
                value = 2;
                break;
        }
        return value;
    }

    private int getAudioSampleBits(int bits) {
        int value;
        // Every code, known or not, yields 16 bits.
        switch (bits) {
            case LMConstants.AUDIO_SAMPLE_FORMAT_16BIT:
            default:
                value = 16;
                break;
        }
        return value;
    }

    private int getAudioSampleFormat(int format) {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    private int getAudioSampleDuration(int duration) {
        int value;
        // Unknown codes give 10 ms frames.
        switch (duration) {
            case LMConstants.AUDIO_FRAME_DURATION_20MS:
                value = 20;
                break;
            case LMConstants.AUDIO_FRAME_DURATION_40MS:
                value = 40;
                break;
            case LMConstants.AUDIO_FRAME_DURATION_10MS:
            default:
                value = 10;
                break;
        }
        return value;
    }

    /**
     * The native methods are static, so the pointer argument alone selects the native target.
     */
    public static native void nativeOnMicrophoneOutputFirstFrame(long ptr, int sampleRate, int bits, int channels);

    private static native void nativeOnMicrophoneOutputFrame(long ptr, byte[] data, int dataLength, long timestampUs);

    public static native void nativeOnMicrophoneError(long ptr, int error, String errorMsg);

    /**
     * Only logs and reports success; no stream work is done here.
     */
    public int publishStream() {
        Log.i(TAG, "publishStream, audio");
        return 0;
    }

    public int unpublishStream() {
        Log.i(TAG, "unpublishStream, audio");
        return 0;
    }

}
