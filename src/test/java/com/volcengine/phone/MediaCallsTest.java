/*
 * Checks the engine's stream-profile and audio services during a PodSession: a profile switch, a
 * refused switch, audio frames handed to a frame listener, and volume reports. Each test registers
 * pod1, starts a session and acts through the service. It then waits with session.await for the
 * listener's event, or idles the looper until the service state changes. The pod's fields show
 * what a switch did on its side.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.volcengine.androidcloud.common.api.IVideoDescription;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.StreamProfileManager;

import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/** The pod's stream during a session: its profile (clarity), and its audio as frames and volume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCallsTest {
    /**
     * Each test gets a new PodSession through the rule.
     */
    @Rule
    public final PodSession session = new PodSession();

    @Test
    public void profileSwitchReachesThePodAndTheCurrentProfileFollows() {
        // The session starts on profile 9813, so the switch below can report it as its starting
        // value.
        CloudServer.Pod pod = session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").videoStreamProfileId(9813).build());
        StreamProfileManager profiles = session.engine.getClarityService();
        // The callback from session.profileEvents() records each change as "profile <success>
        // <from>-><to>", which the assertions below match.
        profiles.setStreamProfileChangeListener(session.profileEvents());

        profiles.switchVideoStreamProfileId(12115);

        assertEquals("profile true 9813->12115", session.await("profile"));
        assertEquals(12115, pod.videoStreamProfileId);
        // The current profile follows the switch: its width matches the pod's, and it runs at 30
        // frames per second.
        IVideoDescription current = profiles.getCurrentVideoStreamProfile();
        assertEquals(12115, current.getId());
        assertEquals(pod.width, current.getResolution().x);
        assertEquals(30, current.getFrameRate());
    }

    @Test
    public void podAudioReachesTheFrameListenerOnceExternalPlaybackIsOn() {
        session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").build());
        AudioService audio = session.engine.getAudioService();
        // Each frame is written as user id, sample rate, channel count, size, and whether its
        // bytes equal a newly allocated (all-zero) buffer of the same size.
        audio.setAudioFrameListener((key, frame) -> session.events.add("podAudio " + key.userId + " " + frame.sampleRate.value
                + " " + frame.channel.value + " " + frame.dataSize + " " + frame.dataBuffer.equals(ByteBuffer.allocate(frame.dataSize))));
        // While external playback is off, no frame reaches the listener.
        PodSession.idle();
        assertFalse(session.events.stream().anyMatch(e -> e.startsWith("podAudio")));

        audio.enableExternalAudioPlayback(true);

        // The frames carry the pod's user id pod-pod1, are stereo at 48000 Hz and 1920 bytes long,
        // and hold only zeros.
        assertEquals("podAudio pod-pod1 48000 2 1920 true", session.await("podAudio"));
    }

    @Test
    public void podSilenceIsReportedAsItsVolume() {
        session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").build());
        AudioService audio = session.engine.getAudioService();
        audio.setRemoteAudioPlaybackVolume(30);
        // The volume that was set reads back at once.
        assertEquals(30, audio.getRemoteAudioPlaybackVolume());

        // the SDK takes each volume report (every 2 s) as the remote playback volume
        PodSession.idleUntil(() -> audio.getRemoteAudioPlaybackVolume() == 0);

        assertEquals(0, audio.getRemoteAudioPlaybackVolume());
    }

    @Test
    public void refusedProfileKeepsTheStreamAndASwitchWithoutSessionFails() {
        CloudServer.Pod pod = session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").videoStreamProfileId(9813).build());
        StreamProfileManager profiles = session.engine.getStreamProfileManager();
        StreamProfileChangeCallBack callBack = session.profileEvents();
        profiles.setStreamProfileChangeListener(callBack);
        profiles.setVideoStreamProfileListener(new StreamProfileManager.VideoStreamProfileListener() {
            @Override
            public void onGetVideoStreamProfile(boolean success, int id) {
                session.events.add("current " + success + " " + id);
            }

            @Override
            public void onVideoStreamProfileChanged(String callerUid, boolean success, int from, int current) {
                session.events.add("changed " + callerUid + " " + success + " " + from + "->" + current);
            }
        });

        // A negative id is refused: the callback shows success false with the profile still 9813,
        // and the profile listener sees the same outcome attributed to user-1.
        profiles.switchVideoStreamProfileId(-5);
        assertEquals("profile false 9813->9813", session.await("profile"));
        assertEquals("changed user-1 false 9813->9813", session.await("changed"));
        // The query answers with the unchanged id.
        profiles.getVideoStreamProfileId();
        assertEquals("current true 9813", session.await("current"));
        assertEquals(9813, pod.videoStreamProfileId);
        assertEquals(9813, profiles.getCurrentVideoStreamProfile().getId());

        session.engine.stop();
        PodSession.idle();
        // The same callback is set again after stop, so the failed switch is recorded through it.
        profiles.setStreamProfileChangeListener(callBack);
        // With no session, the switch fails with an error event, and the pod stays on 9813.
        profiles.switchVideoStreamProfileId(12115);
        assertEquals("profileError 40002", session.await("profileError"));
        assertEquals(9813, pod.videoStreamProfileId);
    }
}
