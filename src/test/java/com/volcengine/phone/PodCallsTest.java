package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.bytertc.engine.RTCEngine;
import com.volcengine.cloudphone.apiservice.AppGroundSwitchManager;
import com.volcengine.cloudphone.apiservice.PodControlService;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CloudServer;

/**
 * Pod control, pod apps and the app foreground switch during a session: each call reaches the pod
 * stand-in, which changes its phone's state and answers the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PodCallsTest {
    @Rule
    public final PodSession session = new PodSession();
    /**
     * Passed as the session's stream listener; its onFirstAudio hook lets a test act during
     * start-up.
     */
    private final StreamEvents stream = new StreamEvents();
    private CloudServer.Pod pod;
    /**
     * Null until start() ran, so every test calls start() before using it.
     */
    private PodControlService control;

    @Before
    public void setUp() {
        // Registered before any start so that the session's PodStart finds this pod.
        pod = session.cloud.addPod("p1", "pod1");
    }

    /**
     * Kept out of setUp so a test can set stream.onFirstAudio before the session starts;
     * PodSession.start returns once "success" or "error" was recorded.
     */
    private void start() {
        session.start(session.config("p1", "pod1").streamListener(stream).build());
        control = session.engine.getPodControlService();
    }

    @Test
    public void screenshotAndRecordingAreSavedOnThePod() {
        start();
        // Listeners go in before the calls so the pod's answers land in session.events.
        control.setScreenShotListener((code, savePath, url, msg) -> session.events.add("shot " + code + " " + savePath));
        control.setScreenRecordListener((status, savePath, url, msg) -> session.events.add("record " + status + " " + savePath));

        // 0 only means the request was accepted; the save path arrives later through the listener.
        assertEquals(0, control.screenShot(true));
        String shot = session.await("shot");
        // The recording first reports status 2 and is stopped only after that; the stop then
        // reports status 1 with the save path.
        assertEquals(0, control.startRecording(10, true));
        session.await("record 2");
        assertEquals(0, control.stopRecording());
        String record = session.await("record 1");

        // The listener must report the path the pod stored first, e.g. "shot 0 " followed by
        // screenshots.get(0).
        assertEquals("shot 0 " + pod.screenshots.get(0), shot);
        assertEquals("record 1 " + pod.recordings.get(0), record);
        // A zero duration is refused at once with -2.
        assertEquals(-2, control.startRecording(0));
    }

    @Test
    public void navBarFullScreenAndDensityChangeThePodScreen() {
        start();
        control.setNavBarStatusChangeListener((status, reason) -> session.events.add("navBar " + status));
        control.setFullScreenListener((uid, w, h) -> session.events.add("fullScreen " + uid + " " + w + "x" + h));
        control.setWindowDensityListener(new PodControlService.WindowDensityListener() {
            @Override
            public void onGetWindowDensityResult(int density) {
                session.events.add("density " + density);
            }

            @Override
            public void onSetWindowDensityResult(int result, String msg, int density) {
                session.events.add("densitySet " + result + " " + density);
            }

            @Override
            public void onWindowDensityChanged(String uid, int from, int current) {
                session.events.add("densityChanged " + from + "->" + current);
            }
        });

        // Each setter is awaited before the next so the answers arrive in a known order.
        assertEquals(0, control.setNavBarStatus(0));
        session.await("navBar");
        assertEquals(0, control.enableFullScreen(true));
        session.await("fullScreen");
        assertEquals(0, control.setWindowDensity(480));
        session.await("densityChanged");
        // The prefix "density " with its space matches only the get result, not the "densitySet"
        // or "densityChanged" lines.
        assertEquals(0, control.getWindowDensity());
        session.await("density ");

        assertEquals(0, pod.navBarStatus);
        assertTrue(session.events.contains("navBar 0"));
        // The uid is the config's userId, and pod.fullScreen must print as the listener's "wxh".
        assertTrue(session.events.contains("fullScreen user-1 " + pod.fullScreen));
        assertTrue(session.events.contains("densitySet 0 480"));
        // The pod starts at 320, so setting 480 reports 320->480 and the later get returns 480.
        assertTrue(session.events.contains("densityChanged 320->480"));
        assertTrue(session.events.contains("density 480"));
        // Nav bar status 2 is refused with -1.
        assertEquals(-1, control.setNavBarStatus(2));
    }

    @Test
    public void idleTimeAutoRecycleAndBackgroundAreKeptByThePod() {
        start();
        control.setIdleTimeListener(new PodControlService.IdleTimeListener() {
            @Override
            public void onGetIdleTime(int result, int seconds) {
                session.events.add("idle " + result + " " + seconds);
            }

            @Override
            public void onIdleTimeChanged(String uid, int result, int seconds) {
                session.events.add("idleSet " + result + " " + seconds);
            }
        });
        control.setBackgroundSwitchListener(background -> session.events.add("background " + background));

        assertEquals(0, control.setIdleTime(600));
        session.await("idleSet");
        assertEquals(0, control.getIdleTime());
        // As with density, the prefixes "idle " and "recycle " carry a space so they skip the
        // "idleSet" and "recycleSet" lines.
        session.await("idle ");
        // The recycle time uses listeners passed per call; each tags its answer so the set and get
        // results can be told apart.
        assertEquals(0, control.setAutoRecycleTime(300, (result, seconds) -> session.events.add("recycleSet " + result + " " + seconds)));
        session.await("recycleSet");
        assertEquals(0, control.getAutoRecycleTime((result, seconds) -> session.events.add("recycle " + result + " " + seconds)));
        session.await("recycle ");
        assertEquals(0, control.switchBackground(true));
        session.await("background");

        assertTrue(session.events.contains("idleSet 0 600"));
        assertTrue(session.events.contains("idle 0 600"));
        assertTrue(session.events.contains("recycleSet 0 300"));
        assertTrue(session.events.contains("recycle 0 300"));
        assertTrue(session.events.contains("background true"));
        assertEquals(300, pod.autoRecycleTime);
        assertEquals(0, pod.userStatus);
        // Negative seconds are refused with -2 by both setters, the second through the overload
        // without a listener.
        assertEquals(-2, control.setIdleTime(-1));
        assertEquals(-2, control.setAutoRecycleTime(-1));
    }

    @Test
    public void shakeIsAnsweredByThePod() {
        start();
        control.setShakeEventListener((code, msg) -> session.events.add("shake " + code + " " + msg));

        assertEquals(0, control.sendShakeEventToRemote(2000));

        assertEquals("shake 0 success", session.await("shake"));
        // Exactly one shake reached the pod, carrying the 2000 that was sent.
        assertEquals(List.of(2000), pod.shakes);
    }

    @Test
    public void profilePathsAreKeptByThePod() {
        start();
        control.setUserProfilePathListener((success, code) -> session.events.add("pathsSet " + success));

        // The pod confirms with success=true before the paths are read back.
        assertEquals(0, control.setUserProfilePath(List.of("/data/app1", "/sdcard/app2")));
        assertEquals("pathsSet true", session.await("pathsSet"));
        assertEquals(0, control.getUserProfilePath(paths -> session.events.add("paths " + paths)));

        // The order sent is kept in the list's printed form; the prefix "paths " skips the
        // "pathsSet" line.
        assertEquals("paths [/data/app1, /sdcard/app2]", session.await("paths "));
    }

    @Test
    public void tokenNearItsExpiryIsRenewedThroughGetRtcToken() {
        // A lifetime only 300 ms past the warning threshold makes the first warning and renewal
        // come soon after the room is joined.
        session.cloud.tokenLifetimeMs = RTCEngine.TOKEN_WARNING_MS + 300;
        start();

        // the renewed token expires as soon, so a second warning and renewal follow only if the room took it
        PodSession.idleUntil(() -> session.cloud.requests.stream().filter(r -> r.contains("/get_rtc_token")).count() >= 2);

        // idleUntil gives up silently after about 5 s, so the count is asserted again here.
        assertTrue(session.cloud.requests.stream().filter(r -> r.contains("/get_rtc_token")).count() >= 2);
        assertTrue(session.events.contains("warning 30003 token will expire soon"));
    }

    @Test
    public void expireTimeUpdateRenewsTheTokenThroughGetMediaToken() {
        start();
        control.setUpdateExpireTimeListener((code, msg) -> session.events.add("expire " + code + " " + msg));
        String oldToken = pod.token;

        // 172801 s is one over the 172800 s limit and is refused with -1 before any request, so
        // the first "expire" line and the single GetMediaToken request both belong to the second
        // call.
        assertEquals(-1, control.updateExpireTime("ak", "sk", "token", 172801));
        assertEquals(0, control.updateExpireTime("ak", "sk", "token", 3600));

        assertEquals("expire 0 success", session.await("expire"));
        // The pod's token changed, so the renewed token reached it.
        assertNotEquals(oldToken, pod.token);
        assertEquals(1, session.cloud.requests.stream().filter(r -> r.contains("Action=GetMediaToken")).count());
    }

    @Test
    public void expireTimeUpdateForAnEndedSessionReportsTheHttpError() {
        start();
        control.setUpdateExpireTimeListener((code, msg) -> session.events.add("expire " + code + " " + msg));
        pod.started = false;

        // The call is still accepted with 0; the failure comes only through the listener as -3.
        assertEquals(0, control.updateExpireTime("ak", "sk", "token", 3600));

        assertEquals("expire -3 http request error", session.await("expire"));
    }

    @Test
    public void appLaunchedBeforeStartUpIsSentAtStartUpAndClosedLater() {
        // Runs on the first audio frame, before start() has returned, so the launch is made before
        // the session's start-up; the line holds launchApp's return code.
        stream.onFirstAudio = () -> session.events.add("launch " + session.engine.launchApp("com.android.settings"));
        start();
        session.await("launch");

        assertEquals("launch 0", session.events.stream().filter(e -> e.startsWith("launch")).findFirst().get());
        awaitForeground("com.android.settings");
        List<String> received = pod.received;
        // The first "json 11 " message the pod received must precede the first "json 6 " one;
        // indexOf gives -1 when absent, so startUp >= 0 proves the first arrived, and a missing
        // "json 6 " fails since nothing is below -1.
        int startUp = indexOf(received, "json 11 ");
        assertTrue(startUp >= 0 && startUp < indexOf(received, "json 6 "));

        assertEquals(0, session.engine.closeApp("com.android.settings"));
        // Closing the app leaves the launcher in front and drops settings from the pod's running
        // apps.
        awaitForeground("com.android.launcher3");
        assertFalse(pod.runningApps.contains("com.android.settings"));
    }

    @Test
    public void appSwitchBringsABackgroundAppToFrontAndListsTheOthers() {
        start();
        // Settings is launched last; idle lets both launches reach the pod before the listener is
        // set.
        session.engine.launchApp("com.android.browser");
        session.engine.launchApp("com.android.settings");
        PodSession.idle();
        AppGroundSwitchManager ground = session.engine.getAppGroundSwitchManager();
        ground.setGroundChangeListener(new AppGroundSwitchManager.AppGroundSwitchedListener() {
            @Override
            public void onRemoteAppSwitchedBackground(int code, String packageName) {
                session.events.add("background " + packageName);
            }

            @Override
            public void onRemoteAppSwitchedForeground(int code, String packageName) {
                session.events.add("foreground " + code + " " + packageName);
            }

            @Override
            public void onRevicedRemoteAppList(List<String> packageNames) {
                session.events.add("list " + packageNames);
            }

            @Override
            public void onRemoteGameSwitchedFailed(int result, String message) {
                session.events.add("failed " + result);
            }
        });

        // Bringing the browser to front leaves launcher3 and settings as the background list, in
        // that order.
        ground.setRemoteAppForeground("com.android.browser");
        assertEquals("foreground 0 com.android.browser", session.await("foreground"));
        ground.getRemoteBackgroundAppList();
        assertEquals("list [com.android.launcher3, com.android.settings]", session.await("list"));
        // An unknown package fails with -1 and leaves the browser in front.
        ground.setRemoteAppForeground("com.example.missing");
        assertEquals("failed -1", session.await("failed"));
        assertEquals("com.android.browser", pod.foregroundApp);
    }

    /** The pod handles what it is sent on its own thread: waits up to 5 s for its foreground app. */
    private void awaitForeground(String packageName) {
        // idleUntil returns quietly on timeout, so this assert reports which app was in front
        // instead.
        PodSession.idleUntil(() -> packageName.equals(pod.foregroundApp));
        assertEquals(packageName, pod.foregroundApp);
    }

    /**
     * Returns the index of the first entry starting with prefix, or -1; e.g. ["json 11 {}", "json
     * 6 {}"] with "json 6 " gives 1.
     */
    private static int indexOf(List<String> list, String prefix) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
