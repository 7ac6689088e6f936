/*
 * Holds video encoder settings; constructors that leave fields out fall back to the field
 * initializers for codec mode, QP bounds and codec ID.
 */
package com.bytedance.llama.cllama.engine;

public class CLMVideoEncoderConfig {
    public int mWidth; ///< 视频宽度
    public int mHeight; ///< 视频高度
    public int mBitRate; ///< 视频码率
    public int mMinBitRate;
    public int mFps; ///< 视频帧率
    public int mCodecMode = 2; // VideoEncoderMode
    public int mMaxQp = 36;
    public int mMinQp  = 22;
    public int mCodecId = 1; /// VideoEncoderCodecId
    /**
     * Default is 720 by 1280 at 30 frames per second, with the minimum bit rate equal to the bit
     * rate, so the rate has no room to drop.
     */
    public CLMVideoEncoderConfig() {
        this.mWidth = 720;
        this.mHeight = 1280;
        this.mBitRate = 3000;
        this.mMinBitRate = 3000;
        this.mFps = 30;
        this.mMaxQp = 36;
        this.mMinQp = 22;
        this.mCodecMode = 2;
        this.mCodecId = 1;
    }

    /**
     * Sets the minimum bit rate equal to the bit rate; codec mode 2, QP range 22 to 36 and codec
     * ID 1 come from the field initializers.
     */
    public CLMVideoEncoderConfig(int width, int height, int frameRate, int bitRate) {
        this.mWidth = width;
        this.mHeight = height;
        this.mBitRate = bitRate;
        this.mMinBitRate = bitRate;
        this.mFps = frameRate;
    }
    /**
     * Same as the four-argument form but with a caller-chosen QP range; the bounds are not checked
     * against each other.
     */
    public CLMVideoEncoderConfig(int width, int height, int frameRate, int bitRate, int maxQp, int minQp) {
        this.mWidth = width;
        this.mHeight = height;
        this.mBitRate = bitRate;
        this.mMinBitRate = bitRate;
        this.mFps = frameRate;
        this.mMaxQp = maxQp;
        this.mMinQp = minQp;
    }
    /**
     * Lets the minimum bit rate differ from the bit rate; the QP range keeps its defaults of 22 to
     * 36.
     */
    public CLMVideoEncoderConfig(int width, int height, int frameRate, int bitRate, int minBitRate, int codeMode, int codecId) {
        this.mWidth = width;
        this.mHeight = height;
        this.mBitRate = bitRate;
        this.mMinBitRate = minBitRate;
        this.mFps = frameRate;
        this.mCodecMode = codeMode;
        this.mCodecId = codecId;
    }
    public CLMVideoEncoderConfig(int width, int height, int frameRate, int bitRate, int minBitRate, int codeMode, int codecId, int maxQp, int minQp) {
        this.mWidth = width;
        this.mHeight = height;
        this.mBitRate = bitRate;
        this.mMinBitRate = minBitRate;
        this.mFps = frameRate;
        this.mCodecMode = codeMode;
        this.mCodecId = codecId;
        this.mMaxQp = maxQp;
        this.mMinQp = minQp;
    }
}
