/*
 * Dumps the locally encoded video bitstream to a file while the observer is started and the
 * debug.rtc.dump.upvideo flag is on. Frames arrive through onLocalEncodedVideoFrame, which uses
 * requireFileChannel to open a dump_<millis>.bitstream file in the app's video directory on first
 * use. stop() closes that file, so each start and stop cycle writes a new one. requireFileChannel
 * and stop share the object lock, so a channel is never being created and closed at the same
 * moment.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import android.content.Context;

import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.mediaio.ILocalEncodedVideoFrameObserver;
import com.ss.bytertc.engine.mediaio.RTCEncodedVideoFrame;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.SDKContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class EncodedVideoFrameObserver implements ILocalEncodedVideoFrameObserver {
    private static final String TAG = "EncodedVideoFrameObserver";

    private final File mVideoDir;
    private volatile boolean mStarted = false;
    private volatile FileChannel mEncodedFileChannel;
    /**
     * Set when opening a dump file throws and never cleared, so after one failure this observer
     * opens no further file, even across stop and start.
     */
    private boolean mHasFailed;

    public EncodedVideoFrameObserver() {
        Context context = SDKContext.getContext();
        // getExternalFilesDir returns null when external storage is unavailable, so the code falls
        // back to files/video in internal storage.
        File videoDir = context.getExternalFilesDir("video");
        if (videoDir == null) {
            videoDir = new File(context.getFilesDir(), "video");
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
        }
        mVideoDir = videoDir;
    }

    private synchronized FileChannel requireFileChannel() {
        // The flag is checked again under the lock, so a stop() that ran after the caller's
        // unlocked mStarted check cannot lead to a new file being opened.
        if (!mStarted) {
            return null;
        }
        FileChannel encodedFileChannel = mEncodedFileChannel;
        if (encodedFileChannel != null) {
            return encodedFileChannel;
        }
        if (!mHasFailed) {
            FileChannel channel = null;
            try {
                File videoDumpFile = new File(mVideoDir, "dump_" + System.currentTimeMillis() + ".bitstream");
                channel = new FileOutputStream(videoDumpFile).getChannel();
                AcLog.d(TAG, "requireFileChannel: " + videoDumpFile);
            } catch (Exception e) {
                e.printStackTrace();
                mHasFailed = true;
            }
            mEncodedFileChannel = channel;
        }
        return mEncodedFileChannel;
    }

    @Override
    public void onLocalEncodedVideoFrame(StreamIndex streamIndex, RTCEncodedVideoFrame encodedVideoFrame) {
        if (mStarted) {
            if (SDKContext.getBoolean("debug.rtc.dump.upvideo", false)) {
                AcLog.v(TAG, "onLocalEncodedVideoFrame: streamIndex=" + streamIndex);
                FileChannel channel = requireFileChannel();
                if (channel != null) {
                    try {
                        channel.write(encodedVideoFrame.buffer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void start() {
        mStarted = true;
        AcLog.i(TAG, "start: " + mVideoDir);
    }

    public synchronized void stop() {
        mStarted = false;
        FileChannel encodedFileChannel = mEncodedFileChannel;
        if (encodedFileChannel != null) {
            try {
                encodedFileChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mEncodedFileChannel = null;
        AcLog.i(TAG, "stop: " + mVideoDir);
    }
}
