/*
 * Gathers the start parameters of one play session in a fluent Builder, then wraps that Builder in
 * a CloudConfig whose getters read the Builder's fields each time they are called. build() fills
 * the account id from the access key when none was given and pushes it to SDKContext, so it has to
 * run before anything relies on that account id. The config keeps only two values of its own: the
 * screen shape and whether the token's expiry was renewed. allowSyncInfo and isGame work out their
 * answers from the scope mask and the service type.
 */
package com.volcengine.cloudphone.base;

import android.view.ViewGroup;

import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.mode.LocationStrategy;
import com.volcengine.cloudcore.common.mode.RenderViewType;
import com.volcengine.cloudcore.common.mode.Role;
import com.volcengine.cloudcore.common.mode.ServiceType;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.SyncInfoScope;
import com.volcengine.cloudcore.common.mode.SyncInfoStrategy;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoRotationMode;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.common.SDKContext;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Start parameters of one play session. It reads its values from the Builder that made it
 * (getBuilder), which the SDK also reports as JSON; fields that are views, listeners, pod
 * state, the secret key or the token are left out of that JSON.
 */
public class CloudConfig {
    /**
     * The Builder is held by reference, not copied, so a Builder setter called after build()
     * changes what every getter below returns.
     */
    private final Builder builder;
    /**
     * Starts empty and is kept on the config, not the Builder, so it is not part of the Builder's
     * values.
     */
    private String screenParam = "";
    /**
     * False until setUpdateExpireTimeInvokeState(true) is called on this config.
     */
    private boolean updateExpireTimeInvoked;

    private CloudConfig(Builder builder) {
        this.builder = builder;
    }

    /**
     * Returns the live Builder; changing it changes this config.
     */
    public Builder getBuilder() {
        return builder;
    }


    /**
     * Null unless the Builder's userId was set; nothing here checks it.
     */
    public String getUserId() {
        return builder.userId;
    }


    /**
     * Set through Builder.enableAccSensor, whose name differs from this getter; like the gravity,
     * gyroscope, orientation and magnetic flags below, it defaults to false.
     */
    public boolean isEnableAccelSensor() {
        return builder.enableAccelSensor;
    }


    public boolean isEnableGravitySensor() {
        return builder.enableGravitySensor;
    }


    public boolean isEnableGyroscopeSensor() {
        return builder.enableGyroscopeSensor;
    }


    public boolean isEnableOrientationSensor() {
        return builder.enableOrientationSensor;
    }


    public boolean isEnableMagneticSensor() {
        return builder.enableMagneticSensor;
    }


    /**
     * False unless the Builder turned it on.
     */
    public boolean isEnableLocationService() {
        return builder.enableLocationService;
    }


    /**
     * Returns the Builder's container as it was given, null when none was set.
     */
    public ViewGroup requireContainer() {
        return builder.container;
    }


    /**
     * False by default.
     */
    public boolean isEnableLocalKeyboard() {
        return builder.enableLocalKeyboard;
    }


    /**
     * AUTO_ROTATION unless the Builder was given another rotation.
     */
    public Rotation getRotation() {
        return builder.rotation;
    }


    /**
     * Null unless podInfo was set.
     */
    public PodInfo getPodInfo() {
        return builder.podInfo;
    }


    /**
     * Null unless streamListener was set.
     */
    public IStreamListener getStreamListener() {
        return builder.streamListener;
    }


    /**
     * build() fills this: an empty or null account id becomes the access key, or "" when the
     * access key is null as well.
     */
    public String getAccountId() {
        return builder.accountId;
    }


    /**
     * Null unless set; build() also copies it into the account id when that is empty.
     */
    public String getAk() {
        return builder.ak;
    }


    /**
     * Null unless set.
     */
    public String getSk() {
        return builder.sk;
    }


    /**
     * Null unless set.
     */
    public String getToken() {
        return builder.token;
    }


    /**
     * Null unless set.
     */
    public String getRoundId() {
        return builder.roundId;
    }


    /**
     * Returns -1 when videoStreamProfileId was never called.
     */
    public int getVideoStreamProfile() {
        return builder.videoStreamProfileId;
    }


    /**
     * Defaults to 2, so isGame is false unless serviceType(1) was called.
     */
    @ServiceType public int getServiceType() {
        return builder.serviceType;
    }


    /**
     * An empty JSONObject by default rather than null, unless debugConfig(null) was passed.
     */
    public JSONObject getDebugConfig() {
        return builder.debugConfig;
    }


    /**
     * The product, app, pod and configuration code getters below return "" when never set.
     */
    public String getProductId() {
        return builder.productId;
    }


    public String getAppId() {
        return builder.appId;
    }


    public String getPodId() {
        return builder.podId;
    }


    public String getConfigurationCode() {
        return builder.configurationCode;
    }


    /**
     * False by default.
     */
    public boolean isReset() {
        return builder.reset;
    }


    /**
     * Null by default; the map is kept as passed, so the caller's later changes to it show here.
     */
    public Map<String, String> getExtraMap() {
        return builder.extra;
    }


    /**
     * "" by default.
     */
    public String getUserTag() {
        return builder.userTag;
    }


    /**
     * StreamType.BOTH by default.
     */
    public StreamType getStreamType() {
        return builder.streamType;
    }


    /**
     * 0 by default, so allowSyncInfo answers false for every bit until a scope is set.
     */
    @SyncInfoScope public int getSyncInfoScope() {
        return builder.syncInfoScope;
    }


    /**
     * The sync strategy given, or def when none was.
     */
    public SyncInfoStrategy getSyncInfoStrategy(SyncInfoStrategy def) {
        return builder.syncInfoStrategy == null ? def : builder.syncInfoStrategy;
    }


    /**
     * Null by default.
     */
    @LocationStrategy public String getLocationStrategy() {
        return builder.locationStrategy;
    }


    /**
     * Null by default.
     */
    public LocationService.LocationInfo getRemoteLocationMock() {
        return builder.remoteLocationMock;
    }


    /**
     * Null by default; the map is kept as passed, not copied.
     */
    public Map<String, VeDisplay> getDisplays() {
        return builder.displays;
    }


    /**
     * 0 by default.
     */
    public int getAutoRecycleTime() {
        return builder.autoRecycleTime;
    }


    /**
     * Width and height are -1 until remoteWindowSize sets both together.
     */
    public int getRemoteWindowWidth() {
        return builder.remoteWindowWidth;
    }


    public int getRemoteWindowHeight() {
        return builder.remoteWindowHeight;
    }


    /**
     * The render mode, view type and rotation mode getters all default to 0.
     */
    @VideoRenderMode public int getVideoRenderMode() {
        return builder.videoRenderMode;
    }


    @RenderViewType public int getRenderViewType() {
        return builder.renderViewType;
    }


    @VideoRotationMode public int getVideoRotationMode() {
        return builder.videoRotationMode;
    }


    /**
     * 0 by default.
     */
    public int getWaitTime() {
        return builder.waitTime;
    }


    /**
     * 0 by default.
     */
    public long getExpireTime() {
        return builder.expireTime;
    }


    /**
     * True by default.
     */
    public boolean isSubscribeStream() {
        return builder.subscribeStream;
    }


    /**
     * Same value as getAppId: the app id on the phone.
     */
    public String getPhoneAppId() {
        // Reads the same Builder field as getAppId, so the two can't differ.
        return builder.appId;
    }

    /**
     * Whether the pod may read the local information of scope bit (see SyncInfoScope).
     */
    public boolean allowSyncInfo(@SyncInfoScope int bit) {
        // -1 allows every scope, and any other value is a bit mask: with scope 6 (binary 110), bit
        // 2 gives true and bit 1 gives false.
        return builder.syncInfoScope == -1 || (builder.syncInfoScope & bit) != 0;
    }

    /**
     * Whether this is a cloud game session (service type 1).
     */
    public boolean isGame() {
        // Only an exact 1 counts; the default 2 gives false.
        return builder.serviceType == 1;
    }

    /**
     * Screen shape of the device, sent with a game start.
     */
    public String getScreenParam() {
        // "" until setScreenParam runs; passing null there makes this return null.
        return screenParam;
    }

    public void setScreenParam(String screenParam) {
        this.screenParam = screenParam;
    }

    /**
     * Records that the app renewed the token's expiry through PodControlService.
     */
    public void setUpdateExpireTimeInvokeState(boolean invoked) {
        // The flag lives on this config, so a second config built from the same Builder starts
        // with false.
        updateExpireTimeInvoked = invoked;
    }

    public boolean getUpdateExpireTimeInvokeState() {
        return updateExpireTimeInvoked;
    }

    /**
     * True by default, unlike the sensor flags.
     */
    public boolean isEnableVibrator() {
        return builder.enableVibrator;
    }


    /**
     * This getter and those down to isKeyBoardEnable read fields the Builder offers no setter for,
     * so they return the values declared there: "" for the ids, 0 for the numbers, false for
     * addQueue, PLAYER, a null profile path and true for the keyboard.
     */
    public String getReservedId() {
        return builder.reservedId;
    }


    /**
     * The Builder declares -2 here and has no setter for it.
     */
    public int getIdleReminderDuration() {
        return builder.idleReminderDuration;
    }


    public String getGameId() {
        return builder.gameId;
    }


    public String getCustomGameId() {
        return builder.customGameId;
    }


    public int getQueuePriority() {
        return builder.queuePriority;
    }


    public boolean isAddQueue() {
        return builder.addQueue;
    }


    public int getSessionMode() {
        return builder.sessionMode;
    }


    public int getRoomType() {
        return builder.roomType;
    }


    public int getMaxPcu() {
        return builder.maxPcu;
    }


    public Role getRoleType() {
        return builder.roleType;
    }


    public List<String> getUserProfilePath() {
        return builder.userProfilePath;
    }


    public boolean isKeyBoardEnable() {
        return builder.keyBoardEnable;
    }


    /**
     * Mutable and not synchronized. Each config built from it keeps a reference to it, so two
     * configs built from one Builder share every value except the screen shape and the expiry
     * flag.
     */
    public static final class Builder {
        private String userId = null;
        private boolean enableVibrator = true;
        private boolean enableAccelSensor = false;
        private boolean enableGravitySensor = false;
        private boolean enableGyroscopeSensor = false;
        private boolean enableOrientationSensor = false;
        private boolean enableMagneticSensor = false;
        private boolean enableProximitySensor = false;
        private boolean enableLightSensor = false;
        private boolean enableLocationService = false;
        /**
         * Transient, like podInfo, streamListener, sk and token below.
         */
        private transient ViewGroup container = null;
        private boolean enableLocalKeyboard = false;
        private Rotation rotation = Rotation.AUTO_ROTATION;
        private transient PodInfo podInfo = null;
        private transient IStreamListener streamListener = null;
        /**
         * Starts as "" so that build() can replace it with the access key.
         */
        private String accountId = "";
        private String ak = null;
        private transient String sk = null;
        private transient String token = null;
        private String roundId = null;
        /**
         * -1 means no profile was chosen through the setter.
         */
        private int videoStreamProfileId = -1;
        @ServiceType
        private int serviceType = 2;
        /**
         * Also transient, and it starts as an empty object rather than null.
         */
        private transient JSONObject debugConfig = new JSONObject();
        private String productId = "";
        private String appId = "";
        private String podId = "";
        private String configurationCode = "";
        private boolean reset = false;
        private Map<String, String> extra = null;
        private String userTag = "";
        private StreamType streamType = StreamType.BOTH;
        @SyncInfoScope
        private int syncInfoScope = 0;
        /**
         * Null lets getSyncInfoStrategy fall back to the caller's default.
         */
        private SyncInfoStrategy syncInfoStrategy = null;
        @LocationStrategy
        private String locationStrategy = null;
        private LocationService.LocationInfo remoteLocationMock = null;
        /**
         * Transient, so it is left out along with the views it holds.
         */
        private transient Map<String, VeDisplay> displays = null;
        private int autoRecycleTime = 0;
        /**
         * -1 for width and height until remoteWindowSize sets them.
         */
        private int remoteWindowWidth = -1;
        private int remoteWindowHeight = -1;
        @VideoRenderMode
        private int videoRenderMode = 0;
        @RenderViewType
        private int renderViewType = 0;
        @VideoRotationMode
        private int videoRotationMode = 0;
        private int waitTime = 0;
        private long expireTime = 0;
        private boolean subscribeStream = true;
        // cloud game values: the phone SDK never sets them
        private String reservedId = "";
        private int idleReminderDuration = -2;
        private String gameId = "";
        private String customGameId = "";
        private int queuePriority = 0;
        private boolean addQueue = false;
        private int sessionMode = 0;
        private int roomType = 0;
        private int maxPcu = 0;
        private Role roleType = Role.PLAYER;
        private List<String> userProfilePath = null;
        private boolean keyBoardEnable = true;

        /**
         * Each setter stores its argument unchecked and returns this, so calls can be chained in
         * any order before build().
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder enableVibrator(boolean enableVibrator) {
            this.enableVibrator = enableVibrator;
            return this;
        }

        /**
         * Its name is shorter than the field it sets, enableAccelSensor.
         */
        public Builder enableAccSensor(boolean enableAccelSensor) {
            this.enableAccelSensor = enableAccelSensor;
            return this;
        }

        public Builder enableGravitySensor(boolean enableGravitySensor) {
            this.enableGravitySensor = enableGravitySensor;
            return this;
        }

        public Builder enableGyroscopeSensor(boolean enableGyroscopeSensor) {
            this.enableGyroscopeSensor = enableGyroscopeSensor;
            return this;
        }

        public Builder enableOrientationSensor(boolean enableOrientationSensor) {
            this.enableOrientationSensor = enableOrientationSensor;
            return this;
        }

        public Builder enableMagneticSensor(boolean enableMagneticSensor) {
            this.enableMagneticSensor = enableMagneticSensor;
            return this;
        }

        public Builder enableProximitySensor(boolean enableProximitySensor) {
            this.enableProximitySensor = enableProximitySensor;
            return this;
        }

        public Builder enableLightSensor(boolean enableLightSensor) {
            this.enableLightSensor = enableLightSensor;
            return this;
        }

        public Builder enableLocationService(boolean enableLocationService) {
            this.enableLocationService = enableLocationService;
            return this;
        }

        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder enableLocalKeyboard(boolean enableLocalKeyboard) {
            this.enableLocalKeyboard = enableLocalKeyboard;
            return this;
        }

        public Builder rotation(Rotation rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder podInfo(PodInfo podInfo) {
            this.podInfo = podInfo;
            return this;
        }

        public Builder streamListener(IStreamListener streamListener) {
            this.streamListener = streamListener;
            return this;
        }

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder ak(String ak) {
            this.ak = ak;
            return this;
        }

        public Builder sk(String sk) {
            this.sk = sk;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder roundId(String roundId) {
            this.roundId = roundId;
            return this;
        }

        public Builder videoStreamProfileId(int videoStreamProfileId) {
            this.videoStreamProfileId = videoStreamProfileId;
            return this;
        }

        public Builder serviceType(@ServiceType int serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder debugConfig(JSONObject debugConfig) {
            this.debugConfig = debugConfig;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder podId(String podId) {
            this.podId = podId;
            return this;
        }

        public Builder configurationCode(String configurationCode) {
            this.configurationCode = configurationCode;
            return this;
        }

        public Builder reset(boolean reset) {
            this.reset = reset;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public Builder userTag(String userTag) {
            this.userTag = userTag;
            return this;
        }

        public Builder streamType(StreamType streamType) {
            this.streamType = streamType;
            return this;
        }

        /**
         * Takes a bit mask of SyncInfoScope values, or -1 for all of them.
         */
        public Builder syncInfoScope(@SyncInfoScope int syncInfoScope) {
            this.syncInfoScope = syncInfoScope;
            return this;
        }

        public Builder syncInfoStrategy(SyncInfoStrategy syncInfoStrategy) {
            this.syncInfoStrategy = syncInfoStrategy;
            return this;
        }

        public Builder locationStrategy(@LocationStrategy String locationStrategy) {
            this.locationStrategy = locationStrategy;
            return this;
        }

        public Builder remoteLocationMock(LocationService.LocationInfo remoteLocationMock) {
            this.remoteLocationMock = remoteLocationMock;
            return this;
        }

        /**
         * Keeps the map by reference; its VeDisplay entries hold their own containers.
         */
        public Builder displays(Map<String, VeDisplay> displays) {
            this.displays = displays;
            return this;
        }

        public Builder autoRecycleTime(int autoRecycleTime) {
            this.autoRecycleTime = autoRecycleTime;
            return this;
        }

        public Builder videoRenderMode(@VideoRenderMode int videoRenderMode) {
            this.videoRenderMode = videoRenderMode;
            return this;
        }

        public Builder renderViewType(@RenderViewType int renderViewType) {
            this.renderViewType = renderViewType;
            return this;
        }

        public Builder videoRotationMode(@VideoRotationMode int videoRotationMode) {
            this.videoRotationMode = videoRotationMode;
            return this;
        }

        public Builder waitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder expireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder subscribeStream(boolean subscribeStream) {
            this.subscribeStream = subscribeStream;
            return this;
        }

        /**
         * The only way to set the remote size; it sets width and height in one step.
         */
        public Builder remoteWindowSize(int width, int height) {
            this.remoteWindowWidth = width;
            this.remoteWindowHeight = height;
            return this;
        }

        /**
         * The account id falls back to the access key when empty (the app gives no account id;
         * its access key names the account), and becomes SDKContext's account id, which the
         * start checks.
         */
        public CloudConfig build() {
            // Example: with accountId "" and ak "x", the account id becomes "x"; with ak null as
            // well, it becomes "".
            if (accountId == null || accountId.isEmpty()) {
                accountId = ak == null ? "" : ak;
            }
            // A process-wide setting: each build() overwrites it, so the config built last decides
            // SDKContext's account id.
            SDKContext.setAccountId(accountId);
            // Every call returns a new config, but all of them read this same Builder.
            return new CloudConfig(this);
        }
    }
}
