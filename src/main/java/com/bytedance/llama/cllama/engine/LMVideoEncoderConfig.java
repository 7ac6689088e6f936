/*
 * Holds encoder settings for size, frame rate, bitrate range, QP range, codec mode and codec id,
 * with defaults from field initializers. Each constructor overrides only a subset; anything it
 * does not take keeps its default.
 */
package com.bytedance.llama.cllama.engine;

public class LMVideoEncoderConfig {
    public int mWidth = 720;
    public int mHeight = 1280;
    public int mMaxBitRate = 3000;
    public int mMinBitRate = 200;
    public int mFps = 30;
    /**
     * Defaults of 36 and 22 change only through the six- and nine-argument constructors.
     */
    public int mMaxQp = 36;
    public int mMinQp = 22;

    /**
     * Hardware H.264 by default; only the seven- and nine-argument constructors replace mode and
     * id.
     */
    public int mCodecMode = LMConstants.VIDEO_CODEC_MODE_HARDWARE;
    public int mCodecId = LMConstants.VIDEO_CODEC_ID_H264;

    /**
     * Keeps every default: 720x1280 at 30 fps, bitrate 200 to 3000.
     */
    public LMVideoEncoderConfig(){
    }

    /**
     * Uses the same value for the max and min bitrate.
     */
    public LMVideoEncoderConfig(int width, int height, int fps, int bitrate){
        mWidth = width;
        mHeight = height;
        // E.g. bitrate 1500 sets both bounds to 1500; QP and codec keep their defaults.
        mMaxBitRate = bitrate;
        mMinBitRate = bitrate;
        mFps = fps;
    }

    /**
     * One bitrate fills both bounds, as in the four-argument form, but the QP limits are set too.
     */
    public LMVideoEncoderConfig(int width, int height, int fps, int bitrate, int maxQP, int minQP){
        mWidth = width;
        mHeight = height;
        mMaxBitRate = bitrate;
        mMinBitRate = bitrate;
        mFps = fps;
        mMaxQp = maxQP;
        mMinQp = minQP;
    }

    /**
     * Separate max and min bitrates allow a real range; QP stays at 36 and 22.
     */
    public LMVideoEncoderConfig(int width, int height, int fps, int maxbitrate, int minbitrate, int codecmode, int codecid){
        mWidth = width;
        mHeight = height;
        mMaxBitRate = maxbitrate;
        mMinBitRate = minbitrate;
        mFps = fps;
        mCodecMode = codecmode;
        mCodecId = codecid;
    }

    public LMVideoEncoderConfig(int width, int height, int fps, int maxbitrate, int minbitrate, int codecmode, int codecid, int maxqp, int minqp){
        mWidth = width;
        mHeight = height;
        mMaxBitRate = maxbitrate;
        mMinBitRate = minbitrate;
        mFps = fps;
        mCodecMode = codecmode;
        mCodecId = codecid;
        mMaxQp = maxqp;
        mMinQp = minqp;
    }
}
