/*
 * Holds one video frame in one of two forms: up to three YUV or RGBA pixel planes with their
 * strides, or an OpenGL ES texture with its EGL context and transform matrix. Both forms also
 * carry size, rotation, mirror flag and timestamp. The constructor sizes the plane arrays from the
 * pixel format, and setPlaneData and setPlaneStride then fill them by plane index. Plane data and
 * external data info are always held as direct ByteBuffers, and heap buffers are copied into new
 * direct ones.
 */
package com.bytedance.llama.cllama.engine;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * video frame.
 */
public class VideoFrame {
    public final String TAG = "VideoFrame";
    /**
    * pixel format type.
    */
    private final int mPixelFormat;

    /**
    * common params.
    */
    private int mWidth, mHeight;
    private int mRotation;
    private boolean mMirror;
    private long mTimestampMs;

    /**
     * data and param of yuv planes.
     */
    private ByteBuffer[] mDataOfPlanes = null;
    private int[] mStrideOfPlanes = null;

    /**
     * data and param for texture frames.
     */
    private int mTextureID;
    private EGLContext mEglContext = null;
    private long mEglContextNativeHandle = 0;
    private float[] mTextureMatrix = null;
    private ByteBuffer mExternalDataInfo = null;

    /**
     * The plane count comes from getPlaneCountByFormat, which throws IllegalArgumentException for
     * unknown formats, so no frame is built with an unsupported format. A count of 0 (texture OES)
     * leaves both plane arrays null.
     */
    public VideoFrame(int pixel_format) {
        //get plane number for pixel format
        try {
            int numberOfPlanes = getPlaneCountByFormat(pixel_format);
            if (numberOfPlanes > 0) {
                mDataOfPlanes = new ByteBuffer[numberOfPlanes];
                mStrideOfPlanes = new int[numberOfPlanes];
            }
            mPixelFormat = pixel_format;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * A direct buffer is returned as is and is shared with the caller. A heap buffer is copied
     * from its position to its limit into a new direct buffer, which is then rewound. For example,
     * a heap buffer with position 4 and limit 10 gives a 6-byte direct buffer at position 0, and
     * the source's position moves to 10. A null input gives null.
     */
    private ByteBuffer convert2DirectBuffer(ByteBuffer data) {
        ByteBuffer buffer = null;
        if (data != null) {
            if (data.isDirect()) {
                buffer = data;
            } else {
                buffer = ByteBuffer.allocateDirect(data.remaining());
                buffer.position(0);
                buffer.put(data);
                buffer.rewind();
            }
        }
        return buffer;
    }

    /**
    * set basic property.
    */

    public void setEGLContext(EGLContext context) {
        this.mEglContext = context;
        mEglContextNativeHandle = context.getNativeHandle();
    }

    /**
    * external data info is stored as direct data.
    */
    public void setExternalDataInfo(ByteBuffer data) {
        mExternalDataInfo = convert2DirectBuffer(data);
    }

    /**
     * An index at or above the plane count is ignored, so a frame keeps only as many planes as its
     * format allows.
     */
    public void setPlaneData(int plane_index, ByteBuffer data) {
        if (plane_index < mDataOfPlanes.length) {
            mDataOfPlanes[plane_index] = convert2DirectBuffer(data);
        }
    }

    /**
     * Bound is checked against the data array, which has the same length as the stride array.
     */
    public void setPlaneStride(int plane_index, int stride) {
        if (plane_index < mDataOfPlanes.length) {
            mStrideOfPlanes[plane_index] = stride;
        }
    }

    /**
    * get basic property.
    */
    public EGLContext getEGLContext() {
        return mEglContext;
    }

    /**
    * external data info is stored as direct data.
    */
    public ByteBuffer getExternalDataInfo() {
        return mExternalDataInfo;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean getMirror() {
        return mMirror;
    }

    public int getNumberOfPlanes() {
        return mDataOfPlanes.length;
    }

    public int getPixelFormat() {
        return mPixelFormat;
    }

    /**
     * Maps I420 to 3 planes, NV12 and NV21 to 2, RGBA to 1 and texture OES to 0; any other value
     * throws.
     */
    public int getPlaneCountByFormat(int pixel_format) {
        int numbers = 0;
        switch (pixel_format) {
            case LMConstants.VIDEO_PIXEL_FORMAT_I420:
                numbers = 3;
                break;
            case LMConstants.VIDEO_PIXEL_FORMAT_NV12:
            case LMConstants.VIDEO_PIXEL_FORMAT_NV21:
                numbers = 2;
                break;
            case LMConstants.VIDEO_PIXEL_FORMAT_RGBA:
                numbers = 1;
                break;
            case LMConstants.VIDEO_PIXEL_FORMAT_TEXTURE_OES:
                numbers = 0;
                break;
            default:
                throw new IllegalArgumentException("not support frame pixel format : " + pixel_format);
        }
        return numbers;
    }

    public ByteBuffer getPlaneData(int plane_index) {
        return mDataOfPlanes[plane_index];
    }

    /**
     * Returns the stride given to setPlaneStride, or 0 if none was set for that plane.
     */
    public int getPlaneLineSize(int plane_index) {
        return mStrideOfPlanes[plane_index];
    }

    public int getRotation() {
        return mRotation;
    }

    public int getTextureID() {
        return mTextureID;
    }

    /**
     * Returns the stored array itself, so changes by the caller show up in this frame.
     */
    public float[] getTextureMatrix() {
        return mTextureMatrix;
    }

    public long getTimeStampMs() {
        return mTimestampMs;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int h) {
        this.mHeight = h;
    }

    public void setMirror(boolean b) {
        this.mMirror = b;
    }

    public void setRotation(int rot) {
        this.mRotation = rot;
    }

    public void setTextureId(int texture_id) {
        this.mTextureID = texture_id;
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.mTextureMatrix = textureMatrix;
    }

    public void setTimeStampMs(long tm) {
        this.mTimestampMs = tm;
    }

    public void setWidth(int w) {
        this.mWidth = w;
    }

}
