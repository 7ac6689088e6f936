/*
 * Wraps an Android MediaCodec video encoder that takes frames through an input Surface and hands
 * back encoded data one buffer at a time. Create picks a size the codec accepts via
 * getSupportedResolution, configures a VBR format and starts the codec. After that the caller
 * draws into getInputSurfaceFromNative, polls dequeOutputBufferFromNative, and returns each buffer
 * with releaseOutputBufferFromNative. Key frames and bitrate can be changed while it runs, and
 * Release stops and frees the codec and surface. All these calls share the encoder, the buffer
 * info and the last output index held in fields.
 */
package com.bytedance.llama.cllama.video;

import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import java.nio.ByteBuffer;

public class MediaCodecEncoder {
    private final static String TAG = "Llama";
    /**
     * Passed to KEY_I_FRAME_INTERVAL, which MediaCodec reads in seconds, so 60 asks for a sync
     * frame about once a minute unless one is requested.
     */
    private final int mKeyFrameInterval;
    /**
     * Timeout in microseconds for each dequeueOutputBuffer call, so one poll blocks for at most 3
     * ms.
     */
    private final int mMaxWaitTimeUs;
    private Surface mInputSurface;
    private MediaCodec mEncoder;
    /**
     * Index of the last dequeued output buffer; releaseOutputBufferFromNative gives back only this
     * one.
     */
    private int mOutputBufferId;
    private MediaFormat mInputFormat;
    private MediaFormat mOutputFormat;
    private MediaCodec.BufferInfo mBufferInfo;
    private int mMinQp, mMaxQp;

    /**
     * Plain width and height pair returned by the size search; as an inner class, each instance is
     * tied to an encoder object.
     */
    public class CLMSize{
        public int width;
        public int height;
        public CLMSize(int w, int h){
            this.width = w;
            this.height = h;
        }
    }

    public MediaCodecEncoder() {
        mInputSurface = null;
        mEncoder = null;
        mOutputBufferId = 0;
        mInputFormat = null;
        mOutputFormat = null;
        mBufferInfo = null;

        mKeyFrameInterval  = 60;
        mMinQp = 22;
        mMaxQp = 36;

        mMaxWaitTimeUs = 3000;
    }

    /**
     * Builds the format passed to configure; bitRate is taken in kbps and multiplied by 1000, so
     * 2000 becomes 2,000,000 bps.
     */
    private MediaFormat createInputFormat(String mime, int width, int height, int frameRate, int bitRate) {
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        // Config the parameters of the incoming video stream
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate*1000);   // in bps format
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mKeyFrameInterval);
        // Configure bitrate mode to VBR
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        format.setInteger(MediaFormat.KEY_COMPLEXITY, 2);
        return format;
    }

    /**
     * Snaps res to a multiple of al by rounding to the nearest multiple, except when res ends in
     * the digit 1, where it rounds down. With al 16, 1080 gives round(67.5)=68 and so 1088, while
     * 1081 gives floor(67.56)=67 and so 1072.
     */
    private int alignResolution(int res, int al)
    {
        boolean shouldFloor = false;
        if ((res % 10) == 1) {
            shouldFloor = true;
        }
        return shouldFloor ? (int)(al * Math.floor((float)res / (float)al)) : (int)Math.round((float)res / (float)al) * al;
    }

    /**
     * The codec's own size check is tried first; if it fails, exactly 1920x1080 or 3840x2160 is
     * still accepted when the device has a camcorder profile of that quality.
     */
    private boolean isSizeSupported(MediaCodecInfo info, String mime, int width, int height) {
        MediaCodecInfo.VideoCapabilities vCaps = info.getCapabilitiesForType(mime).getVideoCapabilities();
        if (vCaps.isSizeSupported(width, height)) {
            return true;
        }
        else if(width == 1920 && height == 1080 && CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            return true;
        }
        else if (width == 3840 && height == 2160 && CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Tries the aligned request, then 3/4, 2/3, 1/2 and 1/3 of it, each re-aligned, and returns
     * the first size the codec accepts; 1920x1088 with 16 alignment would try 1440x816 next. If
     * none pass, it clamps to the codec's width and height ranges, and it returns null when even
     * that size is rejected.
     */
    private CLMSize getSupportedResolution(MediaCodecInfo mcinfo, String mimeP, int width, int height) {
        MediaCodecInfo.VideoCapabilities vCaps = mcinfo.getCapabilitiesForType(mimeP).getVideoCapabilities();
        int widthAl = vCaps.getWidthAlignment();
        int heightAl = vCaps.getHeightAlignment();

        int alignedWidth = alignResolution(width, widthAl);
        int alignedHeight = alignResolution(height, heightAl);

        if (isSizeSupported(mcinfo, mimeP, alignedWidth, alignedHeight)) {
            return new CLMSize(alignedWidth, alignedHeight);
        }

        // Each fallback scales the aligned size, not the previous candidate
        int currentWidth = alignResolution(alignedWidth * 3 / 4, widthAl);
        int currentHeight = alignResolution(alignedHeight * 3 / 4, heightAl);
        if (isSizeSupported(mcinfo, mimeP, currentWidth, currentHeight)) {
            return new CLMSize(currentWidth, currentHeight);
        }

        currentWidth = alignResolution(alignedWidth * 2 / 3, widthAl);
        currentHeight = alignResolution(alignedHeight * 2 / 3, heightAl);
        if (isSizeSupported(mcinfo, mimeP, currentWidth, currentHeight)) {
            return new CLMSize(currentWidth, currentHeight);
        }

        currentWidth = alignResolution(alignedWidth / 2, widthAl);
        currentHeight = alignResolution(alignedHeight / 2, heightAl);
        if (isSizeSupported(mcinfo, mimeP, currentWidth, currentHeight)) {
            return new CLMSize(currentWidth, currentHeight);
        }

        currentWidth = alignResolution(alignedWidth / 3, widthAl);
        currentHeight = alignResolution(alignedHeight / 3, heightAl);
        if (isSizeSupported(mcinfo, mimeP, currentWidth, currentHeight)) {
            return new CLMSize(currentWidth, currentHeight);
        }

        Range scaleWidth = vCaps.getSupportedWidths();
        int su_width = (Integer)scaleWidth.clamp(alignedWidth);  // 对width向scaleWidth进行裁剪
        // Height limits depend on the width, so they are looked up for the clamped width.
        Range scaleHeight = vCaps.getSupportedHeightsFor(su_width);
        int suheight = (Integer)scaleHeight.clamp(alignedHeight);  // 对height向scaleHeight进行裁剪
        CLMSize su_CLMSize = null;
        // When the height had to be clamped, the width is scaled by the same ratio to keep the
        // aspect, e.g. 4096x2304 with a 2160 height cap becomes 3840x2160.
        if (suheight != alignedHeight) {
            su_width = (int)Math.round((double)su_width * suheight / (double)alignedHeight);
            su_width = alignResolution(su_width, widthAl);
            suheight = alignResolution(suheight, heightAl);
        }

        if (isSizeSupported(mcinfo, mimeP, su_width, suheight)) {
            su_CLMSize = new CLMSize(su_width, suheight);
        }
        return su_CLMSize;
    }

    /**
     * Returns 0 on success and -1 on any failure, in which case the encoder and surface are
     * released and left null. bitrate is in kbps. If no size is found, the null result makes
     * reading its width throw, and that also lands in the catch.
     */
    public int Create(final int width, final int height, final int fps, int bitrate, int maxQp, int minQp, String mime) {
        mMaxQp = maxQp;
        mMinQp = minQp;

        int _err = 0;
        try {
            mEncoder = MediaCodec.createEncoderByType(mime);
            MediaCodecInfo codecInfo = mEncoder.getCodecInfo();
            CLMSize cize = getSupportedResolution(codecInfo, mime, width, height);
            mInputFormat = createInputFormat(mime, cize.width, cize.height, fps, bitrate);
            // configure must come before createInputSurface, and the surface must exist before
            // start, as MediaCodec requires for surface input.
            mEncoder.configure(mInputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = mEncoder.createInputSurface();   //the input surface of mediacodec
            mEncoder.start();
            // BufferInfo is allocated only on success; dequeOutputBufferFromNative refills it on
            // every poll.
            mBufferInfo = new MediaCodec.BufferInfo();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "mediacodec encode configure failed. error: " + e.getMessage());
            _err = -1;
            if (mEncoder != null) {
                mEncoder.release();
                mEncoder = null;
            }
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
        }
        return _err;
    }

    /**
     * stop sits in a try with release in finally, so the codec and surface are freed even if stop
     * throws. Any exception is printed and swallowed, and a second call does nothing because
     * mEncoder is then null.
     */
    public void Release() {
        try {
            if (mEncoder != null) {
                try {
                    mEncoder.stop();
                } finally {
                    mEncoder.release();
                    mEncoder = null;
                    mInputSurface.release();
                    mInputSurface = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a slice of the codec's output buffer from offset to offset+size. It returns null
     * when nothing is ready within the timeout, when the output format changed, or on an
     * exception. The slice shares memory with the codec buffer, so it stays valid only until that
     * buffer is released. Only one index is remembered, so each buffer should be released before
     * the next dequeue.
     */
    public ByteBuffer dequeOutputBufferFromNative() {
        try {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, mMaxWaitTimeUs);
            if (index >= 0) {
                ByteBuffer outPutByteBuffer = mEncoder.getOutputBuffers()[index];
                outPutByteBuffer.position(mBufferInfo.offset);
                outPutByteBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                ByteBuffer encodedData = outPutByteBuffer.slice();
                mOutputBufferId = index;

                // Flags are compared for exact equality, so a buffer that also carries other flags
                // is not logged here.
                if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                    Log.i(TAG, "output sps pps");
                } else if (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_SYNC_FRAME) {
                    Log.i(TAG, "output key frame");
                }

                return encodedData;
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Stored for later use; this event carries no encoded data, so null is returned.
                mOutputFormat = mEncoder.getOutputFormat();
                Log.i(TAG, "encoder output format changed: " + mOutputFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void releaseOutputBufferFromNative() {
        if(mEncoder == null) {
            return ;
        }
        try {
            // false means the buffer is not rendered to a surface, only handed back to the codec
            // for reuse.
            mEncoder.releaseOutputBuffer(mOutputBufferId, false);
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 only when no encoder exists; a rejected setParameters is printed but still
     * reports 0. PARAMETER_KEY_REQUEST_SYNC_FRAME takes the value 0, and the key itself triggers
     * the request.
     */
    public int requestKeyFrameFromNative() {
        int _err = 0;
        if (mEncoder == null) {
            _err = -1;
        }
        else {
            Bundle paramBool = new Bundle();
            paramBool.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            try{
                mEncoder.setParameters(paramBool);
            } catch(IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return _err;
    }

    /**
     * Takes kbps like Create; a negative value or a missing encoder returns -1, while 0 is passed
     * through. Failures from setParameters are printed and still return 0.
     */
    public int setTargetBitrateFromNative(int bitrate) {
        int _err = 0;
        if (mEncoder == null || bitrate < 0) {
            _err = -1;
        }
        else {
            Bundle params = new Bundle();
            // bitrate is given in kbps
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate * 1000);
            try {
                mEncoder.setParameters(params);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return _err;
    }

    /**
     * null before a successful Create and after Release.
     */
    public Surface getInputSurfaceFromNative() {
        return mInputSurface;
    }
}
