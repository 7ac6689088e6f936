/*
 * Checks the microphone and camera paths of a running session: the pod, through session.podSide,
 * sends a request, the listener records it in session.events, the test answers through
 * AudioService or CameraManager, and the pod's clientMedia log shows what it received, in order.
 * setUp starts a session on one pod before every test, and awaitMedia idles until a given entry is
 * the newest in that log. The focus, profile and injection tests check answers that the pod sends
 * back asynchronously for calls that return 0 right away.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.SurfaceView;

import com.volcengine.androidcloud.common.model.RemoteAudioProfile;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamError;
import com.volcengine.cloudcore.common.mode.LocalAudioStreamState;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamDescription;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.MirrorMode;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.CameraManager;
import com.volcengine.cloudphone.apiservice.outinterface.CameraManagerListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListener;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.cloudphone.base.VeVideoFrame;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/**
 * The phone's microphone and camera during a session: the pod asks for them, the caller starts
 * them, and the pod receives what the SDK publishes and pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCameraCallsTest {
    @Rule
    public final PodSession session = new PodSession();
    /**
     * This is the pod setUp started the session on; the tests drive it from the pod side and read
     * what it received.
     */
    private CloudServer.Pod pod;

    @Before
    public void setUp() {
        pod = session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").build());
    }

    @Test
    public void podAsksForTheMicAndReceivesTheAudioTheCallerSends() {
        AudioService audio = session.engine.getAudioService();
        // Records the pod's mic start and stop requests and any playback-device change; volume and
        // local-state callbacks are ignored.
        audio.setAudioControlListener(new AudioService.AudioControlListener() {
            @Override
            public void onRemoteAudioStartRequest() {
                session.events.add("micStart");
            }

            @Override
            public void onRemoteAudioStopRequest() {
                session.events.add("micStop");
            }

            @Override
            public void onAudioPlaybackDeviceChanged(int device) {
                session.events.add("device " + device);
            }

            @Override
            public void onRemoteAudioPlaybackVolumeChanged(int volume) {
            }

            @Override
            public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
            }
        });

        // The pod's request only raises micStart; the test must start sending itself for audio to
        // be published.
        session.podSide.requestMicrophone(pod, true);
        session.await("micStart");
        assertEquals(0, audio.startSendAudioStream());
        assertTrue(audio.isSendingAudioStream());
        VeAudioFrame frame = new VeAudioFrame();
        frame.sampleRate = VeAudioFrame.VeAudioSampleRate.AUDIO_SAMPLE_RATE_48000;
        frame.channel = VeAudioFrame.VeAudioChannel.AUDIO_CHANNEL_MONO;
        // 960 bytes of mono audio are reported by the pod as 480, which matches two bytes per
        // sample; at 48 kHz that is 10 ms.
        frame.dataSize = 960;
        frame.dataBuffer = ByteBuffer.allocate(960);
        assertEquals(0, audio.pushExternalAudioFrame(0, frame));
        awaitMedia("audioFrame 480");
        session.podSide.requestMicrophone(pod, false);
        session.await("micStop");
        assertEquals(0, audio.stopSendAudioStream());
        awaitMedia("unpublish audio");
        // The pod saw the publish, one frame and the unpublish, in that order, with nothing
        // between them.
        assertEquals(List.of("publish audio", "audioFrame 480", "unpublish audio"), pod.clientMedia);

        session.engine.enableMic(false);
        // With the mic disabled, startSendAudioStream is refused with -1 and nothing is sent.
        assertEquals(-1, audio.startSendAudioStream());
        assertFalse(audio.isSendingAudioStream());
        assertFalse(session.engine.isEnableMic());

        assertEquals(0, audio.setLocalAudioPlaybackVolume(60));
        // 101 is rejected with -1 and the volume set before it, 60, is kept.
        assertEquals(-1, audio.setLocalAudioPlaybackVolume(101));
        assertEquals(60, audio.getLocalAudioPlaybackVolume());
        assertEquals(0, audio.setLocalAudioCaptureVolume(80));
        assertEquals(80, audio.getLocalAudioCaptureVolume());
        audio.setRemoteAudioPlaybackVolume(30);
        assertEquals(30, audio.getRemoteAudioPlaybackVolume());
        // The device change is reported back through onAudioPlaybackDeviceChanged with the same
        // value.
        audio.setAudioPlaybackDevice(2);
        assertEquals("device 2", session.await("device"));
        assertEquals(2, audio.getAudioPlaybackDevice());
    }

    @Test
    public void podAsksForTheCameraAndReceivesTheVideoTheCallerSends() {
        CameraManager camera = session.engine.getCameraManager();
        camera.setRemoteRequestListener(new RemoteCameraRequestListener() {
            @Override
            public void onVideoStreamStartRequested(CameraId cameraId) {
                session.events.add("cameraStart " + cameraId);
            }

            @Override
            public void onVideoStreamStopRequested() {
                session.events.add("cameraStop");
            }
        });
        camera.setCameraManagerListener(new CameraManagerListener() {
            @Override
            public void onFirstCapture() {
                session.events.add("firstCapture");
            }

            @Override
            public void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error) {
            }
        });

        // The pod asks for camera id 1 at 720 by 1280, which the listener receives as BACK; later
        // the pod publishes it as 1280x720 at 30 fps.
        session.podSide.requestCamera(pod, 1, 720, 1280);
        assertEquals("cameraStart BACK", session.await("cameraStart"));
        // The canvas and mirror mode are set before startVideoStream, which raises firstCapture
        // once frames are captured.
        camera.setLocalVideoCanvas(new SurfaceView(session.container.getContext()));
        camera.setLocalVideoMirrorMode(MirrorMode.MIRROR_MODE_ON);
        assertEquals(0, camera.startVideoStream(CameraId.BACK));
        session.await("firstCapture");
        awaitMedia("publish video 1280x720@30");
        // Switching camera while publishing does not republish; the pod gets a SEI message whose
        // camera_id is 0 for FRONT.
        assertEquals(0, camera.switchCamera(CameraId.FRONT));
        awaitMedia("sei {\"camera_id\":0}");
        // A null camera is refused by switchCamera with -2.
        assertEquals(-2, camera.switchCamera(null));

        assertEquals(0, camera.stopVideoStream());
        // The new encoder config takes effect on the next publish, which the pod logs as 640x360
        // at 15 fps.
        camera.setVideoEncoderConfig(List.of(new LocalVideoStreamDescription(640, 360, 15, 800, 400)));
        assertEquals(0, camera.setVideoSourceType(0, 0));
        // After setVideoSourceType(0, 0), startVideoStream accepts a null camera, and frames
        // pushed with pushExternalVideoFrame reach the pod.
        assertEquals(0, camera.startVideoStream(null));
        VeVideoFrame frame = new VeVideoFrame();
        frame.format = 1;
        frame.width = 640;
        frame.height = 360;
        frame.stride = 640;
        // 640 * 360 * 3 / 2 = 345,600 bytes, the size of a 4:2:0 frame at this resolution.
        frame.buffer = ByteBuffer.allocateDirect(640 * 360 * 3 / 2);
        assertEquals(0, camera.pushExternalVideoFrame(0, frame));
        awaitMedia("videoFrame 640x360");
        // A camera id of -1 is the pod's stop request, which the listener receives as cameraStop.
        session.podSide.requestCamera(pod, -1, 0, 0);
        session.await("cameraStop");
        assertEquals(0, camera.stopVideoStream());
        awaitMedia("unpublish video");

        // Two full cycles: the camera publish with its SEI, then the pushed-frame publish, each
        // ended by an unpublish.
        assertEquals(List.of("publish video 1280x720@30", "sei {\"camera_id\":0}", "unpublish video",
                "publish video 640x360@15", "videoFrame 640x360", "unpublish video"), pod.clientMedia);
    }

    @Test
    public void podAnswersItsAudioFocusAndAudioProfile() {
        AudioService audio = session.engine.getAudioService();
        // Records only the focus result, with zone, result code and package.
        audio.setAudioFocusAppListener(new AudioService.AudioFocusAppListener() {
            @Override
            public void onAudioFocusAppChanged(int audioZone, String packageName, int eventType) {
            }

            @Override
            public void onResult(int audioZone, int result, String packageName, String msg) {
                session.events.add("focus " + audioZone + " " + result + " " + packageName);
            }
        });
        audio.setAudioProfileListener(new AudioService.AudioProfileListener() {
            @Override
            public void onGetAudioProfileResult(RemoteAudioProfile profile) {
                session.events.add("profile " + profile.audioChannelsPerZone);
            }

            @Override
            public void onReceiveAudioProfile(RemoteAudioProfile profile) {
            }
        });

        // The call returns 0 once it is sent; the answer arrives later as a "focus" event naming
        // the pod's foreground app.
        assertEquals(0, audio.getAudioFocusApp(0));
        assertEquals("focus 0 0 " + pod.foregroundApp, session.await("focus"));
        assertEquals(0, audio.getAudioProfile());

        // The profile answer carries the pod's audioChannelsPerZone.
        assertEquals("profile " + pod.audioChannelsPerZone, session.await("profile"));
    }

    @Test
    public void audioAndVideoInjectionSwitchesAreKeptByThePod() {
        AudioService audio = session.engine.getAudioService();
        // Records both the injection change and the state query so that each can be awaited
        // separately.
        audio.setAudioInjectionListener(new AudioService.AudioInjectionListener() {
            @Override
            public void onAudioInjectionStateChanged(String uid, boolean enable, int code, String msg) {
                session.events.add("audioInjection " + uid + " " + enable + " " + code);
            }

            @Override
            public void onGetAudioInjectionState(boolean enable, int code, String msg) {
                session.events.add("audioInjectionState " + enable);
            }
        });
        CameraManager camera = session.engine.getCameraManager();
        camera.setVideoInjectionListener(new CameraManager.VideoInjectionListener() {
            @Override
            public void onGetVideoInjectionState(boolean enable, int code, String msg) {
                session.events.add("videoInjectionState " + enable);
            }

            @Override
            public void onVideoInjectionStateChanged(String uid, boolean enable, int code, String msg) {
            }
        });

        assertEquals(0, audio.setAudioInjectionState(true));
        // The trailing space in the prefix keeps this wait from matching an "audioInjectionState"
        // event.
        assertEquals("audioInjection user-1 true 0", session.await("audioInjection "));
        assertEquals(0, audio.getAudioInjectionState());
        // The queried state reflects the true set just before.
        assertEquals("audioInjectionState true", session.await("audioInjectionState"));
        assertEquals(0, camera.getVideoInjectionState());

        // Video injection was never switched on, so the pod reports false.
        assertEquals("videoInjectionState false", session.await("videoInjectionState"));
    }

    /** Waits until media, as CloudServer.Pod#clientMedia names it, is the last the pod received (5 s). */
    private void awaitMedia(String media) {
        // The pod's log is passed as the assertion message so that a timeout shows everything
        // received so far.
        PodSession.idleUntil(() -> last().equals(media));
        assertEquals(pod.clientMedia.toString(), media, last());
    }

    private String last() {
        List<String> media = pod.clientMedia;
        // An empty string when nothing was received yet lets the equality check run before the
        // first entry arrives.
        return media.isEmpty() ? "" : media.get(media.size() - 1);
    }
}
