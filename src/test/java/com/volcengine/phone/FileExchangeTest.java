/*
 * Pushes local files to the pod and pulls pod files back through FileExchange while a session
 * runs, and checks what the shared Listener records and what ends up in pod.files and in the app's
 * storage. Listener.await both idles the SDK's loopers and moves Robolectric's clock forward, so
 * retries spaced by time can happen within the wait. The tests cover success, cancellation and a
 * missing file on either side.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.volcengine.cloudphone.apiservice.FileExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import server.CloudServer;

/**
 * Files pushed to the pod and pulled from it during a session, through the object-storage
 * stand-in (AppServer's storage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileExchangeTest {
    @Rule
    public final PodSession session = new PodSession();
    private CloudServer.Pod pod;
    private FileExchange files;
    /**
     * Local files go in the application's cache directory, which Robolectric provides for each
     * test.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    /**
     * A new test instance is created per method, so each test starts with an empty listener.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        pod = session.cloud.addPod("p1", "pod1");
        session.start(session.config("p1", "pod1").build());
        files = session.engine.getFileExchange();
    }

    @Test
    public void pushedFileIsUploadedAndKeptByThePod() throws Exception {
        // "photo bytes" is 11 characters, so 5000 repeats give 55,000 bytes, enough to yield a
        // half-way progress mark.
        byte[] bytes = "photo bytes".repeat(5000).getBytes(StandardCharsets.UTF_8);
        File source = new File(dir, "photo 1.jpg");
        Files.write(source.toPath(), bytes);

        files.startPushFile(source, new File("/sdcard/Download"), listener);

        assertEquals("complete photo 1.jpg", listener.await("complete", "error"));
        assertEquals("start photo 1.jpg", listener.events.get(0));
        // The pod's last progress and its result run as separate tasks on the SDK's CPU pool, so
        // a 100 that lands after the result is dropped; the half-way mark always comes first.
        assertTrue(listener.events.toString(), listener.events.contains("progress 50"));
        // The space in the file name is kept in the pod path.
        assertArrayEquals(bytes, pod.files.get("/sdcard/Download/photo 1.jpg"));
        synchronized (session.app) {
            // The same bytes also sit in the app's storage, which shows the upload went through
            // it.
            assertTrue(session.app.storage.values().stream().anyMatch(b -> java.util.Arrays.equals(b, bytes)));
        }
    }

    @Test
    public void pulledPodFileArrivesLocallyOrAsItsUrl() throws Exception {
        // "log line\n" is 9 characters, so 3000 repeats give 27,000 bytes.
        byte[] bytes = "log line\n".repeat(3000).getBytes(StandardCharsets.UTF_8);
        pod.files.put("/sdcard/Documents/app.log", bytes);
        // The pull destination is a directory; the file lands inside it under the pod file's name,
        // as app.log.
        File local = new File(dir, "pulled");

        files.startPullFile(new File("/sdcard/Documents/app.log"), local, listener);

        assertEquals("complete app.log", listener.await("complete", "error"));
        // The pod's events run on the SDK's CPU pool, so which marks survive varies; some do.
        assertTrue(listener.events.toString(), listener.events.stream().anyMatch(e -> e.startsWith("progress ")));
        assertArrayEquals(bytes, Files.readAllBytes(new File(local, "app.log").toPath()));

        Listener urlListener = new Listener();
        // Without a destination, the pull reports a URL through onComplete(File, String) instead
        // of writing a local file.
        files.startPullFile(new File("/sdcard/Documents/app.log"), urlListener);
        assertEquals("complete app.log", urlListener.await("complete", "error"));
        assertTrue(urlListener.url, urlListener.url.startsWith(session.app.origin + "/storage/"));
    }

    @Test
    public void stoppedPushIsCancelledAndNeverReachesThePod() throws Exception {
        File source = new File(dir, "big.bin");
        // 200,000 bytes is large enough that the stop arrives before the push can complete.
        Files.write(source.toPath(), new byte[200_000]);

        files.startPushFile(source, new File("/sdcard/Download"), listener);
        files.stopPushFile(source);

        assertEquals("cancel big.bin", listener.await("cancel", "complete", "error"));
        // Waits up to ten idle rounds for the pod to receive the message the test expects after a
        // stop.
        for (int i = 0; i < 10 && pod.received.stream().noneMatch(m -> m.startsWith("json 39 {\"action\":8")); i++) {
            PodSession.idle();
        }
        assertTrue(pod.received.toString(), pod.received.stream().anyMatch(m -> m.startsWith("json 39 {\"action\":8")));
        assertFalse(listener.events.contains("complete big.bin"));
        assertNull(pod.files.get("/sdcard/Download/big.bin"));
    }

    @Test
    public void missingFilesOnEitherSideEndInErrors() {
        Listener pull = new Listener();

        files.startPushFile(new File(dir, "missing.txt"), new File("/sdcard/Download"), listener);
        files.startPullFile(new File("/sdcard/Documents/missing.log"), new File(dir, "pulled"), pull);

        // A missing local file fails a push with -1, while a missing pod file fails a pull with
        // -102; "complete" is listed so that an unexpected success ends the wait at once.
        assertEquals("error missing.txt -1", listener.await("error", "complete"));
        assertEquals("error missing.log -102", pull.await("error", "complete"));
        // The push still reports its start before the error.
        assertEquals("start missing.txt", listener.events.get(0));
    }

    /** Notes what a push or pull told its caller. */
    private static final class Listener implements FileExchange.IPushFileListener, FileExchange.IPullFileListener {
        /**
         * Callbacks come from SDK threads while the test thread reads, so the list is a concurrent
         * one.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Set on a callback thread and read by the test thread, hence volatile.
         */
        volatile String url;

        /**
         * Waits up to 10 s, moving the clock on with the time waited: file tasks retry a failed
         * step three times, a second apart, on their own loopers, which follow Robolectric's clock.
         */
        String await(String... prefixes) {
            // 200 rounds of 50 ms move the clock 10 s in all; each round returns the earliest
            // recorded event that matches any prefix, and the AssertionError lists all events on
            // timeout.
            for (int i = 0; i < 200; i++) {
                for (String event : events) {
                    for (String prefix : prefixes) {
                        if (event.startsWith(prefix)) {
                            return event;
                        }
                    }
                }
                PodSession.idle();
                ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            }
            throw new AssertionError("no " + String.join("/", prefixes) + " in " + events);
        }

        @Override
        public void onStart(File file) {
            events.add("start " + file.getName());
        }

        @Override
        public void onProgress(File file, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onComplete(File file) {
            events.add("complete " + file.getName());
        }

        @Override
        public void onComplete(File file, String url) {
            // The URL overload adds the same "complete" text as the other overload, so await
            // matches either kind of pull.
            this.url = url;
            events.add("complete " + file.getName());
        }

        @Override
        public void onCancel(File file) {
            events.add("cancel " + file.getName());
        }

        @Override
        public void onError(File file, int error) {
            events.add("error " + file.getName() + " " + error);
        }
    }
}
