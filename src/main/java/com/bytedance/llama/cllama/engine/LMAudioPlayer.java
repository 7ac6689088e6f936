/*
 * Plays PCM audio for a native source through an Android AudioTrack. Native code constructs it
 * with a handle and calls setup to build a track for the requested format. It then calls play,
 * which starts the track and a worker thread that asks the native side for playout data every 10
 * ms. PCM arrives through write, which rescales 16-bit samples when the volume is not 100. stop
 * and release end the worker before touching the track, and a failed write releases the track so
 * later writes return 0 until setup runs again.
 */
package com.bytedance.llama.cllama.engine;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.bytedance.cloudgame.realx.base.CalledByNative;
import com.bytedance.cloudgame.realx.base.ThreadUtils;
import com.bytedance.llama.cllama.engine.microphone.AudioUtils;

import java.util.concurrent.TimeUnit;

public class LMAudioPlayer {

    private static final String TAG = "Llama: [LMAudioPlayer]";
    /**
     * Opaque handle from the native side, passed back unchanged to NativeGetPlayoutData on every
     * worker tick.
     */
    private final long mNativeSource;
    /**
     * Null until setup succeeds, and null again after release or a failed write; each method that
     * uses it checks for null first.
     */
    private AudioTrack mAudioTrack;
    /**
     * Volume as a percentage; write compares it with 100 to decide whether to rescale samples.
     */
    private int mPlaybackVolume = DEFAULT_PLAYBACK_VOLUME;

    /**
     * Set by setup and used only there to size the track buffer in whole frames.
     */
    private int mFrameSize;
    private static int DEFAULT_PLAYBACK_VOLUME = 100;

    private static float DEFAULT_PLAYBACK_VOLUME_GAIN = 1.0f;
    /**
     * Multiplier applied to each 16-bit sample, kept equal to mPlaybackVolume / 100 by
     * setRemoteAudioPlaybackVolume.
     */
    private float mVolumeGain = DEFAULT_PLAYBACK_VOLUME_GAIN;

    /** Java thread used to drive playback. */
    private AudioTrackThread mAudioThread;

    /**
     * Upper bound on how long stop or release blocks while waiting for the worker thread to end.
     */
    private static final long AUDIO_TRACK_THREAD_JOIN_TIMEOUT_MS = 1000;

    @CalledByNative
    public LMAudioPlayer(long nativeSource) {
        mNativeSource = nativeSource;
    }

    /**
     * Starts at most one worker thread, so a second play while one is running reuses it.
     */
    private void createAudioThread() {
        if (mAudioThread == null) {
            mAudioThread = new AudioTrackThread("LMAudioTrackJavaThread");
            mAudioThread.start();
        }
    }

    /**
     * Signals the loop to end, interrupts any pending sleep, then waits up to one second. The
     * field is cleared even on timeout, so the next play starts a fresh thread.
     */
    private void destroyAudioThread() {
        if (mAudioThread != null) {
            Log.i(TAG, "stopping the AudioTrackThread...");
            mAudioThread.stopThread();
            Log.i(TAG, "interrupt the AudioTrackThread...");
            mAudioThread.interrupt();
            if (!ThreadUtils.joinUninterruptibly(
                    mAudioThread, AUDIO_TRACK_THREAD_JOIN_TIMEOUT_MS)) {
                Log.e(TAG, "Join of AudioTrackThread timed out.");
            }
            Log.i(TAG, "AudioTrackThread has now been stopped.");
            mAudioThread = null;
        }
    }

    @CalledByNative
    public void flush() {
        // Only flushes while paused or stopped; the platform ignores a flush while playing.
        if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.flush();
        }
    }

    @CalledByNative
    public int getPlayState() {
        // Returns -1 when no track exists, otherwise the AudioTrack play-state constant.
        return mAudioTrack == null ? -1 : mAudioTrack.getPlayState();
    }

    @CalledByNative
    public int getRemoteAudioPlaybackVolume() {
        return mPlaybackVolume;
    }

    @CalledByNative
    public void pause() {
        if (mAudioTrack != null) {
            mAudioTrack.pause();
        }
    }

    /**
     * The track is started before the worker thread, since write discards PCM unless the track
     * reports that it is playing.
     */
    @CalledByNative
    public void play() {
        if (mAudioTrack != null) {
            mAudioTrack.play();
        }
        createAudioThread();
    }

    //This method is used to release resources
    @CalledByNative
    public void release() {
        // The worker is stopped first, so ticks no longer run while the track is released; the
        // field is then nulled so later calls skip the track.
        destroyAudioThread();
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * Example: 50 gives a gain of 0.5, which halves each sample in write, while 100 turns scaling
     * off. Always returns 0.
     */
    @CalledByNative
    public int setRemoteAudioPlaybackVolume(int volume) {
        mPlaybackVolume = volume;
        mVolumeGain = volume / 100f;
        return 0;
    }

    /**
     * Returns -1 for an unsupported channel count or sample size, -2 when no track could be built,
     * and 0 on success.
     */
    @CalledByNative
    public int setup(int sampleRate, int bytePerSample, int channelCount, int frameSize) {
        int channelConfig;
        switch (channelCount) {
            case 1:
                channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                break;
            case 2:
                channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                break;
            default:
                Log.e(TAG, "audio render, not support channelCount: " + channelCount);
                return -1;
        }

        int byteDepth;
        switch (bytePerSample) {
            case 8:
                byteDepth = AudioFormat.ENCODING_PCM_8BIT;
                break;
            case 16:
                byteDepth = AudioFormat.ENCODING_PCM_16BIT;
                break;
            default:
                Log.e(TAG, "audio render, not support bitsPerSample: " + bytePerSample);
                return -1;
        }
        mFrameSize = frameSize;
        // Tries up to four configurations and stops at the first that initializes: low latency
        // with a two-frame buffer, then low latency with the rounded minimum buffer, then the same
        // two sizes without low latency.
        for (int i = 0; i < 4; i++) {
            int bufferSize;
            boolean useLowLatency;

            switch (i) {
                case 0:
                    useLowLatency = true;
                    bufferSize = mFrameSize * 2;
                    break;
                case 1:
                    useLowLatency = true;
                    final int minBufferSize =
                            AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                                    AudioFormat.ENCODING_PCM_16BIT);
                    // Rounds the larger of the platform minimum and two frames up to a whole
                    // number of frames. For example, a minimum of 4000 with frameSize 960 gives
                    // (4000 + 959) / 960 = 5 frames, or 4800 bytes. A frameSize of 0 throws
                    // ArithmeticException here.
                    bufferSize = ((Math.max(minBufferSize, (mFrameSize * 2)) +
                            mFrameSize - 1) / mFrameSize) * mFrameSize;
                    break;
                case 2:
                    useLowLatency = false;
                    bufferSize = mFrameSize * 2;
                    break;
                case 3:
                    useLowLatency = false;
                    final int minBufferSize2 =
                            AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                                    AudioFormat.ENCODING_PCM_16BIT);
                    bufferSize = ((Math.max(minBufferSize2, (mFrameSize * 2)) +
                            mFrameSize - 1) / mFrameSize) * mFrameSize;
                    break;
                default:
                    throw new IllegalStateException();
            }
            try {
                mAudioTrack = createAudioTrack(channelConfig,
                        sampleRate, byteDepth, bufferSize, useLowLatency);
                // Before API 26 the constructor does not throw when the track fails to initialize.
                if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                    throw new IllegalStateException("audio track not initialized");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed attempt releases any half-built track and moves on to the next
                // configuration; errors during that release are ignored.
                try {
                    if (mAudioTrack != null) {
                        mAudioTrack.release();
                        mAudioTrack = null;
                    }
                } catch (Exception es) {
                }
                continue;
            }
            break;
        }

        // Null here means all four attempts failed.
        if (mAudioTrack == null) {
            Log.e(TAG, "audio render, create audioTrack fail!");
            return -2;
        }

        // getLatency is looked up by reflection and only logged, so setup still succeeds if it is
        // missing or throws.
        try {
            int latency = (int) AudioTrack.class.getMethod("getLatency").
                    invoke(mAudioTrack);
            Log.i(TAG, "audio latency : " + latency);
        } catch (Exception e) {
            Log.e(TAG, "audio can't get latency!");
        }
        return 0;
    }


    /**
     * Builds a streaming track with game usage. bytePerSample here receives the encoding constant
     * chosen in setup, not a byte count.
     */
    private AudioTrack createAudioTrack(int channelConfig, int sampleRate, int bytePerSample, int bufferSize,
            boolean useLowLatency) {
        final int sdkVersion = Build.VERSION.SDK_INT;

        AudioAttributes.Builder builder = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME);
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(bytePerSample)
                .setSampleRate(sampleRate)
                .setChannelMask(channelConfig)
                .build();

        // Below API 26, low latency can only be requested through the attribute flag.
        if (sdkVersion < Build.VERSION_CODES.O && useLowLatency) {
            builder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
        }

        if (sdkVersion >= Build.VERSION_CODES.O) {
            // AudioTrack.Builder.setPerformanceMode() is available on API level 26+.
            AudioTrack.Builder audioTrackBuilder = new AudioTrack.Builder().setAudioFormat(audioFormat)
                    .setAudioAttributes(builder.build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufferSize);

            if (useLowLatency) {
                audioTrackBuilder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY);
            }
            return audioTrackBuilder.build();
        } else {
            // On the pre-26 path, the constructor asks the platform to generate a new audio
            // session ID.
            return new AudioTrack(
                    builder.build(),
                    audioFormat,
                    bufferSize,
                    AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }
    }

    /**
     * The worker ends before the track stops. The track stays allocated, so play can resume it
     * without a new setup.
     */
    @CalledByNative
    public void stop() {
        destroyAudioThread();
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
    }

    //This method is used to receive PCM
    @CalledByNative
    public int write(byte[] bytes, long packet) {
        // Stays 0 when the track is missing, uninitialized or not playing, so such calls drop the
        // data without writing it.
        int writeRet = 0;

        try {
            if (mAudioTrack !=null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED // Flag state 1 for initialized
                    && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) { // Flag state 3 for starting playback
                // Only rescales 16-bit tracks when the volume is not 100. The bytes are read as
                // 16-bit samples into a new array, so the caller's buffer is left untouched.
                if (mPlaybackVolume != DEFAULT_PLAYBACK_VOLUME
                        && mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) {
                    short[] samples = new short[bytes.length / 2];

                    AudioUtils.bytesToShort(bytes, samples);

                    AudioUtils.adjustPCMVolume(samples, mVolumeGain);

                    byte[] resultByte = new byte[bytes.length];

                    AudioUtils.shortToByte(samples, resultByte);

                    bytes = resultByte;
                }

                // Returns the number of bytes accepted, or a negative AudioTrack error code that
                // is logged and passed back to the caller.
                writeRet = mAudioTrack.write(bytes, 0, bytes.length);
                if (writeRet < 0){
                    Log.e(TAG, "write audio error, ret is : " + writeRet);
                }
            }
        } catch (Exception e) {
            // Any exception stops, releases and clears the track, so later writes return 0 until
            // setup builds a new one; the worker thread keeps running.
            if (mAudioTrack != null) {
                try {
                    mAudioTrack.stop();
                } catch (Exception es) {
                }
                mAudioTrack.release();
                mAudioTrack = null;
            }
            e.printStackTrace();
        }

        return writeRet;
    }

    private native void NativeGetPlayoutData(long nativeSource);

    public class AudioTrackThread extends Thread {
        /**
         * 10 ms tick, in nanoseconds.
         */
        private static final long PERIOD_NS = 10000000;

        // Keep alive until it becomes false.
        private volatile boolean keepAlive = true;

        public AudioTrackThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // Without a track the loop is skipped and the thread ends at once.
            if (mAudioTrack == null) {
                Log.e(TAG, "null audio track instance");
                keepAlive = false;
            } else {
                Log.i(TAG, "AudioTrack state: " + mAudioTrack.getPlayState());
            }
            // Raised to urgent-audio priority so the playout pull is scheduled ahead of ordinary
            // work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // Deadlines advance from a fixed start, so time spent in the native call is taken off
            // the sleep instead of adding drift; for example, a 3 ms call leaves a 7 ms sleep.
            long nextFrameTime = System.nanoTime();
            while (keepAlive) {
                NativeGetPlayoutData(mNativeSource);
                nextFrameTime += PERIOD_NS;
                // Conditional sleep until next frame, compensating for the time spent to
                // play data.
                long sleepTimeNs = nextFrameTime - System.nanoTime();
                if (sleepTimeNs > 0) {
                    try {
                        TimeUnit.NANOSECONDS.sleep(sleepTimeNs);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; the loop then rechecks keepAlive, which
                        // stopThread has already cleared.
                        Thread.currentThread().interrupt();
                        Log.w(TAG, "Thread sleep interrupted", e);
                    }
                } else {
                    Log.w(TAG, "Execution time exceeded period by " + -sleepTimeNs / 1000000 + "ms");
                    // When a tick overruns, the schedule restarts from now instead of firing
                    // back-to-back ticks to catch up.
                    nextFrameTime = System.nanoTime();
                }
            }
        }

        public void stopThread() {
            Log.i(TAG, "stopThread");
            // The volatile write is seen by the loop on its next check, and the interrupt cuts
            // short a pending sleep.
            keepAlive = false;
            interrupt();
        }
    }
}
