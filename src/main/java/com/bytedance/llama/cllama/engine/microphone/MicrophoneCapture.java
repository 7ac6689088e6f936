/*
 * Records microphone PCM with AudioRecord on a dedicated thread and hands each buffer to a single
 * listener, after an optional gain step and mono-to-stereo expansion. A stereo request is recorded
 * as mono and duplicated afterwards. startCapture builds the recorder lazily, starts it and spawns
 * a read loop that runs while mRecording is set. stopCapture clears that flag, joins the thread
 * with a timeout, and then stops, releases and drops the recorder, so the next start uses the
 * current config. Frames reach the listener on the recording thread, while errors are posted to
 * the main thread.
 */
package com.bytedance.llama.cllama.engine.microphone;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.cloudgame.realx.base.ThreadUtils;
import com.bytedance.llama.cllama.engine.LMConstants;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MicrophoneCapture {
    private final static String TAG = "Llama: [MicrophoneCapture]";
    private final static long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 1000;
    private static int DEFAULT_RECORD_VOLUME = 100;
    private static float DEFAULT_RECORD_VOLUME_GAIN = 1.0f;

    /**
     * Volume in percent; at exactly 100 the gain step is skipped entirely.
     */
    private int mRecordVolume = DEFAULT_RECORD_VOLUME;
    private float mVolumeGain = DEFAULT_RECORD_VOLUME_GAIN;
    private MicrophoneCaptureConfig mConfig = null;
    private MicrophoneCaptureListener mListener = null;
    private AudioRecord mAudioRecord = null;
    /**
     * Volatile because caller threads write it and the read loop polls it.
     */
    private volatile boolean mRecording = false;
    /**
     * Bytes read per loop iteration, i.e. one frame; also returned by getBufferSize.
     */
    private int mMinBufferSize = 0;
    private Thread mRecordThread = null;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDumpPCMEnabled = false;
    private FileOutputStream mSrcStream;
    private FileOutputStream mDestStream;

    /**
     * Set when the config asked for 2 channels; recording itself stays mono.
     */
    private boolean mNeedOutputStereoPCM = false;
    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO;

    public MicrophoneCapture(Context context, String dumpPCMFolder) {
        Log.i(TAG, "new");
        mConfig = new MicrophoneCaptureConfig();
        // The default config goes through the same stereo-to-mono rule as setConfiguration.
        if (mConfig.channels == 2) {
            mNeedOutputStereoPCM = true;
            mConfig.channels = 1;
        }

        // When dumping is on, raw input and processed output go to two files in the folder; an
        // open failure is only printed.
        if (mDumpPCMEnabled) {
            try {
                mSrcStream = new FileOutputStream((dumpPCMFolder) + "/capture_src.pcm");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            try {
                mDestStream = new FileOutputStream((dumpPCMFolder) + "/capture_dest.pcm");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private void callBackError(int error, String errorMsg)
    {
        // The listener is checked again inside the Runnable because it may be removed before the
        // post runs.
        if (null != mListener)
        {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mListener) {
                        mListener.onError(error, TAG + errorMsg);
                    }
                }
            });
        }
    }

    private void outputFrameCallback(byte[] data, int dataLength) {

        if (mDumpPCMEnabled) {
            try {
                mSrcStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Example: volume 50 gives gain 0.5, so a sample of 1000 becomes 500; a new byte array is
        // produced and the read buffer is left untouched.
        if (mRecordVolume != DEFAULT_RECORD_VOLUME) {
            short[] buffer = new short[data.length / 2];
            AudioUtils.bytesToShort(data, buffer);
            AudioUtils.adjustPCMVolume(buffer, mVolumeGain);
            data = new byte[data.length];
            AudioUtils.shortToByte(buffer, data);
        }

        // Doubles the size, e.g. a 960-byte mono frame becomes 1920 bytes of stereo.
        if (mNeedOutputStereoPCM) {
            byte[] buffer = new byte[data.length * 2];
            AudioUtils.monoToStereo(data, buffer);
            data = buffer;
        }

        if (mDumpPCMEnabled) {
            try {
                mDestStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Monotonic clock in microseconds, not wall-clock time.
        long timestampUs = System.nanoTime() / 1000;
        // A local copy so that a concurrent removeCallback cannot null the listener between the
        // check and the call.
        MicrophoneCaptureListener listener = mListener;
        if (null != listener) {
            listener.onFrameAvailable(data, data.length, timestampUs);
        }
    }

    private void setupAudioRecord() {
        // Built only when none exists; stopCapture clears it, so config changes apply on the next
        // start.
        if (null == mAudioRecord) {
            int bytesPerSample = mConfig.channels * (mConfig.bitsPerSample / 8);
            // Example: 1 channel * 2 bytes * (10 ms * 48000 / 1000 = 480) gives 960 bytes per
            // read; the recorder's internal buffer uses the platform minimum instead.
            mMinBufferSize = bytesPerSample * (mConfig.frameDurationMs * mConfig.sampleRate / 1000);
            int minBufferSize = AudioRecord.getMinBufferSize(
                    mConfig.sampleRate,
                    mChannelConfig,
                    mConfig.pcmFormat);

            try {
                mAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        mConfig.sampleRate,
                        mChannelConfig,
                        mConfig.pcmFormat,
                        minBufferSize);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                // On failure mAudioRecord stays null and the error goes to the listener.
                callBackError(LMConstants.LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE, e.getMessage());
            }
        }
    }

    public void addCallback(MicrophoneCaptureListener listener) {
        Log.i(TAG, "addCallback, listener: " + listener);
        mListener = listener;
    }

    public int getLocalAudioCaptureVolume() {
        Log.i(TAG, "getLocalAudioCaptureVolume: " + mRecordVolume);
        return mRecordVolume;
    }

    public void removeCallback() {
        Log.i(TAG, "removeCallback");
        mListener = null;
    }

    public void setConfiguration(MicrophoneCaptureConfig config) {
        Log.i(TAG, "setConfiguration");
        mConfig = config;
        // Requests are always recorded mono; a recorder that already exists is not changed.
        mNeedOutputStereoPCM = false;
        if (mConfig.channels == 2) {
            mNeedOutputStereoPCM = true;
            mConfig.channels = 1;
        }
        mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    }

    public int setLocalAudioCaptureVolume(int volume) {
        Log.i(TAG, "setLocalAudioCaptureVolume: " + volume);
        mRecordVolume = volume;
        // Gain is volume / 100, e.g. 150 gives 1.5.
        mVolumeGain = mRecordVolume / (float)100.0;
        return 0;
    }

    public void startCapture() {
        Log.i(TAG, "startCapture");
        // Starting while already recording does nothing.
        if (mRecording) {
            return;
        }
        setupAudioRecord();

        if (null != mAudioRecord && !mRecording) {
            try {
                mAudioRecord.startRecording();
                mRecording = true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                callBackError(LMConstants.LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE, e.getMessage());
            }
        }

        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (mRecording) {
                    int bufferSize = mMinBufferSize;
                    // A fresh array on each read, so a buffer handed to the listener is never
                    // overwritten.
                    byte[] data = new byte[bufferSize];
                    int count = mAudioRecord.read(data, 0, bufferSize);

                    // Only positive counts are forwarded; zero or negative results are skipped and
                    // the loop reads again.
                    if (count > 0) {
                        outputFrameCallback(data, bufferSize);
                    }
                }
            }
        });
        mRecordThread.start();
    }

    public void stopCapture() {
        Log.i(TAG, "stopCapture");
        // The flag is cleared first so the loop exits after its current read; the thread is then
        // interrupted and joined for up to the timeout.
        mRecording = false;

        if (mRecordThread != null) {
            mRecordThread.interrupt();
            // A timed-out join is only logged, and teardown continues.
            if (!ThreadUtils.joinUninterruptibly(mRecordThread, AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS)) {
                Log.e(TAG, "Join of AudioRecordThread timed out.");
            }
            Log.i(TAG, "AudioRecordThread has now been stopped.");
            mRecordThread = null;
        }

        if (null != mAudioRecord) {
            try {
                // A failure to stop is reported to the listener, and release is still attempted.
                mAudioRecord.stop();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                callBackError(LMConstants.LOCAL_AUDIO_STREAM_ERROR_RECORD_FAILURE, e.getMessage());
            }

            try {
                mAudioRecord.release();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // Cleared so that the next startCapture builds a new recorder.
            mAudioRecord = null;
        }
    }

    public int getBufferSize() {
        // Frame size computed by the last recorder setup; 0 before any setup.
        return mMinBufferSize;
    }
}
