package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeDisplay;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/**
 * Keys, rotation, touches and their interception, the render mode, the pod's stream in another
 * view, network quality and token reset during a session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewCallsTest {
    /**
     * As in the other session tests, the servers are up before setUp and the engine and servers
     * are stopped after each test.
     */
    @Rule
    public final PodSession session = new PodSession();
    private final StreamEvents stream = new StreamEvents();
    private CloudServer.Pod pod;

    /**
     * Runs after the rule's before(), so the cloud is there for addPod and start.
     */
    @Before
    public void setUp() {
        pod = session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").streamListener(stream).build());
    }

    @Test
    public void keysReachThePodAndUnknownCodesAreRefused() {
        // Keys arrive as down and up pairs: HOME is 3, volumeUp sends 24 and KEYCODE_A is 29, and
        // the shift meta state does not show in the pod's lines.
        assertEquals(0, session.engine.sendKeyEvent(KeyEvent.KEYCODE_HOME));
        session.engine.volumeUp();
        assertEquals(0, session.engine.sendKeyEvent(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON));
        PodSession.idle();

        assertEquals(List.of("0 3", "1 3", "0 24", "1 24", "0 29", "1 29"), pod.keys);
        // Keycode 0 is refused with -1.
        assertEquals(-1, session.engine.sendKeyEvent(0));
    }

    @Test
    public void podRotationReachesTheStreamListenerAndRotateTurnsTheView() {
        session.podSide.rotate(pod, 90);
        assertTrue(awaitStream("rotation 90"));

        View view = session.container.getChildAt(0);
        // After that rotation the view's layout is taller than wide; rotate(270) then makes it
        // wider than tall.
        assertTrue(view.getLayoutParams().height > view.getLayoutParams().width);
        session.engine.rotate(270);
        PodSession.idle();
        view = session.container.getChildAt(0);
        assertTrue("landscape view " + view.getLayoutParams().width + "x" + view.getLayoutParams().height,
                view.getLayoutParams().width > view.getLayoutParams().height);
    }

    @Test
    public void touchesReachThePodUnlessIntercepted() {
        session.engine.setInterceptTouchEvent(true);
        // While intercepting, touches are kept from the pod.
        assertTrue(session.engine.isInterceptTouch());
        touchCenter();
        assertTrue(pod.touches.isEmpty());

        session.engine.setInterceptTouchEvent(false);
        touchCenter();

        assertFalse(session.engine.isInterceptTouch());
        // Down and up at the centre arrive as actions 0 and 1 with coordinates 0.5,0.5.
        assertEquals(List.of("0 0.5,0.5 0", "1 0.5,0.5 0"), pod.touches);
    }

    @Test
    public void renderModeChangesWhereATouchLandsOnThePicture() {
        // Mode 1 is accepted with 0; a touch one pixel inside the render view's top-left corner
        // must then land at x near 0.
        assertEquals(0, session.engine.getVideoRenderModeManager().updateVideoRenderMode(1));
        PodSession.idle();
        View view = renderView();
        touchAt(view.getLeft() + 1, view.getTop() + 1);

        assertEquals(0, session.engine.getVideoRenderModeManager().getVideoRotationMode());
        assertTrue(pod.touches.get(0), pod.touches.get(0).startsWith("0 0.0"));
    }

    @Test
    public void theStreamMovesToAnotherDisplayWithItsAppAndLeavesItOnUnsubscribe() {
        MultiMediaStreamService streams = session.engine.getMultiMediaStreamService();
        List<String> errors = new java.util.ArrayList<>();
        streams.setMultiStreamListener(new ErrorListener(errors));
        FrameLayout other = new FrameLayout(session.container.getContext());
        VeDisplay display = new VeDisplay.Builder().container(other).packageName("com.android.browser").build();

        // Subscribing moves the render view from the session container to the other layout and
        // brings the display's package to the pod's front.
        streams.subscribeStream("pod-pod1", display, StreamType.BOTH);
        PodSession.idle();
        assertEquals(1, other.getChildCount());
        assertEquals(0, session.container.getChildCount());
        assertEquals("com.android.browser", pod.foregroundApp);

        // Unsubscribing takes the view out of the other layout again.
        streams.unsubscribeStream("pod-pod1", StreamType.BOTH);
        PodSession.idle();
        assertEquals(0, other.getChildCount());
        // An unknown stream id reaches onStreamError once with code -1.
        streams.subscribeStream("no-such-stream", display);
        assertEquals(List.of("-1"), errors);
    }

    @Test
    public void networkQualityOfThePlayingStreamReachesTheStreamListener() {
        // Up to 60 idles, about 3 s, until a quality line arrives.
        for (int i = 0; i < 60 && !stream.events.stream().anyMatch(e -> e.startsWith("quality")); i++) {
            PodSession.idle();
        }
        assertTrue(stream.events.toString(), stream.events.contains("quality 2"));
        assertTrue(stream.events.contains("stats 0"));
    }

    @Test
    public void tokenResetKeepsTheSessionAndRefusesMissingValues() {
        // The new credentials keep the session: a HOME key still reaches the pod as its two lines.
        session.engine.resetToken("ak2", "sk2", "token2");
        assertEquals(0, session.engine.sendKeyEvent(KeyEvent.KEYCODE_HOME));
        PodSession.idle();
        assertEquals(2, pod.keys.size());
        assertTrue(session.engine.isPlaying());
        try {
            // A null sk throws NullPointerException.
            session.engine.resetToken("ak2", null, "token2");
            fail("a missing sk is refused");
        } catch (NullPointerException expected) {
            assertNotEquals(null, expected);
        }
    }

    /**
     * Returns whether the event arrived within about 5 s, leaving the assert to the caller.
     */
    private boolean awaitStream(String event) {
        PodSession.idleUntil(() -> stream.events.contains(event));
        return stream.events.contains(event);
    }

    /**
     * The container's first child is a FrameLayout holding the render view as its own first child.
     */
    private View renderView() {
        FrameLayout view = (FrameLayout) session.container.getChildAt(0);
        return view.getChildAt(0);
    }

    private void touchCenter() {
        View view = renderView();
        touchAt(view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f);
    }

    /**
     * Dispatches to the container's child, so x and y are in that child's coordinates; the render
     * view's getLeft and getTop are relative to the same child, so callers can add them directly.
     */
    private void touchAt(float x, float y) {
        View telriBex = session.container.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp; each event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            telriBex.dispatchTouchEvent(event);
            event.recycle();
        }
        PodSession.idle();
    }

    /** Notes the stream errors. */
    private static final class ErrorListener implements MultiMediaStreamService.MultiStreamListener {
        private final List<String> errors;

        ErrorListener(List<String> errors) {
            this.errors = errors;
        }

        @Override
        public void onFirstAudioFrame(String streamId) {
        }

        @Override
        public void onFirstRemoteVideoFrame(String streamId) {
        }

        @Override
        public void onNetworkQuality(String streamId, int quality) {
        }

        @Override
        public void onPlaySuccess(String streamId, int videoStreamProfileId, String extra) {
        }

        @Override
        public void onReceivedRemoteAudioFrame(String streamId, VeAudioFrame frame) {
        }

        @Override
        public void onRotate(String streamId, RotationState state) {
        }

        /**
         * Only the code is kept, as text, e.g. "-1".
         */
        @Override
        public void onStreamError(int code, String msg) {
            errors.add(String.valueOf(code));
        }

        @Override
        public void onStreamProfileChanged(String streamId, int from, int current) {
        }

        @Override
        public void onStreamStats(String streamId, StreamStats stats) {
        }
    }
}
