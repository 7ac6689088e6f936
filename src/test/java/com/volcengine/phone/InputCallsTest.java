/*
 * Drives the engine's input, location, sensor, vibrator and gamepad services during a PodSession,
 * and checks what reaches the CloudServer pod and what comes back through the listeners. setUp
 * registers pod1, and each test then starts a session from a PhonePlayConfig built by
 * session.config. The tests act either through the engine's services or through session.podSide,
 * which plays the pod's part. Since the pod answers asynchronously, tests either wait in
 * session.await for an event with a given prefix or call PodSession.idle in bounded loops until a
 * pod field changes. Robolectric shadows supply the phone's sensors, location fixes and vibrator,
 * and let the tests inject readings.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.volcengine.cloudphone.apiservice.LocalInputManager;
import com.volcengine.cloudphone.apiservice.LocationService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import server.CloudServer;

/**
 * Local input, location, sensors, vibration and the gamepad during a session, between the phone's
 * own services (Robolectric's shadows) and the pod stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputCallsTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets its own PodSession, with
     * its own cloud and event list.
     */
    @Rule
    public final PodSession session = new PodSession();
    /**
     * Set in setUp; the tests read its fields to see what the engine sent to the pod.
     */
    private CloudServer.Pod pod;
    /**
     * Robolectric's application, used to reach the shadowed system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registered before any test starts its session, so the config's product p1 and pod pod1
        // refer to this pod.
        pod = session.cloud.addPod("p1", "pod1");
    }

    /**
     * Lets each test add its own options to the builder before the session starts.
     */
    private void start(PhonePlayConfig.Builder config) {
        session.start(config.build());
    }

    @Test
    public void podImeShowsAndHidesAndTextAndKeyboardTypeReachThePod() {
        start(session.config("p1", "pod1"));
        LocalInputManager input = session.engine.getLocalInputManager();
        input.setRemoteInputCallBack(new InputEvents(session.events));

        // Before the pod focuses an input field, sending text is refused with -2.
        assertEquals(-2, input.sendInputText("too early"));
        // The pod's focus reaches the callback as onCommandShow, which must be seen before text
        // can be sent.
        session.podSide.focusInput(pod, "Search");
        session.await("show");
        // Each send replaces the pod's text rather than adding to it: after "Hallo" and then
        // "Hallo Welt" the pod holds "Hallo Welt", not "HalloHallo Welt".
        assertEquals(0, input.sendInputText("Hallo"));
        assertEquals(0, input.sendInputText("Hallo Welt"));
        // Returns 0 at once; the pod's answer arrives later through onKeyboardTypeChanged and is
        // recorded as "keyboardType 0 1" (result 0, type 1).
        assertEquals(0, input.setKeyboardType(1));
        session.await("keyboardType");
        session.podSide.blurInput(pod);
        session.await("hide");

        // The hint text the pod passed to focusInput reaches onPrepare.
        assertTrue(session.events.contains("prepare Search"));
        assertTrue(session.events.contains("keyboardType 0 1"));
        assertEquals("Hallo Welt", pod.inputText.toString());
        assertEquals(1, pod.keyboardType);
        // After the blur, the manager reports text input off.
        assertFalse(input.isTextInputEnable());
    }

    @Test
    public void podKeyboardSwitchIsAnsweredAndACoverReplacesThePodText() {
        start(session.config("p1", "pod1"));
        LocalInputManager input = session.engine.getLocalInputManager();
        input.setRemoteInputCallBack(new InputEvents(session.events));

        // The switch returns 0, and the pod echoes it back through onRemoteKeyBoardEnabled.
        assertEquals(0, input.setKeyBoardEnable(false));
        assertEquals("keyboard false", session.await("keyboard"));
        // Covering the text has no callback, so the loop idles at most 20 rounds until the pod's
        // text is no longer empty.
        input.coverCurrentEditTextMessage("Hallo Welt");
        for (int i = 0; i < 20 && pod.inputText.length() == 0; i++) {
            PodSession.idle();
        }

        // Both the pod and the local manager now report the keyboard off.
        assertFalse(pod.keyboardEnabled);
        assertFalse(input.getKeyboardEnable());
        assertEquals("Hallo Welt", pod.inputText.toString());
    }

    @Test
    public void landscapeWithTheLocalKeyboardOnIsTurnedBackOnce() {
        // Collects the stream listener's events, rotation reports included, in the order they
        // arrive.
        StreamEvents stream = new StreamEvents();
        start(session.config("p1", "pod1").enableLocalKeyboard(true).streamListener(stream));

        // The pod's first portrait report is awaited before rotating, so it can't be mistaken for
        // the turn back below.
        for (int i = 0; i < 20 && !stream.events.contains("rotation 0"); i++) {
            PodSession.idle(); // the pod's start-up report of its portrait screen
        }
        // Only events after this index count as reactions to the rotation.
        int before = stream.events.size();
        session.podSide.rotate(pod, 90);
        // Idles until a portrait report shows up among the events that came after the turn to 90.
        for (int i = 0; i < 20 && !stream.events.subList(before, stream.events.size()).contains("rotation 0"); i++) {
            PodSession.idle();
        }
        // One more round lets any further rotation traffic arrive, so the single-message count
        // below isn't met only because it ran too early.
        PodSession.idle();

        // distinct folds repeated reports together, so the events must show landscape first and
        // then portrait.
        assertEquals(List.of("rotation 90", "rotation 0"), stream.events.subList(before, stream.events.size()).stream()
                .filter(e -> e.startsWith("rotation")).distinct().collect(Collectors.toList()));
        assertEquals(0, pod.orientation);
        // Exactly one pod message with the "json 4 " prefix is expected, so the landscape turn is
        // answered once and not repeated.
        assertEquals(1, pod.received.stream().filter(r -> r.startsWith("json 4 ")).count());
    }

    @Test
    public void locationSwitchIsKeptByThePod() {
        start(session.config("p1", "pod1"));
        LocationService location = session.engine.getLocationService();
        location.setLocationServiceStateListener(new LocationService.LocationServiceStateListener() {
            @Override
            public void onGetLocationServiceState(boolean enable, int code, String msg) {
                session.events.add("locationState " + enable + " " + code);
            }

            @Override
            public void onLocationServiceStateChanged(String callerUid, boolean enable, int code, String msg) {
                session.events.add("locationSet " + callerUid + " " + enable + " " + code);
            }
        });

        // The pod keeps the switch and reports it as set by user-1 with code 0.
        location.setLocationServiceState(true);
        assertEquals("locationSet user-1 true 0", session.await("locationSet"));
        // The later query is answered from the state the pod kept.
        location.getLocationServiceState();

        assertEquals("locationState true 0", session.await("locationState"));
        // The pod also records the switch in its sensorsEnabled map.
        assertEquals(true, pod.sensorsEnabled.get(20));
    }

    @Test
    public void podLocationRequestIsAnsweredFromThePhoneAndAMockIsReportedBack() {
        // Before the session starts, the phone's GPS already holds the fix 30.5,114.25.
        LocationManager manager = startWithAPhoneFix();
        LocationService location = session.engine.getLocationService();
        location.setLocationEventListener(new LocationService.LocationEventListener() {
            @Override
            public void onReceivedRemoteLocationRequest(LocationService.RequestOptions options) {
            }

            @Override
            public void onRemoteLocationRequestEnded() {
            }

            @Override
            public void onRemoteLocationUpdated(LocationService.LocationInfo info) {
                session.events.add("podLocation " + info.latitude + "," + info.longitude);
            }

            @Override
            public void onSentLocalLocation(LocationService.LocationInfo info) {
                session.events.add("sent " + info.latitude + "," + info.longitude);
            }
        });

        // The pod asks for GPS updates, and the engine answers from the phone's LocationManager.
        session.podSide.requestLocation(pod, LocationManager.GPS_PROVIDER, 0);
        // Idles up to 20 rounds until the last fix arrives. 30.5 and 114.25 are exact binary
        // fractions, so the doubles print as written and the string comparison holds.
        for (int i = 0; i < 20 && !"30.5,114.25".equals(pod.location); i++) {
            PodSession.idle();
        }
        assertEquals("30.5,114.25", pod.location);
        // A new phone fix goes to the engine's location listener, is reported through
        // onSentLocalLocation and is forwarded to the pod.
        shadowOf(manager).simulateLocation(location(31.25, 121.5));
        assertEquals("sent 31.25,121.5", session.await("sent"));
        for (int i = 0; i < 20 && !"31.25,121.5".equals(pod.location); i++) {
            PodSession.idle();
        }
        assertEquals("31.25,121.5", pod.location);

        session.podSide.stopLocation(pod);
        // With the pod's request stopped, setting a mock position on the pod returns 0, and the
        // position is reported back through onRemoteLocationUpdated.
        assertEquals(0, location.setRemoteLocationMock(new LocationService.LocationInfo(39.75, 116.5)));
        assertEquals("podLocation 39.75,116.5", session.await("podLocation"));
    }

    @Test
    public void aPhoneFixWithoutAccuraciesReachesThePodWithoutThem() {
        // The fix made by location() sets only latitude, longitude and time, so it carries no
        // bearing, speed or vertical accuracy.
        startWithAPhoneFix();

        session.podSide.requestLocation(pod, LocationManager.GPS_PROVIDER, 1);
        PodSession.idleUntil(() -> "30.5,114.25".equals(pod.location));

        // Takes the first pod message with the "json 12 " prefix; an empty string makes the checks
        // below fail, with it as the message.
        String sent = pod.received.stream().filter(r -> r.startsWith("json 12 ")).findFirst().orElse("");
        assertTrue(sent, sent.contains("30.5"));
        // None of the accuracy keys may appear, since the phone fix has none.
        assertFalse(sent, sent.contains("bearingAccuracy") || sent.contains("speedAccuracy") || sent.contains("verticalAccuracy"));
    }

    @Test
    public void sensorDataReachesThePodWhileItsSensorIsOn() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The accelerometer is added to the shadowed manager before start, so getDefaultSensor
        // below finds it.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(session.config("p1", "pod1"));

        // Once the sensor is on, the readings sent to the manager's listeners below reach the pod.
        session.engine.enableAccelSensor(true);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Three days of uptime in nanoseconds (3 × 86,400 s × 10^9); the second reading comes
        // 4,000,000 ns later.
        long threeDaysUp = 259_200_000_000_000L;
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.5f})
                .setTimestamp(threeDaysUp).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.75f})
                .setTimestamp(threeDaysUp + 4_000_000L).build());
        PodSession.idle();
        // The pod keeps only the later reading.
        assertEquals("[1,2,9.75]", pod.sensors.get("acceleration"));
        // The 4,000,000 ns gap between readings is expected as 4.0 between the two times the pod
        // recorded, that is, in milliseconds.
        assertEquals(4.0, pod.sensorTimes.get(1) - pod.sensorTimes.get(0), 0.001);

        // Once the sensor is off, a new reading must not change the pod's value.
        session.engine.enableAccelSensor(false);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5f, 5f, 5f}).build());
        PodSession.idle();
        assertEquals("[1,2,9.75]", pod.sensors.get("acceleration"));
    }

    @Test
    public void podVibratesThePhoneOnlyWhileVibrationIsOn() {
        start(session.config("p1", "pod1"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // With vibration off, the pod's request for 300 ms must leave the phone's vibrator idle.
        session.engine.enableVibrator(false);
        session.podSide.vibrate(pod, 300, 128);
        PodSession.idle();
        assertFalse(shadowOf(vibrator).isVibrating());

        // With vibration on, the same request vibrates the phone for the 300 ms asked.
        session.engine.enableVibrator(true);
        session.podSide.vibrate(pod, 300, 128);
        PodSession.idle();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gamepadKeysAndSticksReachThePod() {
        start(session.config("p1", "pod1"));

        session.engine.getGamePadService().registerGamePadDevice("pad", 0x045e, 0);
        // Only a key-down is sent, yet the pod is expected to see both down (0) and up (1) for
        // button A.
        session.engine.getGamePadService().sendKeyEvent(0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        // The stick move and the full L2 trigger below make the pod's three gamepad entries.
        session.engine.getGamePadService().sendGamePadRockerEvent(0, 0.5f, -1f, 0f, 0f, 0f, 0f);
        session.engine.getGamePadService().sendRtRbLtLb(0, KeyEvent.KEYCODE_BUTTON_L2, 1f);
        PodSession.idle();

        assertEquals(List.of("0 " + KeyEvent.KEYCODE_BUTTON_A, "1 " + KeyEvent.KEYCODE_BUTTON_A), pod.keys.subList(0, 2));
        assertEquals(3, pod.gamepad.size());
        // The trigger's 1f is expected as 255 at the end of the third entry; the entry itself
        // serves as the failure message.
        assertEquals(pod.gamepad.get(2), pod.gamepad.get(2).endsWith(" 255 0"), true);
    }

    /** Starts a session with location on, the permission granted and the phone's GPS holding a last fix. */
    private LocationManager startWithAPhoneFix() {
        // The permission, the enabled GPS provider and the last fix are all set before start, so
        // the fix is there when the pod asks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(30.5, 114.25));
        start(session.config("p1", "pod1").enableLocationService(true));
        return manager;
    }

    /**
     * Builds a GPS fix with only a position and the current time; no accuracies are set, which the
     * accuracy test relies on.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Notes what the pod's IME asked of the caller. */
    private static final class InputEvents implements LocalInputManager.RemoteInputCallBack {
        /**
         * This is session.events itself, so the entries land where session.await looks.
         */
        private final List<String> events;

        InputEvents(List<String> events) {
            this.events = events;
        }

        @Override
        public void onCommandShow() {
            events.add("show");
        }

        @Override
        public void onCommandHide() {
            events.add("hide");
        }

        @Override
        public void onPrepare(String text, int inputType) {
            events.add("prepare " + text);
        }

        /**
         * Text changes and keyboard-type results (below) are not recorded; no test checks them.
         */
        @Override
        public void onTextChange(String text) {
        }

        @Override
        public void onRemoteKeyBoardEnabled(boolean enabled) {
            events.add("keyboard " + enabled);
        }

        @Override
        public void onTextInputEnableStateChanged(boolean enabled) {
            events.add("textInput " + enabled);
        }

        @Override
        public void onGetKeyboardTypeResult(int type) {
        }

        @Override
        public void onKeyboardTypeChanged(int result, int type, String msg) {
            events.add("keyboardType " + result + " " + type);
        }
    }
}
