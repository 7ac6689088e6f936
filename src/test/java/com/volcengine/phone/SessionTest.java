package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.volcengine.common.contant.CommonErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/**
 * A session through the facade against the cloud and pod stand-ins: start to first frame and stop,
 * a touch on the picture, a stop before the PodStart went out, a start without an account, and a
 * PodStart that the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {
    /**
     * The values getStatus returns while a session runs and after it ended.
     */
    private static final int STARTED = 8;
    private static final int STOPPED = 2;

    @Rule
    public final PodSession session = new PodSession();

    @Test
    public void sessionStartsOnThePodAndStopReleasesIt() throws Exception {
        CloudServer.Pod pod = session.cloud.addPod("product-1", "pod-1");

        // The profile id 9815 must come back both in onPlaySuccess and on the pod.
        session.start(session.config("product-1", "pod-1").videoStreamProfileId(9815).build());

        // start() already waited for this line, so await returns it at once.
        assertEquals("success round-1 9815", session.await("success", "error"));
        assertTrue(session.engine.isPlaying());
        assertEquals(STARTED, session.engine.getStatus());
        assertTrue(pod.started);
        assertEquals("user-1", pod.clientUserId);
        assertEquals("ak", pod.accountId);
        assertEquals("round-1", pod.startRequest.getString("RoundId"));
        assertEquals(9815, pod.videoStreamProfileId);
        assertTrue(pod.startUpCapabilities >= 0);
        assertTrue(pod.inRoom);

        session.engine.stop();
        // Up to 40 idles of about 50 ms each, ending early once the pod saw the RTC engine
        // destroyed and a close reason of at least 0.
        for (int i = 0; i < 40 && !(pod.engineDestroyed && pod.closeReason >= 0); i++) {
            PodSession.idle();
        }

        assertFalse(session.engine.isPlaying());
        assertEquals(STOPPED, session.engine.getStatus());
        // Control calls are refused with -1 once the session is stopped.
        assertEquals(-1, session.engine.pause());
        assertTrue(pod.closeReason >= 0);
        assertFalse(pod.inRoom);
        assertTrue(pod.engineDestroyed);
    }

    @Test
    public void touchOnAPortraitPhoneReachesThePodWhereThePictureWasTouched() {
        CloudServer.Pod pod = session.cloud.addPod("product-1", "pod-1");
        session.start(session.config("product-1", "pod-1").build());
        PodSession.idle();
        View view = session.container.getChildAt(0);
        long now = SystemClock.uptimeMillis();

        // A down at a quarter of the width and height must reach the pod as normalized 0.25,0.25.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                view.getWidth() / 4f, view.getHeight() / 4f, 0));
        for (int i = 0; i < 20 && pod.touches.isEmpty(); i++) {
            PodSession.idle();
        }
        assertEquals(1, pod.touches.size());

        // Splits on a space or a comma, so "0 0.25,0.25 0" gives action "0", x "0.25" and y
        // "0.25".
        String[] touch = pod.touches.get(0).split("[ ,]");
        assertEquals("0", touch[0]);
        assertEquals(0.25, Float.parseFloat(touch[1]), 0.01);
        assertEquals(0.25, Float.parseFloat(touch[2]), 0.01);
    }

    @Test
    public void stopBeforeThePodStartWaitingForTheLayoutRunsEndsTheSessionQuietly() {
        CloudServer.Pod pod = session.cloud.addPod("product-1", "pod-1");
        // Called only to create the activity and session.container; the builder it returns is
        // dropped.
        session.config("product-1", "pod-1");
        // no remote window size, so the PodStart waits for the container's next main-loop turn
        PhonePlayConfig config = new PhonePlayConfig.Builder().userId("user-1").ak("ak").sk("sk")
                .token("token").productId("product-1").podId("pod-1").roundId("round-1")
                .container(session.container).build();
        session.engine.prepare(session.container.getContext().getApplicationContext());
        PodSession.idle();

        // stop follows start before the main looper turns, so the waiting PodStart is never sent
        // and the pod stays unstarted.
        session.engine.start(config, session);
        session.engine.stop();
        PodSession.idle();

        assertEquals(STOPPED, session.engine.getStatus());
        assertFalse(pod.started);
    }

    @Test
    public void startWithoutAccountIsRefusedBeforeAnyRequest() {
        session.cloud.addPod("product-1", "pod-1");

        // An empty ak is refused before any request, so its error is the first event and the cloud
        // logged no request.
        session.start(session.config("product-1", "pod-1").ak("").build());

        assertEquals("error " + CommonErrorCode.ERROR_INIT_ACCOUNT_ID_ILLEGAL.first + " "
                + CommonErrorCode.ERROR_INIT_ACCOUNT_ID_ILLEGAL.second, session.events.get(0));
        assertFalse(session.engine.isPlaying());
        assertEquals(STOPPED, session.engine.getStatus());
        assertTrue(session.cloud.requests.isEmpty());
    }

    @Test
    public void podStartErrorReachesTheListenerAndEndsTheSession() {
        CloudServer.Pod pod = session.cloud.addPod("product-1", "pod-1");
        session.cloud.failNextPodStart(3560001, "no resource");

        session.start(session.config("product-1", "pod-1").build());

        assertTrue(session.events.toString(), session.events.contains("error 3560001 cloud phone server error 3560001"));
        assertFalse(session.events.toString().contains("success"));
        assertFalse(session.engine.isPlaying());
        assertEquals(STOPPED, session.engine.getStatus());
        assertFalse(pod.started);
        assertNull(pod.sKey);
    }
}
