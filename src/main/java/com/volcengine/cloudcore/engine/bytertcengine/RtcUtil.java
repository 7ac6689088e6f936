/*
 * Converts media types, frames and stream identifiers between the cloud SDK's model classes and
 * the RTC engine's classes, using static methods only. Audio conversion keeps shared state:
 * toRtcAudioFrame reuses one cached AudioFrame until releaseRtcAudioFrame clears it, and
 * toVeAudioFrame draws VeAudioFrame objects from a pool that releaseVeAudioFrame refills. Video
 * conversion wraps the caller's pixel buffer or texture instead of copying pixels, so the source
 * must stay valid while the returned VideoFrame is in use.
 */
package com.volcengine.cloudcore.engine.bytertcengine;

import com.ss.bytertc.engine.VideoStreamDescription;
import com.ss.bytertc.engine.data.AudioChannel;
import com.ss.bytertc.engine.data.AudioSampleRate;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.utils.AudioFrame;
import com.ss.bytertc.engine.utils.IAudioFrame;
import com.ss.bytertc.engine.video.VideoFrame;
import com.ss.bytertc.engine.video.builder.CpuBufferVideoFrameBuilder;
import com.ss.bytertc.engine.video.builder.GLTextureVideoFrameBuilder;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.StreamKey;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.utils.CollectionUtil;
import com.volcengine.cloudcore.common.utils.FactoryPools;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class RtcUtil {

    private static final int MAX_POOL_SIZE = 4;
    /**
     * Holds the one AudioFrame that toRtcAudioFrame returns on every call; null means the next
     * call builds a fresh frame from that call's format.
     */
    private static final AtomicReference<AudioFrame> sRtcAudioFrameRef = new AtomicReference<>();
    private static final FactoryPools.Pool<VeAudioFrame> sVeAudioFramePool = FactoryPools.build(new FactoryPools.SynchronizedPool(
            MAX_POOL_SIZE), VeAudioFrame::new);

    /**
     * A null type throws NullPointerException from the switch, and any constant not listed falls
     * through to the IllegalArgumentException.
     */
    public static MediaStreamType toRtcStreamType(StreamType type) {
        switch (type) {
            case AUDIO:
                return MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO;
            case VIDEO:
                return MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO;
            case BOTH:
                return MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH;
        }
        throw new IllegalArgumentException("never reach");
    }

    public static AudioSourceType toRtcAudioSourceType(@com.volcengine.cloudcore.common.mode.AudioSourceType int type) {
        return AudioSourceType.fromId(type);
    }

    public static VideoSourceType toRtcVideoSourceType(@com.volcengine.cloudcore.common.mode.VideoSourceType int type) {
        return VideoSourceType.fromId(type);
    }

    /**
     * Only 0, 1 and 2 are accepted, mapping to 2, 3 and 1 in that order; any other value throws.
     */
    public static int toRtcRenderMode(int type) {
        switch (type) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
        }
        throw new IllegalArgumentException("invalid render mode: " + type);
    }

    public static List<VideoStreamDescription> toRtcVideoStreamDescriptions(List<LocalVideoStreamDescription> descriptions) {
        return CollectionUtil.map(descriptions, it -> new VideoStreamDescription(it.width, it.height, it.frameRate,
                it.maxKbps, it.minKbs));
    }

    /**
     * Every call returns the same shared AudioFrame until releaseRtcAudioFrame runs, so a caller
     * must finish with one result before converting the next frame. Channel, sample rate and
     * samples are set only when the frame is created, so a later input with another format keeps
     * the first format until release. samples is one hundredth of the sample rate value, e.g.
     * 48000 gives 480.
     */
    public static AudioFrame toRtcAudioFrame(VeAudioFrame veAudioFrame) {
        AudioFrame audioFrame = sRtcAudioFrameRef.get();
        if (audioFrame == null) {
            audioFrame = new AudioFrame();
            sRtcAudioFrameRef.set(audioFrame);
            audioFrame.channel = AudioChannel.fromId(veAudioFrame.channel.value);
            audioFrame.sampleRate = AudioSampleRate.fromId(veAudioFrame.sampleRate.value);
            audioFrame.samples = audioFrame.sampleRate.value() / 100;
        }
        // Copies exactly dataSize bytes into a new array and moves dataBuffer's position forward
        // by that many; if fewer bytes remain, ByteBuffer.get throws BufferUnderflowException.
        byte[] buffer = new byte[veAudioFrame.dataSize];
        veAudioFrame.dataBuffer.get(buffer);
        audioFrame.buffer = buffer;
        return audioFrame;
    }

    /**
     * The plane buffers are slices that share memory with veFrame.buffer, and the release callback
     * does nothing, so the caller keeps ownership of that buffer. Formats other than 1, 2 and 11
     * throw.
     */
    public static VideoFrame toRtcVideoFrame(VeVideoFrame veFrame) {
        ByteBuffer buffer = veFrame.buffer;
        switch (veFrame.format) {
            case 1: // I420
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(buffer.capacity());
                // The chroma planes are taken as half the luma stride and half the height. For
                // stride 640 and height 480, ySize is 307200, uvSize 76800 and uvStride 320, so U
                // covers bytes 307200 to 383999 and V runs from 384000 to capacity.
                int ySize = veFrame.stride * veFrame.height;
                int uvSize = ySize / 4;
                int uvStride = veFrame.stride / 2;
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(ySize);
                ByteBuffer y = buffer.slice();
                ((Buffer) buffer).limit(ySize + uvSize);
                ((Buffer) buffer).position(ySize);
                ByteBuffer u = buffer.slice();
                ((Buffer) buffer).limit(buffer.capacity());
                ((Buffer) buffer).position(ySize + uvSize);
                ByteBuffer v = buffer.slice();
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(buffer.capacity());
                // The timestamp is converted from nanoseconds to microseconds, e.g. 33000000
                // becomes 33000.
                return new CpuBufferVideoFrameBuilder(VideoPixelFormat.I420)
                        .setWidth(veFrame.width).setHeight(veFrame.height).setRotation(VideoRotation.fromId(veFrame.rotation))
                        .setTimeStampUs(TimeUnit.NANOSECONDS.toMicros(veFrame.timestamp)).setExternalDataInfo(veFrame.extentData)
                        .setPlaneData(0, y).setPlaneStride(0, veFrame.stride).setPlaneData(1, u).setPlaneStride(1, uvStride)
                        .setPlaneData(2, v).setPlaneStride(2, uvStride).setReleaseCallback(() -> {/*do nothing*/}).build();
            case 2: // NV12
                // The interleaved UV plane starts right after Y and reuses the Y stride, because
                // each row alternates U and V bytes for half as many pixels.
                int ySize2 = veFrame.stride * veFrame.height;
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(ySize2);
                ByteBuffer y1 = buffer.slice();
                ((Buffer) buffer).position(ySize2);
                ((Buffer) buffer).limit(buffer.capacity());
                ByteBuffer uv = buffer.slice();
                ((Buffer) buffer).position(0);
                ((Buffer) buffer).limit(buffer.capacity());
                return new CpuBufferVideoFrameBuilder(VideoPixelFormat.NV12)
                        .setWidth(veFrame.width).setHeight(veFrame.height).setRotation(VideoRotation.fromId(veFrame.rotation))
                        .setTimeStampUs(TimeUnit.NANOSECONDS.toMicros(veFrame.timestamp))
                        .setExternalDataInfo(veFrame.extentData).setPlaneData(0, y1).setPlaneStride(0, veFrame.stride)
                        .setPlaneData(1, uv).setPlaneStride(1, veFrame.stride).setReleaseCallback(() -> {
                }).build();
            case 11: // OES texture
                return new GLTextureVideoFrameBuilder(VideoPixelFormat.TEXTURE_OES).setEGLContext(veFrame.eglContext14)
                        .setTextureID(veFrame.textureId).setTextureMatrix(veFrame.transform).setExternalDataInfo(veFrame.extentData)
                        .setWidth(veFrame.width).setHeight(veFrame.height).setRotation(VideoRotation.fromId(veFrame.rotation))
                        .setTimeStampUs(TimeUnit.NANOSECONDS.toMicros(veFrame.timestamp)).build();
        }
        throw new UnsupportedOperationException("frame format of " + veFrame.format + " is not supported");
    }

    /**
     * Takes a pooled frame, or a new one if the pool yields null, and overwrites each field used
     * here. dataBuffer points at whatever getDataBuffer returns; no copy is made here.
     */
    public static VeAudioFrame toVeAudioFrame(IAudioFrame audioFrame) {
        VeAudioFrame veAudioFrame = sVeAudioFramePool.acquire();
        if (veAudioFrame == null) {
            veAudioFrame = new VeAudioFrame();
        }
        veAudioFrame.timestamp_us = audioFrame.timestamp_us();
        veAudioFrame.sampleRate = VeAudioFrame.VeAudioSampleRate.fromValue(audioFrame.sample_rate().value());
        veAudioFrame.channel = VeAudioFrame.VeAudioChannel.fromValue(audioFrame.channel().value());
        veAudioFrame.dataBuffer = audioFrame.getDataBuffer();
        veAudioFrame.dataSize = audioFrame.data_size();
        veAudioFrame.frameType =
                VeAudioFrame.VeAudioFrameType.fromValue(audioFrame.frame_type().value());
        return veAudioFrame;
    }

    /**
     * 0 maps to the main stream, and every other value maps to the screen stream.
     */
    public static StreamIndex toRtcStreamIndex(@com.volcengine.cloudcore.common.mode.StreamIndex int streamIndex) {
        return streamIndex == 0 ? StreamIndex.STREAM_INDEX_MAIN : StreamIndex.STREAM_INDEX_SCREEN;
    }

    /**
     * Fills dstKey in place and returns it, so one StreamKey can be reused across calls.
     */
    public static StreamKey toVeStreamKey(StreamKey dstKey, RemoteStreamKey srcKey) {
        dstKey.roomId = srcKey.getRoomId();
        dstKey.userId = srcKey.getUserId();
        dstKey.streamIndex = srcKey.getStreamIndex().value();
        return dstKey;
    }

    /**
     * After this, the next toRtcAudioFrame call rebuilds the frame with its own input's format.
     */
    public static void releaseRtcAudioFrame() {
        sRtcAudioFrameRef.set(null);
    }

    /**
     * A frame handed back here may be returned again by a later toVeAudioFrame, so the caller must
     * stop using it.
     */
    public static void releaseVeAudioFrame(VeAudioFrame frame) {
        sVeAudioFramePool.release(frame);
    }
}
