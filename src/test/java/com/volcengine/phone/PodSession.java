package com.volcengine.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ss.bytertc.engine.PodSide;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import server.AppServer;
import server.CloudPodSide;
import server.CloudServer;

/**
 * Test rule: the cloud's stand-ins on loopback (OpenAPI/pod endpoints of {@link CloudServer} on an
 * {@link AppServer}, the pod side of the RTC rooms) with {@code vephone.server} pointing at them,
 * and a session through {@link VePhoneEngine} as a caller starts it.
 */
public class PodSession extends ExternalResource implements IPlayerListener {
    public AppServer app;
    public CloudServer cloud;
    public CloudPodSide podSide;
    public final VePhoneEngine engine = new VePhoneEngine();
    /** What the engine told its player listener, in order ("success roundId profile", "error code msg" …). */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public FrameLayout container;

    @Override
    protected void before() throws Exception {
        app = new AppServer(0);
        cloud = CloudServer.attach(app);
        podSide = CloudPodSide.install(cloud);
        System.setProperty("vephone.server", app.origin);
    }

    @Override
    protected void after() {
        engine.stop();
        idle();
        PodSide.install(null);
        System.clearProperty("vephone.server");
        app.stop();
    }

    /** A config for pod {@code podId} of product {@code productId}, drawn into a new activity. */
    public PhonePlayConfig.Builder config(String productId, String podId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        return new PhonePlayConfig.Builder().userId("user-1").ak("ak").sk("sk").token("token")
                .productId(productId).podId(podId).roundId("round-1").remoteWindowSize(0, 0)
                .container(container);
    }

    /** Prepares the engine, starts the session and waits for its success or error. */
    public void start(PhonePlayConfig config) {
        engine.prepare(container.getContext().getApplicationContext());
        engine.start(config, this);
        await("success", "error");
    }

    /** Runs the main looper until an event starting with one of {@code prefixes} arrived (5 s). */
    public String await(String... prefixes) {
        for (int i = 0; i < 100; i++) {
            for (String event : events) {
                for (String prefix : prefixes) {
                    if (event.startsWith(prefix)) {
                        return event;
                    }
                }
            }
            idle();
        }
        assertTrue("no " + String.join("/", prefixes) + " in " + events, false);
        return null;
    }

    /** Runs {@link #idle()} until done holds, 5 s at most; the caller asserts what it waited for. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
        }
    }

    /** A stream profile listener that adds "profile success from->current" and "profileError code" to events. */
    public StreamProfileChangeCallBack profileEvents() {
        return new StreamProfileChangeCallBack() {
            @Override
            public void onError(int code, String msg) {
                events.add("profileError " + code);
            }

            @Override
            public void onVideoStreamProfileChange(boolean success, int from, int current) {
                events.add("profile " + success + " " + from + "->" + current);
            }
        };
    }

    /** Lets the engine's and the servers' threads answer, then runs the main looper. */
    public static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void onPlaySuccess(String roundId, int videoStreamProfileId) {
        events.add("success " + roundId + " " + videoStreamProfileId);
    }

    @Override
    public void onError(int code, String msg) {
        events.add("error " + code + " " + msg);
    }

    @Override
    public void onWarning(int code, String msg) {
        events.add("warning " + code + " " + msg);
    }

    @Override
    public void onServiceInit() {
        events.add("serviceInit");
    }

    @Override
    public void onServiceInit(Map<String, Object> extras) {
        events.add("serviceInit " + extras);
    }

    @Override
    public void onNetworkChanged(int netType) {
        events.add("network " + netType);
    }
}
