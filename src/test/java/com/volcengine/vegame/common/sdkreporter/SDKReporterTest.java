/*
 * Robolectric tests that start a local TelemetryServer, point the SDK at it through the
 * "vephone.server" or "vephone.telemetry" system property, and check what it decodes. Events come
 * from three sources: a MonitorService session, a PodSession played to success, or direct
 * SDKReporter.init and report calls. Each test polls the server with await until the expected
 * events appear. Because other reporters in the same sandbox also send, tests keep only events
 * with their own sessionId or aid. The static controller, options and database helper are cleared
 * around every test, and tearDown lets a live session finish before closing the server.
 */
package com.volcengine.vegame.common.sdkreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.widget.FrameLayout;

import com.syravo.stubs.TelemetryServer;
import com.volcengine.cloudphone.apiservice.outinterface.InitListener;
import com.volcengine.common.InitHelper;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.MonitorService;
import com.volcengine.phone.PhonePlayConfig;
import com.volcengine.phone.PodSession;
import com.volcengine.vegame.common.sdkreporter.persistence.EventDatabaseHelper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The event pipeline to the telemetry stand-in: a session's reports through MonitorService, and
 * SDKReporter called as MonitorService calls it.
 */
@RunWith(RobolectricTestRunner.class)
// The SDK alone: the app's Application class is not needed.
@Config(application = Application.class)
public class SDKReporterTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server; it is started
     * on port 0 or on a chosen port, and closed in tearDown.
     */
    private final TelemetryServer server = new TelemetryServer();

    /** Reports made by earlier test classes' SDKs in this sandbox start a reporter of their own. */
    @Before
    public void setUp() {
        // Clears the three static holders that SDKReporter state lives in; tearDown clears the
        // same three after the test.
        SDKReporterJavaImpl.controller = null;
        SDKReporter.options = null;
        EventDatabaseHelper.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        // The controller is read before it is cleared below, so a session it still holds can be
        // ended first.
        EventTransmissionController controller = SDKReporterJavaImpl.controller;
        if (controller != null) {
            // A released session ends once its final drop report has been acknowledged.
            controller.inactive.set(true);
            // This wait must come before server.close(): the final report it depends on can only
            // be acknowledged while the server still answers. The wait lasts at most 20 s.
            await(() -> controller.sessionId == null, done -> done);
        }
        SDKReporterJavaImpl.controller = null;
        SDKReporter.options = null;
        EventDatabaseHelper.instance = null;
        server.close();
        // Tests set one property or the other, so both are cleared to keep the next test from
        // inheriting an endpoint.
        System.clearProperty("vephone.server");
        System.clearProperty("vephone.telemetry");
    }

    @Test
    public void sessionReportsArriveDecoded() throws Exception {
        // Port 0 lets the system pick a free port; origin() then gives the address to hand to the
        // SDK.
        server.start(0);
        System.setProperty("vephone.server", server.origin());
        Application app = RuntimeEnvironment.getApplication();
        // Initialisation failure fails the test at once with the SDK's message; success needs no
        // action.
        new InitHelper(app, 2, "test", "test", false, new InitListener() {
            @Override
            public void initSuccess() {
            }

            @Override
            public void initFail(int code, String message) {
                fail(message);
            }
        });
        MonitorService monitor = SDKContext.getMonitorService();
        FrameLayout container = new FrameLayout(app);
        // The roundId set here is what the beginSession event is later expected to carry.
        monitor.beginSession(2, new PhonePlayConfig.Builder().ak("ak").sk("sk").token("t").container(container)
                .userId("u1").productId("p1").podId("pod1").roundId("round-7").build().getCloudConfig());
        // 1200 random bytes Base64-encode to 1600 characters holding 1200 bytes of randomness, so
        // the event stays above 1 KiB and is expected in exactly two chunks.
        String detail = text(1200);
        monitor.reportCategory("first_frame", Map.of("cost", 120));
        monitor.reportCommon("stream_stats", Map.of("detail", detail), Map.of(), Map.of());

        // Three events are expected for this session: beginSession, first_frame and stream_stats.
        // Matching on the current session id excludes events sent by other reporters.
        Map<UUID, String> events = await(() -> events(
                event -> monitor.getCurrentSessionId().equals(event.optString("sessionId"))),
                received -> received.size() == 3);
        assertEquals("/v2/report", server.paths.get(0));
        // Only the first handshake received is checked.
        JSONObject handshake = new JSONObject(
                server.events(TelemetryServer.TYPE_HANDSHAKE).values().iterator().next());
        assertEquals(1100, handshake.getInt("aid"));
        assertEquals("127.0.0.1", handshake.getString("connectHost"));

        // For each event, chunk indexes are gathered from all frames with the same UUID, in the
        // order the server received them.
        for (Map.Entry<UUID, String> entry : events.entrySet()) {
            JSONObject event = new JSONObject(entry.getValue());
            assertEquals(10013, event.getInt("report_version"));
            assertEquals(monitor.getCurrentSessionId(), event.getString("sessionId"));
            List<Integer> chunkIndexes = new ArrayList<>();
            for (TelemetryServer.Frame frame : server.frames) {
                if (frame.uuid.equals(entry.getKey())) {
                    chunkIndexes.add(frame.chunkIndex);
                }
            }
            switch (event.getString("event_key")) {
                case "beginSession":
                    assertEquals("round-7", event.getString("roundId"));
                    assertEquals(List.of(0), chunkIndexes);
                    break;
                case "first_frame":
                    assertEquals(120, event.getJSONObject("category").getInt("cost"));
                    assertEquals(List.of(0), chunkIndexes);
                    break;
                // The default branch covers stream_stats, which is asserted here explicitly.
                default:
                    assertEquals("stream_stats", event.getString("event_key"));
                    assertEquals(detail, event.getJSONObject("category").getString("detail"));
                    // 1 KiB chunks
                    assertEquals(List.of(0, 1), chunkIndexes);
            }
        }
    }

    @Test
    public void aSessionOnTheCloudReportsToTheTelemetryServerFromItsStart() throws Throwable {
        server.start(0);
        System.setProperty("vephone.telemetry", server.origin());
        playOneSession();

        // Waiting for endSession means the session ran to its end; the events from its start must
        // have been reported before it.
        List<String> keys = await(() -> eventKeys(server.events(TelemetryServer.TYPE_NORMAL)),
                received -> received.contains("endSession"));
        assertTrue(keys.toString(), keys.containsAll(List.of("event_startByUser", "beginSession")));
    }

    @Test
    public void startParamsReportedWithoutSecretKeyOrToken() throws Throwable {
        server.start(0);
        System.setProperty("vephone.telemetry", server.origin());
        playOneSession();

        Map<UUID, String> starts = await(() -> events(event -> "event_start".equals(event.optString("event_key"))),
                received -> !received.isEmpty());
        // startParams is turned into a string and parsed again, so the check works whether it
        // arrived as a nested object or as a JSON string.
        JSONObject startParams = new JSONObject(new JSONObject(starts.values().iterator().next())
                .getJSONObject("category").get("startParams").toString());
        assertEquals("ak", startParams.getString("ak"));
        assertFalse(startParams.has("sk"));
        assertFalse(startParams.has("token"));
    }

    /**
     * Plays one session on the cloud stand-in to onPlaySuccess. The session rule runs inside the test, so that it has
     * stopped the session before tearDown.
     */
    private static void playOneSession() throws Throwable {
        PodSession session = new PodSession();
        session.apply(new Statement() {
            @Override
            public void evaluate() {
                session.cloud.addPod("p1", "pod1");
                session.start(session.config("p1", "pod1").build());
                session.await("success");
            }
        }, Description.EMPTY).evaluate();
    }

    @Test
    public void eventsStoredWhileDownAreSentAfterReconnect() throws Exception {
        int port;
        // Binding and then closing the socket reserves a free port number with nothing listening
        // on it, so the reporter's first sends fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        System.setProperty("vephone.server", "http://127.0.0.1:" + port);
        assertEquals(0, SDKReporter.init(options()));
        // The two events differ only in step, so their sum later shows that both arrived.
        SDKReporter.report("pod_start", new JSONObject().put("step", 1), 5);
        SDKReporter.report("pod_start", new JSONObject().put("step", 2), 5);

        // Nothing listens yet: the events wait in SQLite.
        List<String> stored = await(this::storedEventNames, names -> !names.isEmpty());
        assertEquals("pod_start", stored.get(0));

        // The server starts on the same port the reporter already targets, so stored events can
        // now be delivered.
        server.start(port);
        Map<UUID, String> events = await(() -> events(SDKReporterTest::ours),
                received -> received.size() == 2);
        // The events are keyed by UUID, so 1 + 2 = 3 shows two distinct events arrived and not one
        // event twice.
        int steps = 0;
        for (String event : events.values()) {
            steps += new JSONObject(event).getInt("step");
        }
        assertEquals(3, steps);
        // Acknowledged events leave the store.
        await(this::storedEventNames, List::isEmpty);
    }

    @Test
    public void bitRateLimitHoldsBackWhatExceedsIt() throws Exception {
        server.start(0);
        System.setProperty("vephone.server", server.origin());
        SDKReporter.Options options = options();
        // 100 ms windows of 3276 bits (about 400 bytes): a small event fits, a 1 KiB chunk of
        // random text does not.
        options.bitRateKbps = 4;
        assertEquals(0, SDKReporter.init(options));
        SDKReporter.report("small", new JSONObject().put("v", 1), 5);
        // text(3000) gives 4000 Base64 characters, which spans several 1 KiB chunks.
        SDKReporter.report("large", new JSONObject().put("blob", text(3000)), 5);

        await(() -> events(SDKReporterTest::ours), received -> received.size() == 1);
        // This gives the large event ample time to go out if the limit did not hold it.
        Thread.sleep(1500);
        Map<UUID, String> events = events(SDKReporterTest::ours);
        assertEquals(1, events.size());
        assertEquals("small", new JSONObject(events.values().iterator().next()).getString("event_key"));
        // A normal-type frame whose UUID has no completed event would mean part of the large event
        // was sent; no such frame may exist.
        for (TelemetryServer.Frame frame : server.frames) {
            assertFalse(frame.typeId == TelemetryServer.TYPE_NORMAL
                    && !server.events(TelemetryServer.TYPE_NORMAL).containsKey(frame.uuid));
        }

        // Held back, not dropped: it goes once the limit allows it.
        SDKReporterJavaImpl.controller.rateLimiter.setRate(1000);
        await(() -> events(SDKReporterTest::ours), received -> received.size() == 2);
    }

    private static SDKReporter.Options options() {
        return new SDKReporter.Options(1234, "1234", RuntimeEnvironment.getApplication());
    }

    private static boolean ours(JSONObject event) {
        // Events reported with options() carry 1234 as their aid, which separates them from other
        // reporters' events.
        return event.optInt("aid") == 1234;
    }

    /**
     * The whole events received that this test made: reporters that earlier test classes' SDKs
     * left in this sandbox send theirs too once a telemetry server answers.
     */
    private Map<UUID, String> events(Predicate<JSONObject> made) throws JSONException {
        // Each received event is parsed in full to test it; a body that is not valid JSON throws
        // JSONException out of the poll.
        Map<UUID, String> events = new HashMap<>();
        for (Map.Entry<UUID, String> entry : server.events(TelemetryServer.TYPE_NORMAL).entrySet()) {
            if (made.test(new JSONObject(entry.getValue()))) {
                events.put(entry.getKey(), entry.getValue());
            }
        }
        return events;
    }

    private static List<String> eventKeys(Map<UUID, String> events) throws JSONException {
        List<String> keys = new ArrayList<>();
        for (String event : events.values()) {
            keys.add(new JSONObject(event).getString("event_key"));
        }
        return keys;
    }

    /** Random text that gzip cannot shrink much. */
    private static String text(int bytes) {
        byte[] random = new byte[bytes];
        // The fixed seed 7 makes the text the same on every call with the same length; Base64
        // turns n bytes into 4*ceil(n/3) characters.
        new Random(7).nextBytes(random);
        return Base64.getEncoder().encodeToString(random);
    }

    private List<String> storedEventNames() {
        EventDatabaseHelper helper = EventDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // The table name depends on the helper's databaseVersion, so the query follows
            // whichever version the helper opened.
            try (Cursor cursor = db.rawQuery("select eventName from "
                    + EventDatabaseHelper.tableName(helper.databaseVersion), null)) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            }
        } finally {
            // The helper is released even when the query throws, since each poll calls getInstance
            // again.
            helper.release();
        }
        return names;
    }

    private static <T> T await(Callable<T> value, Predicate<T> done) throws Exception {
        // Polls every 50 ms for up to 20 s and returns the first value that done accepts.
        long deadline = System.currentTimeMillis() + 20_000L;
        while (System.currentTimeMillis() < deadline) {
            T current = value.call();
            if (done.test(current)) {
                return current;
            }
            Thread.sleep(50);
        }
        // The message calls value once more to show the latest state; fail throws, so the null
        // return is never reached.
        fail("timed out, last " + value.call());
        return null;
    }
}
