/*
 * Uses VePhoneEngine without the PodSession servers. The test checks how status listeners added
 * before and after prepare are called, that control calls answer -1 while no session runs, and
 * that a start with an illegal expire time fails through the player listener and leaves the status
 * unchanged.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The facade as the app uses it before a session: prepare loads the implementation and tells the
 * queued listeners, and control calls are refused until a session runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VePhoneEngineTest {

    @Test
    public void prepareTellsQueuedListenersAndControlIsRefusedBeforeASession() {
        VePhoneEngine engine = new VePhoneEngine();
        List<String> calls = new ArrayList<>();
        // Before prepare the listener is only queued and not called.
        engine.addCloudCoreManagerListener(listener(calls, "queued"));
        assertTrue(calls.isEmpty());

        engine.prepare(RuntimeEnvironment.getApplication());

        // prepare calls onInitialed and then onPrepared on the queued listener.
        assertEquals(Arrays.asList("queued initialed", "queued prepared"), calls);
        // A listener added after prepare is called with both at once, during the add.
        engine.addCloudCoreManagerListener(listener(calls, "late"));
        assertEquals(Arrays.asList("queued initialed", "queued prepared", "late initialed", "late prepared"), calls);
        assertFalse(SDKContext.getDid().isEmpty());
        assertNotNull(engine.getMessageChannel());
        // Without a session, pause, resume and sendKeyEvent answer -1.
        assertEquals(-1, engine.pause());
        assertEquals(-1, engine.resume());
        assertEquals(-1, engine.sendKeyEvent(4));
        assertFalse(engine.isPlaying());
        // Kept to check that the refused start below leaves the status unchanged.
        int stopped = engine.getStatus();

        // a start that the implementation refuses before any request: expire time over 172800 s
        List<String> events = new ArrayList<>();
        engine.start(new PhonePlayConfig.Builder().userId("u1").ak("ak").sk("sk").token("t")
                .productId("p1").podId("pod1").expireTime(172801)
                .container(new FrameLayout(RuntimeEnvironment.getApplication())).build(),
                new IPlayerListener() {
                    @Override
                    public void onPlaySuccess(String roundId, int videoStreamProfileId) {
                        events.add("success");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onWarning(int code, String msg) {
                    }

                    @Override
                    public void onServiceInit() {
                    }

                    @Override
                    public void onServiceInit(Map<String, Object> extras) {
                    }

                    @Override
                    public void onNetworkChanged(int netType) {
                    }
                });

        // Exactly one callback, the error with ERROR_EXPIRE_TIME_ILLEGAL's code, and no success;
        // it arrived during start, as nothing runs the looper before this check.
        assertEquals(Arrays.asList("error " + ErrorCode.ERROR_EXPIRE_TIME_ILLEGAL.first), events);
        assertEquals(stopped, engine.getStatus());
        assertEquals(-1, engine.pause());
    }

    /**
     * Tags each callback with name so the order across listeners shows, e.g. "late prepared".
     */
    private static ICloudCoreManagerStatusListener listener(List<String> calls, String name) {
        return new ICloudCoreManagerStatusListener() {
            @Override
            public void onInitialed() {
                calls.add(name + " initialed");
            }

            @Override
            public void onPrepared() {
                calls.add(name + " prepared");
            }
        };
    }
}
