/*
 * Tests the engine package under Robolectric with a plain Application. The first test records
 * every ILMEngineEventHandler call through a dynamic proxy into mEvents and joins a room holding
 * one pod. It uses await to check the callbacks arrive in their required order, then checks that
 * frames reach the remote video sink and that a user message goes out. It also checks that
 * messages after destroyEngine return -1. The other tests check that HEVC hardware decode needs a
 * decoder that is not software-only, and that an 8-bit audio track writes its bytes unchanged at
 * volume 50.
 */
package com.bytedance.llama.cllama.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives LMEngineImpl through the native stand-in the way CoreLlamaEngine does: create, join the
 * pod's room, see the pod and its stream arrive with first frames and playout, leave, destroy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LMEngineImplTest {
    /** Added to by the engine's threads; toString (assert messages) holds the list's lock. */
    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<>());

    /** Records every handler call as "name arg arg ..." (keys as their userId). */
    private final ILMEngineEventHandler mHandler = (ILMEngineEventHandler) Proxy.newProxyInstance(
            ILMEngineEventHandler.class.getClassLoader(), new Class<?>[]{ILMEngineEventHandler.class},
            (proxy, method, args) -> {
                // Each event is the method name followed by its arguments as describe renders
                // them, so await can match on a prefix.
                StringBuilder sb = new StringBuilder(method.getName());
                // A proxied method with no parameters receives null for args, hence the empty
                // array.
                for (Object arg : args == null ? new Object[0] : args) {
                    sb.append(' ').append(describe(arg));
                }
                // Adding and notifying under the list's own lock wakes an await waiting on the
                // same monitor.
                synchronized (mEvents) {
                    mEvents.add(sb.toString());
                    mEvents.notifyAll();
                }
                return null;
            });

    private static String describe(Object arg) {
        // Reduces each known argument type to the fields the expected strings use. For example, a
        // frame info of 720 by 1280 becomes "720x1280".
        if (arg instanceof LMRemoteStreamKey) return ((LMRemoteStreamKey) arg).userId;
        if (arg instanceof LMLocalStreamKey) return ((LMLocalStreamKey) arg).userId;
        if (arg instanceof LMVideoFrameInfo) return ((LMVideoFrameInfo) arg).width + "x" + ((LMVideoFrameInfo) arg).height;
        if (arg instanceof LMSubscribeConfig) return "video=" + ((LMSubscribeConfig) arg).sub_video + ",audio=" + ((LMSubscribeConfig) arg).sub_audio;
        if (arg instanceof LMRoomStats) return ((LMRoomStats) arg).roomId;
        if (arg instanceof LMMediaStreamInfo) return ((LMMediaStreamInfo) arg).videoStreamDescriptions.toString();
        return String.valueOf(arg);
    }

    /** Waits for an event starting with prefix and returns its index in the order of arrival. */
    private int await(String prefix) throws InterruptedException {
        // One 5 s deadline covers every wake-up, so spurious or unrelated notifies do not extend
        // the wait.
        long deadline = System.currentTimeMillis() + 5000;
        synchronized (mEvents) {
            while (true) {
                // Returns the first matching event. Events are only appended, so the index gives
                // the order of arrival.
                for (int i = 0; i < mEvents.size(); i++) {
                    if (mEvents.get(i).startsWith(prefix)) return i;
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) throw new AssertionError("no '" + prefix + "' in " + mEvents);
                // wait releases the lock so handler threads can add events. Each notify or timeout
                // starts a fresh scan.
                mEvents.wait(left);
            }
        }
    }

    @Test
    public void joinRoomBringsThePodStreamFramesAndPlayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LMEngine engine = LMEngine.createEngine(context,
                new LMEngineConfig(context.getFilesDir().getPath(), 1, 2), mHandler, "");
        LMRemoteStreamKey pod = new LMRemoteStreamKey("room1", "pod1");
        AtomicInteger frames = new AtomicInteger();
        List<String> frameSizes = new ArrayList<>();
        // Only the ILMVideoFrame overload records anything: width x height / plane 0 capacity for
        // each frame, and the frame count.
        engine.setRemoteVideoRender(pod, new ILMVideoSink() {
            @Override
            public void onFrame(LMVideoFrame frame) {
            }

            @Override
            public void onFrame(ILMVideoFrame frame) {
                synchronized (frameSizes) {
                    frameSizes.add(frame.width() + "x" + frame.height() + "/" + frame.planeData(0).capacity());
                }
                frames.incrementAndGet();
            }

            @Override
            public int getRenderElapse() {
                return 0;
            }
        }, new LMRemoteVideoSinkConfig());

        LMLocalStreamKey me = new LMLocalStreamKey("room1", "client1");
        LMServerConfig server = new LMServerConfig(8000, "", "account", "product", "game", "app",
                "did", "pod", new LMRoom[]{new LMRoom("room1", "client1", "token", "llama",
                new String[]{"pod1"})}, null, 14000, "127.0.0.1", null, "", "");
        // joinRoom returns 0 when accepted. The one LMRoom names room1, client1 as the local user
        // and pod1 in its user array.
        assertEquals(0, engine.joinRoom(me, new LMRoomConfig(false, true, true), server));

        // Each await gives an arrival index. The list below must be strictly increasing: join,
        // user joined, publish, subscribe, first decode, first render. The first audio frame only
        // has to arrive.
        int joined = await("onRoomStateChangedWithReason client1 0 0");
        int userJoined = await("onUserJoined pod1");
        int published = await("onUserPublishStream pod1 3 [720x1280@30/4000kbps]");
        int subscribed = await("onStreamSubscribed pod1 0 video=true,audio=true");
        int decoded = await("onFirstRemoteVideoFrameDecoded pod1 720x1280");
        int rendered = await("onFirstRemoteVideoFrameRendered pod1 720x1280");
        await("onFirstRemoteAudioFrame pod1");
        List<Integer> order = Arrays.asList(joined, userJoined, published, subscribed, decoded, rendered);
        for (int i = 1; i < order.size(); i++) {
            // mEvents.toString holds the synchronized list's lock, so the failure message is a
            // consistent snapshot.
            assertTrue(mEvents.toString(), order.get(i - 1) < order.get(i));
        }
        // Polls up to 5 s for at least two frames before the first recorded frame is checked.
        long deadline = System.currentTimeMillis() + 5000;
        while (frames.get() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        synchronized (frameSizes) {
            // Plane 0 holds 921600 bytes, which is 720 × 1280, or one byte per pixel.
            assertEquals("720x1280/921600", frameSizes.get(0));
        }
        // The engine answers a message to pod1 with a positive value while it lives. After
        // destroyEngine the same call returns -1.
        assertTrue(engine.sendUserMessage(pod, "{\"command\":1}", 0) > 0);

        assertEquals(0, engine.leaveRoom(me));
        await("onLeaveRoom room1");
        LMEngine.destroyEngine();
        assertEquals(-1, engine.sendUserMessage(pod, "late", 0));
    }

    @Test
    public void onlyAHardwareDecoderCountsAsHevcHardwareDecode() {
        // A decoder marked software-only does not count, so the check is false.
        ShadowMediaCodecList.addCodec(hevcDecoder("c2.android.hevc.decoder", true));
        assertFalse(LMHttp.checkSupportH265HWDecode());

        // reset empties the shadow codec list. The second case then holds both decoders, and the
        // one that is not software-only makes the check true.
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(hevcDecoder("c2.android.hevc.decoder", true));
        ShadowMediaCodecList.addCodec(hevcDecoder("c2.vendor.hevc.decoder", false));
        assertTrue(LMHttp.checkSupportH265HWDecode());
    }

    /**
     * Builds HEVC decoder info at 1280x720 with the surface color format. Only the name and the
     * software-only flag differ between the two callers.
     */
    private static MediaCodecInfo hevcDecoder(String name, boolean softwareOnly) {
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsSoftwareOnly(softwareOnly)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1280, 720))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build();
    }

    @Test
    public void anEightBitTrackPlaysItsBytesUnchangedAtAnotherVolume() {
        List<byte[]> written = new ArrayList<>();
        // Copies each buffer written to an AudioTrack, so later writes cannot change what was
        // recorded.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.clone()));
        CLMAudioPlayer player = new CLMAudioPlayer();
        // Sets up 48000 Hz, 8 bits and one channel, and a return of 0 is the accepted setup.
        assertEquals(0, player.setup(48000, 8, 1, 480));
        player.setRemoteAudioPlaybackVolume(50);
        player.play();

        // 0x80 is the midpoint of unsigned 8-bit PCM. All four bytes come out unchanged even at
        // volume 50, so 8-bit samples are not scaled.
        byte[] pcm = {(byte) 0x80, (byte) 0x90, 0x70, (byte) 0xff};
        assertEquals(pcm.length, player.write(pcm, 0));
        assertArrayEquals(pcm, written.get(0));
    }
}
