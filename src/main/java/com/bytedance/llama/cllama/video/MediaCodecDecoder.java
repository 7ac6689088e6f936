/*
 * Decodes H.264 or H.265 frames with an Android MediaCodec whose output goes to a Surface backed
 * by a SurfaceTexture on a caller-supplied OpenGL ES texture. openDecoder picks a decoder by MIME
 * type, reads its name to choose vendor low-latency keys, then configures and starts it. After
 * that, each frame goes through decodeFrame to queue the input, dequeueOutputBuffer to render a
 * decoded buffer to the surface, and updateTexImage to latch it into the texture. onFrameAvailable
 * and updateTexImage share a flag guarded by mFrameSyncObject to hand off that signal between
 * threads. closeDecoder releases the codec and surfaces.
 */
package com.bytedance.llama.cllama.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.bytedance.llama.cllama.engine.CLMHttp;
import com.bytedance.llama.cllama.engine.LMHttp;

import java.nio.ByteBuffer;
import java.util.Locale;

public class MediaCodecDecoder implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Far below the MediaCodec INFO codes (-1, -2, -3), so callers can tell a failure from a
     * normal negative status.
     */
    private static final int MEDIACODEC_DECODE_STATUS_ERROR = -10000;
    private static final int MEDIACODEC_INPUT_DEQUEUE_TIMEOUT_US = -1;          // infinity
    private static final int MEDIACODEC_OUTPUT_DEQUEUE_TIMEOUT_US = 200000;     // 200ms

    private static final int MEDIACODEC_VIDEO_TYPE_H264 = 1;
    private static final int MEDIACODEC_VIDEO_TYPE_H265 = 2;

    private static final String TAG = "Llama: [MediaCodecDecoder]";

    private int mTextureId = 0;                             // OpenGL ES: external texture ID for surface texture
    private SurfaceTexture mSurfaceTexture = null;          // Android: surface texture bound to OpenGL ES texture ID
    private Surface mSurface = null;                        // Android: Surface backed by SurfaceTexture, used for configuring output of decoder
    private MediaCodec mDecoder = null;                     // Android: video decoder
    private MediaFormat mMediaFormat = null;
    private MediaCodec.BufferInfo mBufferInfo = null;
    private ByteBuffer[] mInputBuffers = null;
    private ByteBuffer[] mOutputBuffers = null;
    private Object mFrameSyncObject = new Object();         // guards following
    private boolean mFrameAvailable = false;                // ensure we don't miss frame signals

    /**
     * Bytes appended after every frame when the decoder is in the HISI group; length is taken from
     * the array in the constructor.
     */
    private byte[] mHisiFrameEndBuf = null;
    private int mHisiFrameEndBufSize = 0;

    public enum CodecCpuType {
        UNKNOWN,
        HISI,
        QUALCOMM,
        MTK,
        SAMSUNG
    }
    private CodecCpuType codecCpuType = CodecCpuType.UNKNOWN;

    /**
     * True if any decoder that is not a software codec lists video/hevc.
     */
    public static boolean checkSupportH265HWDecode() {
        boolean ret = false;
        int nCodecCount = MediaCodecDecoder.getCodecCount();
        for (int i = 0; i < nCodecCount; ++i){
            MediaCodecInfo codecInfo = MediaCodecDecoder.getCodecInfoAt(i);
            // encoder
            if (codecInfo.isEncoder() || LMHttp.isSoftwareCodec(codecInfo)) {
                continue;
            }


            String codecName = codecInfo.getName();
            String[] supportTypes = codecInfo.getSupportedTypes();

            for (String supportType : supportTypes) {

                // h265
                if (supportType.equalsIgnoreCase("video/hevc")) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public MediaCodecDecoder() {
        byte[] frame_end_buf = {
                0x00, 0x00, 0x00, 0x01, 0x1E, 0x48, 0x53,  0x50, 0x49, 0x43,
                0x45, 0x4E, 0x44, 0x00, 0x00, 0x00, 0x01, 0x00,
        };
        this.mHisiFrameEndBuf = frame_end_buf;
        this.mHisiFrameEndBufSize = frame_end_buf.length;
    }
    /**
     * Checks run in order and the first substring match wins, so a name containing both "MTK" and
     * "QCOM" is classed as MTK. Upper-casing with Locale.ROOT makes the match case-insensitive
     * regardless of device locale. Anything unmatched resets to UNKNOWN.
     */
    private void judgeCodecCpuType(String codecName) {
        if (codecName.toUpperCase(Locale.ROOT).contains("MTK")) {
            codecCpuType = CodecCpuType.MTK;
        } else if (codecName.toUpperCase(Locale.ROOT).contains("HISI")) {
            codecCpuType = CodecCpuType.HISI;
        } else if (codecName.toUpperCase(Locale.ROOT).contains("QCOM")) {
            codecCpuType = CodecCpuType.QUALCOMM;
        } else if (codecName.toUpperCase(Locale.ROOT).contains("EXYNOS")) {
            codecCpuType = CodecCpuType.SAMSUNG;
        } else {
            codecCpuType = CodecCpuType.UNKNOWN;
        }

        Log.d(TAG, "codecName: " + codecName + " codecCpuType: " + codecCpuType);
    }

    // 找到第一个符合类型的编解码器
    private static MediaCodecInfo selectCodec(String mimeType) {
        // 编解码器总数
        int numCodecs = MediaCodecList.getCodecCount();

        // 循环查找编解码器
        for (int i = 0; i < numCodecs; i++) {
            // 编解码器信息
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            // 过滤编码器这里不需要编码器
            if (codecInfo.isEncoder()) {
                continue;
            }

            // 类型列表
            String[] types = codecInfo.getSupportedTypes();
            // Type strings are compared ignoring case, so "VIDEO/AVC" matches "video/avc".
            for (int j = 0; j < types.length; j++) {
                // 判断是否与需要的编解码器匹配
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    // textureId must be a generated OpenGL ES texture
    public boolean openDecoder(int width, int height, int textureId, int video_type) {
        Log.i(TAG, "openDecoder");

        CLMHttp.getDeviceModel();
        String videoFormat = "video/avc";

        switch(video_type) {
            case MEDIACODEC_VIDEO_TYPE_H264:
                videoFormat = "video/avc";
                break;
            case MEDIACODEC_VIDEO_TYPE_H265:
                videoFormat = "video/hevc";
                break;
        }

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(videoFormat, width, height);

        MediaCodecInfo mediaCodecInfo = selectCodec(videoFormat);
        if (mediaCodecInfo == null) {
            Log.e(TAG, "no decoder found for " + videoFormat);
            return false;
        }
        String codecName = mediaCodecInfo.getName();
        judgeCodecCpuType(codecName);


        if (codecCpuType != CodecCpuType.HISI) {
            Log.i(TAG, "set low-latency");
            mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);
        }
        Log.i(TAG, "set operating-rate");
        mediaFormat.setInteger(MediaFormat.KEY_OPERATING_RATE, 480);

        switch (codecCpuType) {
            case QUALCOMM: {
                Log.i(TAG, "set Qualcomm codec args");
                mediaFormat.setInteger("vendor.qti-ext-dec-picture-order.enable", 1);
                mediaFormat.setInteger("vendor.qti-ext-dec-low-latency.enable", 1);
            } break;
            case MTK: {
                Log.i(TAG, "set Mtk codec args");
                mediaFormat.setInteger("Vendor.MtkOmx.Vdec.NoReorderMode", 1);
                mediaFormat.setInteger("OMX.MTK.index.param.video.LowLatencyDecode", 1);
                mediaFormat.setInteger("vdec-lowlatency", 1);
            } break;
            case HISI: {
                Log.i(TAG, "set Hisi codec args");
                mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
                mediaFormat.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
            } break;
            case SAMSUNG: {
                Log.i(TAG, "set Samsung codec args");
                mediaFormat.setInteger("vendor.rtc-ext-dec-low-latency.enable", 1);
            } break;
            case UNKNOWN: {
                // do nothing
                Log.w(TAG, "detect unknown cpu type");
            } break;
        }

        try {
            // A failure here returns false before the SurfaceTexture and Surface exist, so nothing
            // else needs releasing.
            mDecoder = MediaCodec.createDecoderByType(videoFormat);
        }
        catch(Exception e) {
            Log.e(TAG, "createDecoder exception: " + e.getMessage());
            return false;
        }
        mTextureId = textureId;
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mSurface = new Surface(mSurfaceTexture);
        try {
            // On configure failure, the decoder, Surface and SurfaceTexture are all released
            // before returning false, leaving no live objects behind.
            mDecoder.configure(mediaFormat, mSurface, null, 0);
        }catch (Exception e){
            Log.e(TAG, "configureDecoder exception: " + e.getMessage());
            mDecoder.release();
            mSurface.release();
            mSurfaceTexture.release();
            return false;
        }

        mDecoder.start();

        mBufferInfo = new MediaCodec.BufferInfo();
        // Buffer arrays are cached once here; decodeFrame and dequeueOutputBuffer index them with
        // the indexes the codec hands out.
        mInputBuffers = mDecoder.getInputBuffers();
        mOutputBuffers = mDecoder.getOutputBuffers();

        return true;
    }

    /**
     * Must follow a successful openDecoder, since mDecoder is used without a null check.
     */
    public void closeDecoder() {
        try {
            // If stop throws IllegalStateException, the error is logged and release still runs.
            mDecoder.stop();
        }
        catch(IllegalStateException e) {
            Log.e(TAG, "closeDecoder exception: " + e.getMessage());
        }
        finally {
            mDecoder.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        Log.i(TAG, "closeDecoder");
    }

    /**
     * With an infinite input timeout, this call blocks until the codec frees an input buffer. It
     * returns the used input index (0 or more), a negative code from dequeueInputBuffer, or
     * MEDIACODEC_DECODE_STATUS_ERROR. The frame's first frameSize bytes are copied in.
     */
    public int decodeFrame(byte[] frame, int frameSize, long presentationTimeUs) {
        // find input buffer
        int inputBufferIndex = 0;
        try {
            inputBufferIndex = mDecoder.dequeueInputBuffer(MEDIACODEC_INPUT_DEQUEUE_TIMEOUT_US);
        }
        catch(IllegalStateException e) {
            Log.e(TAG, "dequeueInputBuffer failed. exception: " + e.getMessage());
            return MEDIACODEC_DECODE_STATUS_ERROR;
        }
        if(inputBufferIndex < 0) {
            return inputBufferIndex;
        }

        // copy frame to input buffer
        ByteBuffer inputBuffer = mInputBuffers[inputBufferIndex];
        inputBuffer.clear();
        inputBuffer.put(frame, 0, frameSize);


        // if codec cpu type is hisi, append a frame end buffer to end the queued frame
        if (this.codecCpuType == CodecCpuType.HISI) {
            frameSize += this.mHisiFrameEndBufSize;
            inputBuffer.put(this.mHisiFrameEndBuf);
        }

        try {
            // queue to decoder
            mDecoder.queueInputBuffer(inputBufferIndex,
                    0,
                    frameSize,
                    presentationTimeUs,
                    0);
        }
        catch(IllegalStateException e) {
            Log.e(TAG, "queueInputBuffer exception: " + e.getMessage());
            return MEDIACODEC_DECODE_STATUS_ERROR;
        }

        return inputBufferIndex;
    }

    /**
     * Waits up to 200 ms for output. A decoded buffer is released with render=true, which sends it
     * to the Surface and later fires onFrameAvailable; its index is returned. INFO codes are
     * returned unchanged after refreshing the cached output buffers or logging the new format.
     * timestamps[0] always gets mBufferInfo's presentation time, which only belongs to a frame
     * when the result is 0 or more.
     */
    public int dequeueOutputBuffer(long[] timestamps) {
        try {
            int outputBufferIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, MEDIACODEC_OUTPUT_DEQUEUE_TIMEOUT_US);
            timestamps[0] = mBufferInfo.presentationTimeUs;
            switch (outputBufferIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.i(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    mOutputBuffers = mDecoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.i(TAG, "INFO_OUTPUT_FORMAT_CHANGED " + mDecoder.getOutputFormat());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                {
                    // render the decoded buffer to the surface
                    ByteBuffer outputBuffer = mOutputBuffers[outputBufferIndex];
                    mDecoder.releaseOutputBuffer(outputBufferIndex, true);
                    return outputBufferIndex;
                }
            }
            return outputBufferIndex;
        } catch (IllegalStateException e) {
            Log.e(TAG, "dequeueOutputBuffer failed. exception: " + e.getMessage());
            return MEDIACODEC_DECODE_STATUS_ERROR;
        }
    }

    /**
     * Crop bounds are inclusive, so crop-top 0 and crop-bottom 1079 give 1080. Without both crop
     * keys, the format's plain height is used.
     */
    public int getDequeueOutputBufferHeight() {
        MediaFormat format = mDecoder.getOutputFormat();
        int height  = format.getInteger(MediaFormat.KEY_HEIGHT);

        if (format.containsKey("crop-top") && format.containsKey("crop-bottom")) {
            height = format.getInteger("crop-bottom") + 1 - format.getInteger("crop-top");
        }
        return height;
    }

    /**
     * As for height, crop-left 0 and crop-right 1919 give a width of 1920. The plain width is used
     * when either key is missing.
     */
    public int getDequeueOutputBufferWidth() {
        MediaFormat format = mDecoder.getOutputFormat();
        int width  = format.getInteger(MediaFormat.KEY_WIDTH);

        if (format.containsKey("crop-left") && format.containsKey("crop-right")) {
            width = format.getInteger("crop-right") + 1 - format.getInteger("crop-left");
        }

        return width;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (mFrameSyncObject) {
            if(mFrameAvailable){
                Log.e(TAG,"mFrameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    public static int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    public static MediaCodecInfo getCodecInfoAt(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    /**
     * Must run on the thread whose GL context owns the texture, as SurfaceTexture.updateTexImage
     * requires. The flag is cleared only after a successful latch, so the next onFrameAvailable is
     * not lost.
     */
    public void updateTexImage() {
        synchronized (mFrameSyncObject) {
            // wait briefly for a new frame, give up if none arrives
            while (!mFrameAvailable) {
                try {
                    // Waits a single 10 ms slice. If no frame has arrived by then, the method
                    // returns without touching the texture, leaving the previous image in place.
                    mFrameSyncObject.wait(10);
                    if (!mFrameAvailable) {
                        return;
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "updateTexImage exception: " + e.getMessage());
                    e.printStackTrace();
                    return;
                }
            }
            mSurfaceTexture.updateTexImage();
            mFrameAvailable = false;
        }
    }

    /**
     * Gives the matrix for the image most recently latched by updateTexImage, so call it after
     * that method.
     */
    public void getTransformMatrix(float[] mtx) {
        mSurfaceTexture.getTransformMatrix(mtx);
    }
}
