/*
 * Starts a local com.sun HttpServer, points the SDK at it through the vephone.server system
 * property, then calls VePhoneEngine.prepare, after which SDKContext hands out the HTTP and
 * download services under test. Responses are collected in a queue and await drives Robolectric's
 * main looper until one arrives. The download test coordinates SDK threads, server threads and the
 * test thread with latches, a request counter and bounded polling.
 */
package com.volcengine.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.volcengine.common.innerapi.DownloadService;
import com.volcengine.common.innerapi.HttpService;
import com.volcengine.phone.VePhoneEngine;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's HttpService sends each request, path and query kept, to the vephone.server origin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpServiceTest {
    /**
     * Only the tests that need a server create one; tearDown stops it if present.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Clearing the property keeps one test's origin from reaching the next test's prepare.
        System.clearProperty("vephone.server");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void requestsGoToVephoneServer() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port, which is read back below to build the origin.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request is flattened into one string of method, URI with query, the X-Test header
        // (null if absent) and body, so a single list comparison checks routing, headers and
        // payload together.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Test") + " " + body);
            byte[] answer = "{\"Result\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The property is set before prepare so the engine prepared next sends to this server.
        System.setProperty("vephone.server", "http://127.0.0.1:" + server.getAddress().getPort());
        new VePhoneEngine().prepare(RuntimeEnvironment.getApplication());

        LinkedBlockingQueue<HttpService.Response> responses = new LinkedBlockingQueue<>();
        // The two example hosts are never contacted: the request arrives at the local server, and
        // the Action map becomes the query "?Action=PodStart".
        SDKContext.getHttpService().post(Arrays.asList("api.example", "open.example"),
                Collections.emptyList(), Collections.singletonMap("Action", "PodStart"),
                Collections.singletonMap("X-Test", "1"), "{\"PodId\":\"p\"}", responses::add);
        HttpService.Response post = await(responses);
        // The path segments "openapi" and "sdk" are joined into "/openapi/sdk", and no query is
        // added because the query map is empty.
        SDKContext.getHttpService().get(Collections.singletonList("phone.example"),
                Arrays.asList("openapi", "sdk"), Collections.emptyMap(), Collections.emptyMap(), responses::add);
        HttpService.Response get = await(responses);

        assertEquals(200, post.code());
        assertEquals("{\"Result\":{}}", post.responseBody());
        // A first attempt that succeeds reports retry_count "0".
        assertEquals("0", post.responseExtras().get("retry_count"));
        assertEquals(200, get.code());
        // The GET carried no X-Test header and no body, which gives the trailing "null " in its
        // entry.
        assertEquals(Arrays.asList("POST /?Action=PodStart 1 {\"PodId\":\"p\"}", "GET /openapi/sdk null "), seen);
    }

    @Test
    public void unreachableHostsGiveNetworkError() throws Exception {
        // Port 1 on loopback is expected to refuse the connection, so every attempt fails without
        // an HTTP status.
        System.setProperty("vephone.server", "http://127.0.0.1:1");
        new VePhoneEngine().prepare(RuntimeEnvironment.getApplication());
        LinkedBlockingQueue<HttpService.Response> responses = new LinkedBlockingQueue<>();
        SDKContext.getHttpService().get(Arrays.asList("a.example", "b.example"), Collections.emptyList(),
                Collections.emptyMap(), Collections.emptyMap(), responses::add);
        HttpService.Response response = await(responses);
        // A connection failure is reported with a code of zero or below instead of an HTTP status.
        assertTrue(response.code() <= 0);
        // With two hosts given, the failed request reports one retry.
        assertEquals("1", response.responseExtras().get("retry_count"));
    }

    @Test
    public void aRepeatedDownloadStaysCancellableAfterTheFirstEnds() throws Exception {
        CountDownLatch firstHeld = new CountDownLatch(1);
        CountDownLatch secondHeld = new CountDownLatch(1);
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the second request's handler block in hold while other exchanges are
        // still served; the default executor would run every handler on one thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // Only the second request is held, so the second download is still in flight when
            // cancel is called.
            if (requests.incrementAndGet() == 2) {
                hold(secondHeld);
            }
            byte[] answer = "file".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        String url = origin + "/f";
        System.setProperty("vephone.server", origin);
        new VePhoneEngine().prepare(RuntimeEnvironment.getApplication());
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        DownloadService downloads = SDKContext.getDownloadService();
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();

        // The same file again while the first download still runs; the first then ends.
        downloads.downloadFile(url, "f", dir, "", downloadCallback(first, firstHeld));
        waitFor(() -> requests.get() == 1);
        // A latch with count 0 never blocks, so the second download is held only on the server
        // side.
        downloads.downloadFile(url, "f", dir, "", downloadCallback(second, new CountDownLatch(0)));
        waitFor(() -> requests.get() == 2);
        // Releasing the first download lets it finish; it must report exactly one "success".
        firstHeld.countDown();
        waitFor(() -> !first.isEmpty());
        assertEquals(Collections.singletonList("success"), first);
        // Gives the end of the first download time to take effect before the cancel, so the test
        // checks that cancel still reaches the second download afterwards.
        Thread.sleep(300);

        // The cancel names the same url, name and dir that both downloads used; once the server is
        // released, the cancelled second download must report neither success nor failure.
        downloads.cancel(url, "f", dir);
        secondHeld.countDown();
        Thread.sleep(1000);
        assertEquals(Collections.emptyList(), second);
    }

    /** Counts what a download reports; its first progress waits for {@code held}. */
    private static DownloadService.Callback downloadCallback(List<String> events, CountDownLatch held) {
        return new DownloadService.Callback() {
            @Override
            public void onFailure(DownloadService.Response response, int statusCode, String taskId) {
                events.add("failure " + statusCode);
            }

            @Override
            public void onProgress(DownloadService.Response response, int percentage) {
                hold(held);
            }

            @Override
            public void onSuccess(DownloadService.Response response) {
                events.add("success");
            }

            @Override
            public void onTick(DownloadService.Response response, String message) {
            }
        };
    }

    /**
     * The wait is bounded at 10 s so a latch that is never released cannot hang the test; on
     * interrupt the flag is restored.
     */
    private static void hold(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Polls for at most 200 × 50 ms = 10 s and returns quietly on timeout, leaving the following
     * assertions to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * The next response, which arrives on the main looper.
     */
    private static HttpService.Response await(LinkedBlockingQueue<HttpService.Response> responses)
            throws InterruptedException {
        // Each round idles the main looper, because responses are delivered there; after 10 s with
        // nothing queued, poll returns null.
        for (int i = 0; i < 200 && responses.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return responses.poll();
    }
}
