package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.volcengine.cloudphone.apiservice.outinterface.ICloudCoreManagerStatusListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The facade as the app uses it while the implementation class cannot be loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VePhoneEngineTest {

    @Test
    public void prepareWithoutImplementationQueuesListenersAndRefusesControl() {
        VePhoneEngine engine = new VePhoneEngine();
        engine.prepare(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        engine.addCloudCoreManagerListener(new ICloudCoreManagerStatusListener() {
            @Override
            public void onInitialed() {
                calls.add("initialed");
            }

            @Override
            public void onPrepared() {
                calls.add("prepared");
            }
        });

        assertTrue(calls.isEmpty());
        assertFalse(SDKContext.getDid().isEmpty());
        assertEquals(-1, engine.pause());
        assertEquals(-1, engine.resume());
        assertEquals(-1, engine.sendKeyEvent(4));
        assertEquals(VePhoneEngine.IDLE, engine.getStatus());
        assertFalse(engine.isPlaying());
        assertNull(engine.getMessageChannel());

        // start retries the failed init and reports the failure to the player listener
        List<String> errors = new ArrayList<>();
        engine.start(new PhonePlayConfig.Builder().userId("u1").ak("ak").sk("sk").token("t")
                .productId("p1").podId("pod1")
                .container(new FrameLayout(RuntimeEnvironment.getApplication())).build(),
                new IPlayerListener() {
                    @Override
                    public void onPlaySuccess(String roundId, int videoStreamProfileId) {
                        errors.add("success");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        errors.add(code + " " + msg);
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("-1 ")
                && errors.get(0).contains("com.volcengine.cloudcore.pluginimpl.CloudManagerImpl"));
        assertTrue(calls.isEmpty());
    }
}
