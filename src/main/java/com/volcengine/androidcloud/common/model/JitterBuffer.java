/*
 * Holds immutable values copied from Builder. The builder sets the minimum and maximum delay and
 * the policy; it has no setters for reset or flexible frame output, so built objects keep false
 * and null for those. The minimum and maximum are stored as given and are not checked against each
 * other.
 */
package com.volcengine.androidcloud.common.model;

/**
 * Target delay range of a receive jitter buffer and how the engine switches between delay modes.
 */
public class JitterBuffer {
    private final int targetDelayMsMin;
    private final int targetDelayMsMax;
    private final String delayModeSwitchingPolicy;
    private final boolean resetJitterBuffer;
    private final FlexibleFrameOutput flexibleFrameOutput;

    private JitterBuffer(Builder builder) {
        targetDelayMsMin = builder.minDelay;
        targetDelayMsMax = builder.maxDelay;
        delayModeSwitchingPolicy = builder.policy;
        resetJitterBuffer = builder.reset;
        flexibleFrameOutput = builder.flexibleFrameOutput;
    }

    public int getTargetDelayMsMin() {
        return targetDelayMsMin;
    }

    public int getTargetDelayMsMax() {
        return targetDelayMsMax;
    }

    public String getDelayModeSwitchingPolicy() {
        return delayModeSwitchingPolicy;
    }

    public boolean getResetJitterBuffer() {
        return resetJitterBuffer;
    }

    /**
     * Speed-up and slow-down limits of frame output, or null for the engine's.
     */
    public FlexibleFrameOutput getFlexibleFrameOutput() {
        return flexibleFrameOutput;
    }

    /**
     * Mutable public fields, unlike the outer class.
     */
    public static class FlexibleFrameOutput {
        public float frameOutAccRatioMax;
        public float frameOutDecRatioMin;
    }

    public static final class Builder {
        /**
         * Both delays default to 0 when their setters are not called.
         */
        private int minDelay;
        private int maxDelay;
        /**
         * Defaults to "" so the policy getter never returns null unless null is passed in.
         */
        private String policy = "";
        private boolean reset;
        private FlexibleFrameOutput flexibleFrameOutput;

        public Builder minDelay(int minDelay) {
            this.minDelay = minDelay;
            return this;
        }

        public Builder maxDelay(int maxDelay) {
            this.maxDelay = maxDelay;
            return this;
        }

        public Builder delayModeSwitchingPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        /**
         * Values are copied at build time, so later builder calls do not change objects already
         * built.
         */
        public JitterBuffer build() {
            return new JitterBuffer(this);
        }
    }
}
