/*
 * Drives whole sessions on a llama-provider pod and checks what the caller sees through listener
 * events recorded in session.events and through the engine's return codes. Each test calls play,
 * which sets up the pod, clears the recorded events and blocks until the first video frame, then
 * works against the running engine. PodSession.idle and idleUntil let asynchronous work finish
 * before the assertions run.
 */
package com.volcengine.cloudcore.engine.llamaengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.volcengine.androidcloud.common.api.IVideoDescription;
import com.volcengine.androidcloud.common.model.RotationState;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.phone.PodSession;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/**
 * Sessions on a pod whose media provider is "llama": VePhoneEngine.start through CoreLlamaEngine
 * and the native stand-in to onPlaySuccess, the clarity of the pod's profile, keys and clarity
 * switches over the data channel, pause and resume, and stop. Same sandbox config as
 * LMEngineImplTest, which loads the native library first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreLlamaEngineTest {
    /**
     * As a JUnit rule, each test method gets a fresh PodSession, because JUnit creates a new test
     * instance for every method.
     */
    @Rule
    public final PodSession session = new PodSession();

    /** Adds a llama pod of this profile, starts a session on it and waits for its first frame. */
    private CloudServer.Pod play(String podId, int videoStreamProfileId) {
        CloudServer.Pod pod = session.cloud.addPod("product-1", podId, CloudServer.PROVIDER_LLAMA);
        // The profile must be set on the pod before start, because the session reads it when it
        // starts, which is when the clarity below is decided.
        pod.videoStreamProfileId = videoStreamProfileId;
        // Clearing the events lets a second play in one test see only its own session's events.
        session.events.clear();
        session.start(session.config("product-1", podId).streamListener(streamListener()).build());
        session.await("firstVideo");
        return pod;
    }

    @Test
    public void aLlamaSessionPlaysUntilStopAndTheNextOneAgain() {
        CloudServer.Pod pod = play("pod-1", 11);

        // The "success" event carries the profile id set on the pod, here 11.
        assertTrue(session.events.toString(), session.events.contains("success round-1 11"));
        assertTrue(session.events.toString(), session.events.contains("streamStarted"));
        assertTrue(session.events.toString(), session.events.contains("firstVideo pod-pod-1"));
        assertTrue(session.engine.isPlaying());
        assertTrue(pod.started);
        assertEquals("user-1", pod.clientUserId);
        // profile 11 of the llama engine's table: 1080x1920, 30 fps, 5000 kbps
        assertEquals("1080x1920 30fps 5000Kbps",
                session.engine.getClarityService().getCurrentVideoStreamProfile().toString());

        session.engine.stop();
        // Stop settles asynchronously, so idling first makes isPlaying and pause reflect the
        // stopped state.
        PodSession.idle();
        assertFalse(session.engine.isPlaying());
        // pause on a stopped engine gives -1, unlike the -2 it gives on an engine that is already
        // paused.
        assertEquals(-1, session.engine.pause());

        // the stopped session released the engine, so the next one gets a new one that plays
        play("pod-2", 2);
        assertTrue(session.events.toString(), session.events.contains("success round-1 2"));
        assertEquals("720x1280 60fps 4000Kbps",
                session.engine.getClarityService().getCurrentVideoStreamProfile().toString());
    }

    @Test
    public void pauseAndResumeAndAProfileOutsideTheTable() {
        // 9813 is not in the engine's table, so the clarity falls back to id -1 with a zero
        // resolution instead of failing the session.
        play("pod-1", 9813);
        IVideoDescription clarity = session.engine.getClarityService().getCurrentVideoStreamProfile();
        assertEquals(-1, clarity.getId());
        assertEquals(0, clarity.getResolution().x);
        // the start's own subscription changes have settled: what follows comes of pause and resume
        session.await("streamStarted");
        PodSession.idle();
        session.events.clear();

        assertEquals(0, session.engine.pause());
        session.await("streamPaused");
        assertFalse(session.engine.isPlaying());
        // A second pause while paused is refused with -2.
        assertEquals(-2, session.engine.pause());

        assertEquals(0, session.engine.resume());
        session.await("streamResumed");
        assertTrue(session.engine.isPlaying());
    }

    @Test
    public void aClaritySwitchIsAnsweredByThePodAndAKeyReachesIt() {
        CloudServer.Pod pod = play("pod-1", 11);
        // Registering the listener after play means only the switch below shows up as a "profile"
        // event.
        session.engine.getClarityService().setStreamProfileChangeListener(session.profileEvents());

        session.engine.getClarityService().switchVideoStreamProfileId(2);
        // The event reads as success flag, then old id -> new id, so "true 11->2" shows the pod
        // accepted the change from profile 11.
        assertEquals("profile true 11->2", session.await("profile"));
        assertEquals(2, pod.videoStreamProfileId);

        // One sendKeyEvent reaches the pod as two entries, "0 24" and "1 24", that is Android's
        // ACTION_DOWN and ACTION_UP for keycode 24, KEYCODE_VOLUME_UP.
        assertEquals(0, session.engine.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_UP));
        // Both key actions arrive asynchronously, so the wait lasts until the pod holds at least
        // two keys.
        PodSession.idleUntil(() -> pod.keys.size() >= 2);
        assertEquals(List.of("0 24", "1 24"), pod.keys);
    }

    /**
     * Records only the callbacks that the tests match on, as short strings. Stats, delay, network
     * quality and rotation are ignored so that periodic callbacks cannot push unexpected entries
     * into session.events.
     */
    private IStreamListener streamListener() {
        return new IStreamListener() {
            @Override
            public void onFirstRemoteVideoFrame(String uid) {
                session.events.add("firstVideo " + uid);
            }

            @Override
            public void onFirstAudioFrame(String uid) {
                session.events.add("firstAudio " + uid);
            }

            @Override
            public void onStreamStarted() {
                session.events.add("streamStarted");
            }

            @Override
            public void onStreamPaused() {
                session.events.add("streamPaused");
            }

            @Override
            public void onStreamResumed() {
                session.events.add("streamResumed");
            }

            @Override
            public void onStreamStats(StreamStats stats) {
            }

            @Override
            public void onLocalStreamStats(LocalStreamStats stats) {
            }

            @Override
            public void onStreamConnectionStateChanged(int state) {
                session.events.add("connection " + state);
            }

            @Override
            public void onDetectDelay(long delay) {
            }

            @Override
            public void onNetworkQuality(int quality) {
            }

            @Override
            public void onPodExit(int code, String msg) {
                session.events.add("podExit " + code + " " + msg);
            }

            @Override
            public void onRotation(RotationState state) {
            }

            @Override
            public void onStreamReady(int code, StreamType streamType) {
                session.events.add("streamReady " + code + " " + streamType);
            }
        };
    }
}
