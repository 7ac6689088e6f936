/*
 * Checks the validation in PhonePlayConfig.Builder and the CloudConfig that a full build makes.
 * builder() supplies the credentials and a container, so each refusal case differs from a valid
 * config by one missing or bad value. The full case sets every option, then reads each back from
 * getCloudConfig, and reads the account id from SDKContext as well.
 */
package com.volcengine.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.widget.FrameLayout;

import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.SyncInfoStrategy;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The checks of PhonePlayConfig.Builder.build() and the CloudConfig that a full config makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhonePlayConfigTest {

    /**
     * Supplies ak, sk, token and the container, and leaves the ids to each test.
     */
    private PhonePlayConfig.Builder builder(FrameLayout container) {
        return new PhonePlayConfig.Builder().ak("ak-1").sk("sk-1").token("token-1").container(container);
    }

    @Test
    public void buildRefusesMissingIdsAndBadRenderMode() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // No user id is given.
        assertThrows(InvalidParameterException.class,
                () -> builder(container).productId("p1").build());
        // No product id is given.
        assertThrows(InvalidParameterException.class,
                () -> builder(container).userId("u1").build());
        // The render mode setter itself throws for 3, before build is reached.
        assertThrows(InvalidParameterException.class,
                () -> builder(container).userId("u1").productId("p1").videoRenderMode(3));
        // Without a container, build throws even though both ids are given.
        assertThrows(InvalidParameterException.class,
                () -> new PhonePlayConfig.Builder().ak("a").sk("s").token("t").userId("u1").productId("p1").build());
    }

    @Test
    public void fullConfigBuildsCloudConfig() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // remoteWindowSize(0, 0) reads back as width 0, and syncInfoScope(-1) still allows sync
        // info for 2.
        CloudConfig config = builder(container).userId("session-1").podId("pod-7").productId("prod-3")
                .roundId("round-9").videoStreamProfileId(15302).remoteWindowSize(0, 0).videoRenderMode(1)
                .rotation(Rotation.AUTO_ROTATION).autoRecycleTime(300).syncInfoScope(-1)
                .syncInfoStrategy(SyncInfoStrategy.oneshot()).streamType(StreamType.VIDEO)
                .setGravitySensorState(true).enableLocalKeyboard(true)
                .build().getCloudConfig();

        assertEquals("session-1", config.getUserId());
        assertEquals("pod-7", config.getPodId());
        assertEquals("prod-3", config.getProductId());
        assertEquals("round-9", config.getRoundId());
        assertEquals(15302, config.getVideoStreamProfile());
        assertEquals(0, config.getRemoteWindowWidth());
        assertEquals(1, config.getVideoRenderMode());
        assertEquals(300, config.getAutoRecycleTime());
        assertEquals(StreamType.VIDEO, config.getStreamType());
        // The built config reports service type 2.
        assertEquals(2, config.getServiceType());
        assertEquals(true, config.isEnableGravitySensor());
        assertEquals(true, config.allowSyncInfo(2));
        assertSame(container, config.requireContainer());
        assertEquals("ak-1", config.getAk());
        // no account id given: the access key names the account
        assertEquals("ak-1", config.getAccountId());
        // The build also publishes the account id to SDKContext.
        assertEquals("ak-1", SDKContext.getAccountId());
        // No debug options were given, so the debug config is empty.
        assertEquals(0, config.getDebugConfig().length());
    }
}
