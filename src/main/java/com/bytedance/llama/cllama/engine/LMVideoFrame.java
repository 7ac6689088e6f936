package com.bytedance.llama.cllama.engine;

import android.opengl.EGLContext;

import com.bytedance.cloudgame.realx.base.CalledByNative;
import com.bytedance.llama.cllama.engine.adapter.VideoAsyncRenderContext;

import java.nio.ByteBuffer;

public class LMVideoFrame {
    /** init logcat TAG */
    public final String TAG = "VideoFrame";

    /** video data */
    private ByteBuffer[] mDataOfPlanes = null;
    /** stride of video data */
    private int[] mStrideOfPlanes = null;
    /** planes of frame */
    private int mNumberOfPlanes;

    /** opengl context */
    private EGLContext mEglContext = null;
    /** async render context */
    private VideoAsyncRenderContext mVideoAsyncRenderContext = null;
    /** opengl context native pointer */
    private long mEglContextNativeHandle = 0;
    /** frame texture id */
    private int mTextureID = 0;
    /** texture matrix */
    private float[] mTextureMatrix = null;

    /** external data */
    private ByteBuffer mExternalDataInfo = null;

    /** video width */
    private int mWidth = 0;
    /** video height */
    private int mHeight = 0;
    /** video pixel format */
    private int mPixelFormat = LMConstants.VIDEO_PIXEL_FORMAT_I420;
    /** video buffer type */
    private int mBufferType = LMConstants.VIDEO_FRAME_BUFFER_TYPE_RAW_MEMORY;
    /** frame rotation info */
    private int mRotation = LMConstants.VIDEO_ROTATION_0;
    /** frame mirror info */
    private boolean mMirror = false;
    /** time stamp ms */
    private long mTimestampMs = 0;

    private long mRtpTimestamp = 0;

    /** native data pointer */
    public long mNativeLMVideoFrame = -1;

    /**
     * Set from native code through setFrameIndex.
     */
    public long mFrameIndex = 0;

    /**
     * Frees the native frame for the given handle; here it is called from releaseMemory.
     */
    public native void NativeReleaseMemory(long nativeFrame);

    /**
     * constructor
     * @param pixelFormat video pixel format
     */
    public LMVideoFrame(int pixelFormat, int bufferType) {
        // An IllegalArgumentException from an unknown pixel format is rethrown unchanged, so no
        // frame is constructed.
        try {
            // init data buffer
            int planeCount = getPlaneCountByFormat(pixelFormat);
            // Formats with zero planes leave the plane and stride arrays null and the plane count
            // at 0.
            if (planeCount > 0) {
                mDataOfPlanes = new ByteBuffer[planeCount];
                mStrideOfPlanes = new int[planeCount];
                mNumberOfPlanes = planeCount;
            }
            // init matrix buffer
            mTextureMatrix = new float[16];
            // init pixel format
            mPixelFormat = pixelFormat;
            // init buffer type
            mBufferType = bufferType;
        }
        catch (IllegalArgumentException e) {
            throw  e;
        }
    }

    /**
     * Always hands back a direct buffer. Null stays null, and a direct buffer is returned as is
     * and shared. A heap buffer is copied from its position to its limit. The copy moves the
     * source position to its limit, and the result is rewound to 0.
     */
    private ByteBuffer convert2DirectBuffer(ByteBuffer byteBuffer){
        if(byteBuffer == null){
            return null;
        }
        if(byteBuffer.isDirect()){
            return byteBuffer;
        }
        ByteBuffer retBuffer = ByteBuffer.allocateDirect(byteBuffer.remaining());
        retBuffer.position(0);
        retBuffer.put(byteBuffer);
        retBuffer.rewind();
        return retBuffer;
    }

    /**
     * release native buffer etc. memory
     */
    public void releaseMemory() {
        // A negative handle means no native frame is held, so calls after the first release do
        // nothing.
        if (mNativeLMVideoFrame < 0) {
            return;
        }

        NativeReleaseMemory(mNativeLMVideoFrame);
        // Reset so that finalize and later calls skip the native release.
        mNativeLMVideoFrame = -1;
    }

    /**
     * destructor
     */
    @Override
    public void finalize() {
        // Relies on the -1 reset, so a frame released earlier is not freed twice.
        releaseMemory();
    }

    /**
     * get frame plane number through pixel format
     * @param pixelFormat video pixel format
     */
    public int getPlaneCountByFormat(int pixelFormat) {
        // Formats 8 and 9 map to zero planes; any unlisted format throws.
        switch (pixelFormat) {
            case LMConstants.VIDEO_PIXEL_FORMAT_I420:
                return 3;
            case LMConstants.VIDEO_PIXEL_FORMAT_NV12:
            case LMConstants.VIDEO_PIXEL_FORMAT_NV21:
                return 2;
            case LMConstants.VIDEO_PIXEL_FORMAT_RGBA:
            case LMConstants.VIDEO_PIXEL_FORMAT_ARGB:
            case LMConstants.VIDEO_PIXEL_FORMAT_BGRA:
                return 1;
            case LMConstants.VIDEO_PIXEL_FORMAT_TEXTURE_2D:
            case LMConstants.VIDEO_PIXEL_FORMAT_TEXTURE_OES:
                return 0;
            default:
                throw new IllegalArgumentException("not support frame pixel format : "+ pixelFormat);
        }
    }

    @CalledByNative
    public void setNativeLMVideoFrame(long nativeFrame) {
        mNativeLMVideoFrame = nativeFrame;
    }

    /**
     *  set EGLContext
     */
    public void setEGLContext(EGLContext context) {
        // A null context is ignored, and the previous context and handle are kept.
        if (context == null) {
            return;
        }
        mEglContext = context;
        // The native handle is cached together with the context at set time.
        mEglContextNativeHandle = context.getNativeHandle();
    }

    /**
     * set Extern data info
     * @param data extern data info
     */
    public void setExternalDataInfo(ByteBuffer data) {
        this.mExternalDataInfo = convert2DirectBuffer(data);
    }

    /**
     * set frame plane data
     * @param index plane index
     * @param data plane data
     */
    public void setPlaneData(int index, ByteBuffer data) {
        // Indexes at or above the plane count are ignored.
        if (index < mDataOfPlanes.length) {
            // Heap buffers are copied into direct memory; direct buffers are stored by reference.
            mDataOfPlanes[index] = convert2DirectBuffer(data);
        }
    }

    /**
     * set frame plane stride
     * @param index plane index
     * @param stride plane stride
     */
    public void setPlaneStride(int index, int stride) {
        if (index < mStrideOfPlanes.length) {
            mStrideOfPlanes[index] = stride;
        }
    }

    /**
     * get frame extern data
     */
    public ByteBuffer getExternalDataInfo() {
        return mExternalDataInfo;
    }

    public ByteBuffer getPlaneData(int index) {
        return mDataOfPlanes[index];
    }

    /**
     * Returns the same stride value as getPlaneStride.
     */
    public int getPlaneLineSize(int index) {
        return mStrideOfPlanes[index];
    }

    public int getPlaneStride(int index) {
        return mStrideOfPlanes[index];
    }

    public EGLContext getEGLContext() {
        return mEglContext;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }

    public void setMirror(boolean isMirror) {
        this.mMirror = isMirror;
    }

    public void setTextureId(int textureId) {
        this.mTextureID = textureId;
    }

    public void setTimeStampMs(long timestampMs) {
        this.mTimestampMs = timestampMs;
    }

    public void setRtpTimestamp(long timestamp) {
        this.mRtpTimestamp = timestamp;
    }

    /**
     * get frame width
     * @return frame width
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * get frame height
     * @return frame height
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * get frame plane number
     * @return frame plane number
     */
    public int getNumberOfPlanes() {
        return mNumberOfPlanes;
    }

    /**
     * get frame pixel format
     * @return frame pixel format
     */

    public int getPixelFormat() {
        return mPixelFormat;
    }

    /**
     * get frame buffer type
     * @return frame buffer type
     */
    public int getBufferType() {
        return mBufferType;
    }

    /**
     * get frame rotation info
     * @return frame rotation info
     */
    public int getRotation() {
        return mRotation;
    }

    /**
     * get frame mirror info
     * @return frame mirror info
     */
    public boolean getMirror() {
        return mMirror;
    }

    /**
     * get frame texture id
     * @return frame texture id
     */
    public int getTextureID() {
        return mTextureID;
    }

    /**
     * get frame texture matrix
     * @return frame texture matrix
     */
    public float[] getTextureMatrix() {
        // Returns the internal array, so changes by the caller alter this frame's matrix.
        return mTextureMatrix;
    }

    /**
     * set frame texture matrix
     * @param matrix 4x4 texture matrix
     */
    public void setTextureMatrix(float[] matrix) {
        // Copies into the existing array. The input must hold at least 16 values, and extra values
        // are ignored.
        for(int i = 0; i < 16; i++) {
            mTextureMatrix[i] = matrix[i];
        }
    }

    public long getTimeStampMs() {
        return mTimestampMs;
    }

    public long getRtpTimestamp() {
        return mRtpTimestamp;
    }

    @CalledByNative
    public void setVideoAsyncRenderContext(VideoAsyncRenderContext context) { this.mVideoAsyncRenderContext = context; }

    public VideoAsyncRenderContext getVideoAsyncRenderContext() { return this.mVideoAsyncRenderContext; }


    public long getFrameIndex() {
        return mFrameIndex;
    }

    @CalledByNative
    public void setFrameIndex(long frameIndex) { this.mFrameIndex = frameIndex; }
}
