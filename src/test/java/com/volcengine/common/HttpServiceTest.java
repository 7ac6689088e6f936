package com.volcengine.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.volcengine.common.innerapi.HttpService;
import com.volcengine.phone.VePhoneEngine;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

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
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("vephone.server");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void requestsGoToVephoneServer() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
        System.setProperty("vephone.server", "http://127.0.0.1:" + server.getAddress().getPort());
        new VePhoneEngine().prepare(RuntimeEnvironment.getApplication());

        LinkedBlockingQueue<HttpService.Response> responses = new LinkedBlockingQueue<>();
        SDKContext.getHttpService().post(Arrays.asList("api.example", "open.example"),
                Collections.emptyList(), Collections.singletonMap("Action", "PodStart"),
                Collections.singletonMap("X-Test", "1"), "{\"PodId\":\"p\"}", responses::add);
        HttpService.Response post = await(responses);
        SDKContext.getHttpService().get(Collections.singletonList("phone.example"),
                Arrays.asList("openapi", "sdk"), Collections.emptyMap(), Collections.emptyMap(), responses::add);
        HttpService.Response get = await(responses);

        assertEquals(200, post.code());
        assertEquals("{\"Result\":{}}", post.responseBody());
        assertEquals("0", post.responseExtras().get("retry_count"));
        assertEquals(200, get.code());
        assertEquals(Arrays.asList("POST /?Action=PodStart 1 {\"PodId\":\"p\"}", "GET /openapi/sdk null "), seen);
    }

    @Test
    public void unreachableHostsGiveNetworkError() throws Exception {
        System.setProperty("vephone.server", "http://127.0.0.1:1");
        new VePhoneEngine().prepare(RuntimeEnvironment.getApplication());
        LinkedBlockingQueue<HttpService.Response> responses = new LinkedBlockingQueue<>();
        SDKContext.getHttpService().get(Arrays.asList("a.example", "b.example"), Collections.emptyList(),
                Collections.emptyMap(), Collections.emptyMap(), responses::add);
        HttpService.Response response = await(responses);
        assertTrue(response.code() <= 0);
        assertEquals("1", response.responseExtras().get("retry_count"));
    }

    /**
     * The next response, which arrives on the main looper.
     */
    private static HttpService.Response await(LinkedBlockingQueue<HttpService.Response> responses)
            throws InterruptedException {
        for (int i = 0; i < 200 && responses.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return responses.poll();
    }
}
