/*
 * Wraps a native video frame for Java consumers. The constructor, called from native code, stores
 * the frame's fields in a VideoFrameData and takes one native reference on the frame pointer. Each
 * accessor reads only from that VideoFrameData. addRef and releaseRef keep a Java count that
 * starts at 1 in step with the native references, so each addRef must be paired with a releaseRef.
 * The release that takes the count from 1 to 0 gives back the reference the constructor took.
 */
package com.bytedance.llama.cllama;

import android.opengl.EGLContext;

import com.bytedance.cloudgame.realx.base.CalledByNative;
import com.bytedance.llama.cllama.engine.ILMVideoFrame;
import com.bytedance.llama.cllama.engine.VideoFrameData;
import com.bytedance.llama.cllama.engine.adapter.VideoAsyncRenderContext;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoFrameBridge implements ILMVideoFrame {

    private long mNativeVideoFramePtr = 0;
    private VideoFrameData mVfd = null;
    /**
     * Starts at 1 for the reference the constructor takes; 0 means every Java-side reference has
     * been released.
     */
    private final AtomicInteger mRefCount = new AtomicInteger(1);

    @CalledByNative
    public VideoFrameBridge(long nativeVideoFramePtr,
                            int bufferType,
                            int pixelType,
                            int width,
                            int height,
                            int rotation,
                            long timeStampMs,
                            int numberOfPlanes,
                            ByteBuffer[] planeData,
                            int[] planeStride,
                            ByteBuffer seiData,
                            int textureId,
                            float[] texMatrix,
                            EGLContext eglContext,
                            int frameIndex) {
        mNativeVideoFramePtr = nativeVideoFramePtr;
        mVfd = new VideoFrameData();
        mVfd.bufferType = bufferType;
        mVfd.pixelFormat = pixelType;
        mVfd.width = width;
        mVfd.height = height;
        mVfd.rotation = rotation;
        mVfd.timestampMs = timeStampMs;
        mVfd.numberOfPlanes = numberOfPlanes;
        mVfd.planeData = planeData;
        mVfd.planeStride = planeStride;
        mVfd.seiData = seiData;
        mVfd.textureId = textureId;
        mVfd.textureMatrix = texMatrix;
        mVfd.eglContext = eglContext;
        mVfd.frameIndex = frameIndex;
        // This reference matches the initial count of 1, and the final releaseRef gives it back.
        nativeAddRef(mNativeVideoFramePtr);
    }

    public static native void nativeAddRef(long videoFrameNativePtr);

    public static native long nativeReleaseRef(long videoFrameNativePtr);

    @Override
    public int bufferType() {
        return mVfd.bufferType;
    }

    @Override
    public EGLContext eglContext() {
        return mVfd.eglContext;
    }

    @Override
    public int frameIndex() {
        return mVfd.frameIndex;
    }

    @Override
    public int height() {
        return mVfd.height;
    }

    @Override
    public boolean mirror() {
        // The constructor takes no mirror argument, so this returns whatever value VideoFrameData
        // starts with.
        return mVfd.mirror;
    }

    @Override
    public void addRef() {
        // The check uses the count before the increment: from 1 it becomes 2 and a native
        // reference is added, but if it was already 0 the frame has been released and this throws
        // before touching native code.
        if (mRefCount.getAndIncrement() < 1) {
            throw new ArithmeticException("addRef on an object that has already been destroyed.");
        }
        nativeAddRef(mNativeVideoFramePtr);
    }

    @Override
    public long releaseRef() {
        // Only a decrement from 1 or more releases a native reference. From 2 the count becomes 1
        // and one native release happens; a later call at 0 takes it to -1 with no native call.
        // The return value is the count after the decrement, e.g. 1 in the first case.
        if (mRefCount.getAndDecrement() >= 1) {
            nativeReleaseRef(mNativeVideoFramePtr);
        }
        return mRefCount.get();
    }

    @Override
    public int numberOfPlanes() {
        return mVfd.numberOfPlanes;
    }


    @Override
    public int pixelFormat() {
        return mVfd.pixelFormat;
    }

    @Override
    public ByteBuffer planeData(int planeIndex) {
        // planeIndex is not range-checked here, so an index past the array passed by native code
        // throws ArrayIndexOutOfBoundsException.
        return mVfd.planeData[planeIndex];
    }

    @Override
    public int planeStride(int planeIndex) {
        return mVfd.planeStride[planeIndex];
    }

    @Override
    public int rotation() {
        return mVfd.rotation;
    }

    @Override
    public ByteBuffer seiData() {
        return mVfd.seiData;
    }

    @Override
    public int textureId() {
        return mVfd.textureId;
    }

    @Override
    public float[] textureMatrix() {
        return mVfd.textureMatrix;
    }

    @Override
    public long timeStampMs() {
        return mVfd.timestampMs;
    }

    @Override
    public int width() {
        return mVfd.width;
    }


    @Override
    public VideoAsyncRenderContext asyncRenderContext() {
        // Bridged frames carry no async render context, so callers always get null.
        return null;
    }

}
