/*
 * Turns per-stream statistics into an integer network quality level and tells the caller whether
 * that level differs from the previous result. NetworkQualityCaculator keeps one StreamInfo per
 * uid, a per-uid first-frame flag and the latest connection state. callNetworkQuality pushes these
 * into the stream's StreamInfo before asking it to compute. StreamInfo returns 6 when the
 * connection is down or a full window shows low bitrate, 5 after long playback with no first frame
 * or a fully bad window, 4 for high rtt or a partly bad window, and 2 otherwise.
 */
package com.volcengine.cloudcore.service.net;

import android.text.TextUtils;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

final class NetworkQualityCaculator {
    private static final int MIN_BANDWIDTH_THRESHOLD = 300;
    private static final int BAD_RTT_THRESHOLD = 400;
    private static final float BAD_LOSS_THRESHOLD = 0.2f;
    private static final int BAD_STATUS_QUEUE_SIZE = 3;
    private static final int MAX_VIDEO_PLAYING = 7;
    private static final int VIDEO_PLAYING_THRESHOLD = 2;
    private static final int FIRST_FRAME_LOADING_THRESHOLD = 7;

    /**
     * One StreamInfo per uid, created on the first stats for that uid and dropped only by release,
     * so each stream keeps its own playing count and sample window.
     */
    private final HashMap<String, StreamInfo> mStreamInfoMap = new HashMap<>(4);

    /**
     * A single value shared by every uid, so the change check compares against the last result of
     * whichever stream reported last, not the same stream.
     */
    private int mLastNetworkQuality = 0;
    private int mCurrentConnectionState;
    /**
     * A uid with no entry counts as having no first frame, because hasFirstVideoFrame treats a
     * missing value as false.
     */
    private final Map<String, Boolean> mFirstVideoFrameMap = new HashMap<>(4);

    private final ICoreEngine mCoreEngine;

    public NetworkQualityCaculator(ICoreEngine coreEngine) {
        mCoreEngine = coreEngine;
    }

    private boolean hasFirstVideoFrame(String uid) {
        Boolean hasFirstVideoFrame = mFirstVideoFrameMap.get(uid);
        return hasFirstVideoFrame != null && hasFirstVideoFrame;
    }

    /**
     * All three setters must run before calculateNetworkQuality, which reads the state they set.
     * setVideoPlaying also increments the playing count once per call, so the count measures
     * consecutive unmuted stats reports.
     */
    public boolean callNetworkQuality(StreamStats stats) {
        final String uid = stats.getUid();
        StreamInfo streamInfo = mStreamInfoMap.get(uid);
        if (streamInfo == null) {
            streamInfo = new StreamInfo();
            mStreamInfoMap.put(uid, streamInfo);
        }
        final boolean videoPlaying = isPlayingVideo(uid);
        final boolean hasFirstVideoFrame = hasFirstVideoFrame(uid);
        streamInfo.setVideoPlaying(videoPlaying);
        streamInfo.setFirstVideoFrame(hasFirstVideoFrame);
        streamInfo.setConnectionState(mCurrentConnectionState);
        final int networkQuality = streamInfo.calculateNetworkQuality(stats);
        final boolean changed = mLastNetworkQuality != networkQuality;
        mLastNetworkQuality = networkQuality;
        return changed;
    }

    public void release() {
        mStreamInfoMap.clear();
        mFirstVideoFrameMap.clear();
    }

    /**
     * A null or empty uid is only logged and never stored, so it never gains a first-frame flag.
     */
    public void setFirstVideoFrameState(String uid, boolean hasFirstVideoFrame) {
        if (TextUtils.isEmpty(uid)) {
            AcLog.e(NetworkServiceImpl.TAG, "setFirstVideoFrameState: uid:" + uid +
                    ", state:" + hasFirstVideoFrame + ", illegal param!");
        } else {
            mFirstVideoFrameMap.put(uid, hasFirstVideoFrame);
        }
    }

    private boolean isPlayingVideo(String uid) {
        return !mCoreEngine.isVideoMuted(uid);
    }

    public int getLastNetworkQuality() {
        return mLastNetworkQuality;
    }

    public void setConnectionState(int state) {
        mCurrentConnectionState = state;
    }

    public static class NetworkStats {
        public float loss;
        public int rtt;
        public int stallDuration;
        public int downMediaBitrate;//down_audio_bitrate + down_video_bitrate

        public NetworkStats(float loss, int rtt, int stallDuration, int downMediaBitrate) {
            this.loss = loss;
            this.rtt = rtt;
            this.stallDuration = stallDuration;
            this.downMediaBitrate = downMediaBitrate;
        }
    }

    /**
     * Per-stream state: a capped count of consecutive reports with video unmuted, the first-frame
     * flag, the network-down flag and a sliding window of suspicious samples.
     */
    public static class StreamInfo {
        private int mVideoPlayingCount = 0;
        private boolean mHasFirstVideoFrame = false;
        private boolean mNetworkDown = false;

        /**
         * Holds at most BAD_STATUS_QUEUE_SIZE (3) samples, oldest first. It is filled only on the
         * suspicious branch and cleared whenever the network is down or the healthy branch is
         * taken.
         */
        private final Deque<NetworkStats> mBadStatsQueue =
                new LinkedList<>();

        public int calculateNetworkQuality(StreamStats stats) {

            // A down connection outranks every other check and also clears the window, so bad
            // samples are never carried across an outage.
            if (mNetworkDown) {
                mBadStatsQueue.clear();
                return 6;
            }

            // For example, after 7 consecutive unmuted reports with no first frame this returns 5
            // without touching the window.
            if (mVideoPlayingCount >= MAX_VIDEO_PLAYING && !mHasFirstVideoFrame) {
                return 5;
            }
            boolean isStalling = stats.getStallDuration() != 0;
            // The healthy path covers a first frame with no stall, and also the first 0 to 2
            // playing reports as a startup grace. It returns 4 only when rtt exceeds 400 ms,
            // otherwise 2.
            if ((mHasFirstVideoFrame && !isStalling) || mVideoPlayingCount
                    <= VIDEO_PLAYING_THRESHOLD) {
                mBadStatsQueue.clear();
                return stats.getRtt() > BAD_RTT_THRESHOLD ? 4
                        : 2;

            } else {
                final NetworkStats networkStats =
                        new NetworkStats(stats.getVideoLossRate(), stats.getRtt(),
                                stats.getStallDuration(),
                                stats.getReceivedVideoBitRate() + stats.getReceivedAudioBitRate());
                // Appending and then trimming keeps only the newest three samples: a fourth
                // suspicious report pushes out the first.
                mBadStatsQueue.addLast(networkStats);
                if (mBadStatsQueue.size() > BAD_STATUS_QUEUE_SIZE) {
                    mBadStatsQueue.removeFirst();
                }
                int downBitrateSum = 0;
                int badBitrateCount = 0;
                int badRttLossCount = 0;
                // Each sample counts at most once. Low bitrate is checked first, and only
                // otherwise high rtt or loss.
                for (NetworkStats badStats : mBadStatsQueue) {
                    downBitrateSum += badStats.downMediaBitrate;
                    if (badStats.downMediaBitrate <= MIN_BANDWIDTH_THRESHOLD) {
                        badBitrateCount++;
                    } else if (badStats.rtt > BAD_RTT_THRESHOLD ||
                            badStats.loss > BAD_LOSS_THRESHOLD) {
                        badRttLossCount++;
                    }
                }
                // Requires a full window in which every sample is at or below 300. For example,
                // bitrates 200, 250 and 100 give 6, while only two samples can never reach this
                // case.
                if (badBitrateCount == BAD_STATUS_QUEUE_SIZE) {
                    return 6;
                }
                int badCount = badBitrateCount + badRttLossCount;
                if (badCount > 0) {
                    // For example, one low-bitrate sample plus one with rtt 500 gives a badCount
                    // of 2 and a result of 4. Three bad samples of mixed causes give 5.
                    return badCount < BAD_STATUS_QUEUE_SIZE ? 4 :
                            5;
                } else {
                    // The stall is not blamed on the network here because no sample in the window
                    // is bad.
                    AcLog.f(NetworkServiceImpl.TAG, "#### 网络状况良好（非网络原因卡顿） down_bitrate: " +
                            (downBitrateSum / BAD_STATUS_QUEUE_SIZE));
                    return 2;
                }
            }
        }

        /**
         * A muted report resets the count to 0. The cap of 7 keeps the count from growing past
         * MAX_VIDEO_PLAYING, the level that the no-first-frame check waits for.
         */
        public void setVideoPlaying(boolean playing) {
            if (playing) {
                mVideoPlayingCount++;
                mVideoPlayingCount = Math.min(mVideoPlayingCount, MAX_VIDEO_PLAYING);
            } else {
                mVideoPlayingCount = 0;
            }
        }

        /**
         * Any state other than these three clears the flag on the next calculation.
         */
        public void setConnectionState(int connectionState) {
            // these connection states count as the network being down
            mNetworkDown = (connectionState == 1)
                    || (connectionState == 4)
                    || (connectionState == 6);

        }

        public void setFirstVideoFrame(boolean hasFirstVideoFrame) {
            mHasFirstVideoFrame = hasFirstVideoFrame;
        }

        @Override
        public String toString() {
            return "StreamInfo{" +
                    "mVideoPlayingCount=" + mVideoPlayingCount +
                    ", mHasFirstVideoFrame=" + mHasFirstVideoFrame +
                    ", mNetworkDown=" + mNetworkDown +
                    '}';
        }
    }

}
