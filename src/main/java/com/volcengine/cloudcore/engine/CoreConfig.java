/*
 * Collects the settings needed to start a cloud engine through a fluent Builder and checks them in
 * build(). The config keeps a reference to its builder and every getter reads through it, so
 * setter calls made on the same builder after build() also show up in configs it already produced.
 * The engine type is set by whichever of byteRtcEngine or llamaRtcEngine was called last.
 */
package com.volcengine.cloudcore.engine;

import android.content.Context;
import android.text.TextUtils;

import com.volcengine.cloudcore.engine.bytertcengine.RtcInitInfo;
import com.volcengine.cloudcore.engine.coreengine.EngineProvider;
import com.volcengine.cloudcore.engine.llamaengine.LlamaInitInfo;

import java.security.InvalidParameterException;

public class CoreConfig {
    private final Builder mBuilder;

    private CoreConfig(Builder builder) {
        mBuilder = builder;
    }

    public Context getContext() {
        return mBuilder.context;
    }

    public String getDeviceId() {
        return mBuilder.deviceId;
    }

    public EngineProvider getEngineProvider() {
        return mBuilder.engineProvider;
    }

    public EngineType getEngineType() {
        return mBuilder.engineType;
    }

    public LlamaInitInfo getLlamaInitInfo() {
        return mBuilder.llamaInitInfo;
    }

    public String getLocalUserId() {
        return mBuilder.localUserId;
    }

    public RtcInitInfo getRtcInitInfo() {
        return mBuilder.rtcInitInfo;
    }

    public static final class Builder {
        private Context context;
        private String deviceId;
        private EngineType engineType;
        private EngineProvider engineProvider;
        private String localUserId;
        private RtcInitInfo rtcInitInfo;
        private LlamaInitInfo llamaInitInfo;

        /**
         * Throws InvalidParameterException when context is null, when deviceId is null or empty,
         * or when the type is BYTE_RTC but rtcInitInfo is null. If neither engine method was
         * called, engineType stays null and only the first two checks apply.
         */
        public CoreConfig build() {
            if (context == null) {
                throw new InvalidParameterException("context required.");
            }
            if (TextUtils.isEmpty(deviceId)) {
                throw new InvalidParameterException("deviceId required.");
            }
            if (engineType == EngineType.BYTE_RTC) {
                if (rtcInitInfo == null) {
                    throw new InvalidParameterException("rtcInitInfo required");
                }
            }
            return new CoreConfig(this);
        }

        /**
         * Calling llamaRtcEngine afterwards switches the type to LLAMA but leaves this rtcInitInfo
         * set, and the same holds the other way round.
         */
        public Builder byteRtcEngine(RtcInitInfo rtcInitInfo) {
            this.rtcInitInfo = rtcInitInfo;
            this.engineType = EngineType.BYTE_RTC;
            return this;
        }

        public Builder llamaRtcEngine(LlamaInitInfo llamaInitInfo) {
            this.llamaInitInfo = llamaInitInfo;
            this.engineType = EngineType.LLAMA;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder engineProvider(EngineProvider engineProvider) {
            this.engineProvider = engineProvider;
            return this;
        }

        /**
         * build() never checks localUserId or engineProvider, so either may stay null.
         */
        public Builder localUserId(String localUserId) {
            this.localUserId = localUserId;
            return this;
        }
    }
}
