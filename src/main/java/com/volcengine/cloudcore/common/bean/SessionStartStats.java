package com.volcengine.cloudcore.common.bean;

import android.os.SystemClock;

/**
 * The stages a session start has passed and when, in milliseconds since the first stage. Stages
 * are bits: 0 play (starts the clock), 1 pod info, 2 engine created, 4 local join, 8 remote join,
 * 16 video published, 32 first frame, 64 first frame rendered. Only the first time of each stage
 * is kept.
 */
public class SessionStartStats {

    private static final int[] STAGES = {1, 2, 4, 8, 16, 32, 64};

    private final String mTag;
    private long mStartTime;
    private int mStages;
    private final long[] mElapsed = new long[STAGES.length];

    public SessionStartStats(String tag) {
        mTag = tag;
        reset();
    }

    public synchronized void updateStage(int stage) {
        long now = SystemClock.elapsedRealtime();
        if (stage == 0) {
            reset();
            mStartTime = now;
            return;
        }
        if ((mStages & stage) != 0 || mStartTime < 0) {
            return;
        }
        mStages |= stage;
        for (int i = 0; i < STAGES.length; i++) {
            if (STAGES[i] == stage) {
                mElapsed[i] = now - mStartTime;
            }
        }
    }

    public synchronized void reset() {
        mStartTime = -1;
        mStages = 0;
        java.util.Arrays.fill(mElapsed, -1);
    }

    @Override
    public synchronized String toString() {
        StringBuilder builder = new StringBuilder(mTag).append(" start stages {");
        for (int i = 0; i < STAGES.length; i++) {
            if ((mStages & STAGES[i]) != 0) {
                builder.append(' ').append(STAGES[i]).append('=').append(mElapsed[i]).append("ms");
            }
        }
        return builder.append(" }").toString();
    }
}
