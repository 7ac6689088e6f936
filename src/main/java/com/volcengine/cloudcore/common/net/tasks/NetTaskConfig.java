/*
 * Carries the access key, secret key, token and CloudConfig that tasks read. They are set through
 * the fluent Builder, which build wraps in a config that reads them back.
 */
package com.volcengine.cloudcore.common.net.tasks;

import com.volcengine.cloudphone.base.CloudConfig;

public class NetTaskConfig {

    // public inner class
    public static class Builder {
        private String mAk = "";
        private String mSk = "";
        private String mToken = "";
        /**
         * This stays null until cloudConfig is set. NetTask's constructor dereferences it, so it
         * must be set before a task is created.
         */
        private CloudConfig mConfig = null;

        public Builder ak(String ak) {
            mAk = ak;
            return this;
        }

        public Builder sk(String sk) {
            mSk = sk;
            return this;
        }

        public Builder token(String token) {
            mToken = token;
            return this;
        }

        public Builder cloudConfig(CloudConfig cloudConfig) {
            mConfig = cloudConfig;
            return this;
        }

        public NetTaskConfig build() {
            return new NetTaskConfig(this);
        }
    }

    // private property area
    private final Builder mBuilder;

    // constructor area
    public NetTaskConfig(Builder builder) {
        // The builder is kept by reference, so setters called on it after build still change what
        // this config returns.
        mBuilder = builder;
    }

    public String ak() {
        return mBuilder.mAk;
    }

    public String sk() {
        return mBuilder.mSk;
    }

    public String token() {
        return mBuilder.mToken;
    }

    public CloudConfig cloudConfig() {
        return mBuilder.mConfig;
    }
}
