/*
 * Collects cloud-phone session settings in a fluent Builder, checks them once in build(), and
 * turns them into an SDK CloudConfig on first request. A caller chains setters on
 * PhonePlayConfig.Builder, then calls build(), which validates the render target, the main-screen
 * choice and the credentials before wrapping the builder itself. Later, getCloudConfig() passes
 * the builder's fields into a CloudConfig.Builder and caches the result. The PhonePlayConfig holds
 * the same Builder instance rather than a snapshot, so builder fields are read only when the
 * CloudConfig is first made. Several older enable* setters just forward to set*State methods that
 * write the same fields.
 */
package com.volcengine.phone;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.common.mode.LocationStrategy;
import com.volcengine.cloudcore.common.mode.RenderViewType;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.mode.SyncInfoScope;
import com.volcengine.cloudcore.common.mode.SyncInfoStrategy;
import com.volcengine.cloudcore.common.mode.VideoRenderMode;
import com.volcengine.cloudcore.common.mode.VideoRotationMode;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.cloudphone.base.VeDisplay;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from Builder.build(), because the constructor is private, so every
 * PhonePlayConfig has passed build()'s checks at the moment it was created.
 */
public class PhonePlayConfig {
    /**
     * Same object the caller configured, not a copy; setter calls made on that Builder after
     * build() still change what getCloudConfig() produces if they happen before its first call.
     */
    private final Builder builder;
    /**
     * Null until the first getCloudConfig() call, then returned unchanged by every later call.
     */
    private CloudConfig config;

    private PhonePlayConfig(Builder builder) {
        super();
        this.builder = builder;
    }

    /**
     * Some names change on the way: phoneAppId goes to appId, mStreamListener to streamListener,
     * videoStreamProfile to videoStreamProfileId, and remoteWindowWidth/Height go in as one pair;
     * serviceType is a fixed value rather than a builder field.
     */
    public CloudConfig getCloudConfig() {
        // Only the first call runs the CloudConfig.Builder chain, so builder changes made after
        // that call are not reflected.
        if (config == null) {
            config = new CloudConfig.Builder()
                    .userId(builder.userId)
                    .enableVibrator(builder.enableVibrator)
                    .enableAccSensor(builder.enableAcceleratorMeterSensor)
                    .enableGravitySensor(builder.enableGravitySensor)
                    .enableGyroscopeSensor(builder.enableGyroscopeSensor)
                    .enableOrientationSensor(builder.enableOrientationSensor)
                    .enableMagneticSensor(builder.enableMagneticSensor)
                    .enableProximitySensor(builder.enableProximitySensor)
                    .enableLightSensor(builder.enableLightSensor)
                    .enableLocationService(builder.enableLocationService)
                    .container(builder.container)
                    .enableLocalKeyboard(builder.enableLocalKeyboard)
                    .rotation(builder.rotation)
                    .podInfo(builder.podInfo)
                    .streamListener(builder.mStreamListener)
                    .accountId(builder.accountId)
                    .ak(builder.ak)
                    .sk(builder.sk)
                    .token(builder.token)
                    .roundId(builder.roundId)
                    .videoStreamProfileId(builder.videoStreamProfile)
                    // 云手机服务类型
                    .serviceType(2)
                    .debugConfig(builder.debugConfig)
                    .productId(builder.productId)
                    .appId(builder.phoneAppId)
                    .podId(builder.podId)
                    .configurationCode(builder.configurationCode)
                    .reset(builder.reset)
                    .extra(builder.extra)
                    .userTag(builder.userTag)
                    .streamType(builder.streamType)
                    .syncInfoScope(builder.syncInfoScope)
                    .syncInfoStrategy(builder.syncInfoStrategy)
                    .locationStrategy(builder.locationStrategy)
                    .remoteLocationMock(builder.remoteLocationMock)
                    .displays(builder.displays)
                    .autoRecycleTime(builder.autoRecycleTime)
                    .remoteWindowSize(builder.remoteWindowWidth, builder.remoteWindowHeight)
                    .videoRenderMode(builder.videoRenderMode)
                    .renderViewType(builder.renderViewType)
                    .videoRotationMode(builder.videoRotationMode)
                    .waitTime(builder.waitTime)
                    .expireTime(builder.expireTime)
                    .subscribeStream(builder.subscribeStream)
                    .build();
        }
        return config;
    }

    /**
     * Each setter returns this so calls chain; only a few setters validate at once (rotation mode,
     * render view type, render mode, window size, stream type, sync strategy), and the rest are
     * checked in build() or not at all.
     */
    public static final class Builder {
        /**
         * Vibrator is the one feature on by default; the eight sensor and location flags below all
         * start false.
         */
        private boolean enableVibrator = true;
        private boolean enableAcceleratorMeterSensor = false;
        private boolean enableGyroscopeSensor = false;
        private boolean enableGravitySensor = false;
        private boolean enableOrientationSensor = false;
        private boolean enableMagneticSensor = false;
        private boolean enableProximitySensor = false;
        private boolean enableLightSensor = false;
        private boolean enableLocationService = false;
        private boolean enableLocalKeyboard = false;
        private Rotation rotation = Rotation.AUTO_ROTATION;
        /**
         * Stays -1 when videoStreamProfileId() is never called, and is passed through as is.
         */
        private int videoStreamProfile = -1;
        private String phoneAppId = "";
        private String podId = "";
        private String configurationCode = "";
        /**
         * Starts as an empty HashMap; extra() replaces this reference rather than merging entries
         * into it.
         */
        private Map<String, String> extra = new HashMap<>();
        private String userTag = "";
        /**
         * Starts empty, so build() fails unless productId() is given a non-empty value.
         */
        private String productId = "";
        private String accountId = "";
        private int autoRecycleTime = 0;
        private PodInfo podInfo;
        /**
         * Required by build() unless displays is non-empty or streamType is AUDIO.
         */
        private ViewGroup container;
        /**
         * No default; build() rejects ak, sk and token if any is still null.
         */
        private String ak;
        private String token;
        private String sk;
        /**
         * Not checked by build(); it may reach CloudConfig as null.
         */
        private String roundId;
        /**
         * Null by default; build() rejects it while null or empty.
         */
        private String userId;
        private IStreamListener mStreamListener;
        /**
         * BOTH by default, which makes build() demand displays or a container; only AUDIO lifts
         * that demand.
         */
        private StreamType streamType = StreamType.BOTH;
        /**
         * -1 marks a size never set, since remoteWindowSize() itself only accepts values of 0 or
         * more.
         */
        private int remoteWindowWidth = -1;
        private int remoteWindowHeight = -1;

        /**
         * Kept within 0 to 2 by videoRenderMode().
         */
        @VideoRenderMode
        private int videoRenderMode = 0;

        /**
         * Kept to 0 or 1 by renderViewType().
         */
        @RenderViewType
        private int renderViewType = 0;

        /**
         * Kept to 0 or 1 by videoRotationMode().
         */
        @VideoRotationMode
        private int videoRotationMode = 0;

        /**
         * Null until debugConfig() parses valid JSON; build() replaces a remaining null with an
         * empty JSONObject, so getCloudConfig() never passes null here.
         */
        private JSONObject debugConfig;
        // 是否订阅云流
        private boolean subscribeStream = true;

        /**
         * Null or empty means single-view mode through container; when non-empty, build() settles
         * one main screen and only warns about a container that is also set.
         */
        private Map<String, VeDisplay> displays;

        /**
         * Null unless locationStrategy() is called; the value is stored without any check.
         */
        @LocationStrategy
        private String locationStrategy;

        /**
         * syncInfoScope() stores any int without a range check.
         */
        @SyncInfoScope
        private int syncInfoScope = 0;

        /**
         * Null by default; its setter refuses null, but leaving it unset passes null on to
         * CloudConfig.
         */
        private SyncInfoStrategy syncInfoStrategy;

        private LocationService.LocationInfo remoteLocationMock;
        /**
         * waitTime and expireTime both default to 0 and are stored without range checks.
         */
        private int waitTime;
        private long expireTime;

        // 是否复位启动环境
        private boolean reset;

        /**
         * 用于控制定位方式
         *
         * @param locationStrategy : String
         * @return this
         */
        public Builder locationStrategy(@LocationStrategy String locationStrategy) {
            this.locationStrategy = locationStrategy;
            return this;
        }

        /**
         * 视频旋转模式
         *
         * @param videoRotationMode : int, 取值 0 或 1
         * @return this
         */
        public Builder videoRotationMode(@VideoRotationMode int videoRotationMode) {
            // Only 0 and 1 pass; for example 2 throws InvalidParameterException and the previous
            // value stays in place.
            if (videoRotationMode != 0
                    && videoRotationMode != 1) {
                throw new InvalidParameterException("videoRotationMode " + videoRotationMode + " is invalid");
            }
            this.videoRotationMode = videoRotationMode;
            return this;
        }

        /**
         * 渲染视频帧的控件类型
         *
         * @param renderViewType : RenderViewType, 取值 0 或 1
         * @return this
         */
        public Builder renderViewType(@RenderViewType int renderViewType) {
            // Same rule as videoRotationMode: anything other than 0 or 1 throws before the field
            // changes.
            if (renderViewType != 0 && renderViewType != 1) {
                throw new InvalidParameterException("renderViewType " + renderViewType + " is invalid");
            }
            this.renderViewType = renderViewType;
            return this;
        }

        /**
         * 用于控制从云端向本地同步信息的策略，不能为null
         *
         * @param syncInfoStrategy : SyncInfoStrategy
         * @return this
         */
        public Builder syncInfoStrategy(SyncInfoStrategy syncInfoStrategy) {
            // Throws NullPointerException with this message, so this setter can never store null.
            Objects.requireNonNull(syncInfoStrategy, "null is not acceptable");
            this.syncInfoStrategy = syncInfoStrategy;
            return this;
        }

        /**
         * 用于控制是否拉取音频流/视频流，不能为null
         *
         * @param streamType : StreamType
         *                   BOTH: 拉取音频流/视频流
         *                   AUDIO: 仅拉取音频流
         * @return this
         */
        public Builder streamType(StreamType streamType) {
            // Null is refused, and the default is BOTH, so build()'s comparison with AUDIO always
            // sees a real value.
            Objects.requireNonNull(streamType, "streamType is not allowed to be null");
            this.streamType = streamType;
            return this;
        }

        /**
         * 用于控制从云端向本地同步哪些信息
         *
         * @param syncInfoScope : SyncInfoScope
         * @return this
         */
        public Builder syncInfoScope(@SyncInfoScope int syncInfoScope) {
            this.syncInfoScope = syncInfoScope;
            return this;
        }

        /**
         * 不再推荐使用
         *
         * @param enabled enable vibrator service, default: true
         * @return this
         */
        @Deprecated
        public Builder enableVibrator(boolean enabled) {
           // Both this and setVibratorState write enableVibrator, so whichever is called last
           // wins; the other enable* forwarders below behave the same way for their flags.
           return setVibratorState(enabled);
        }

        /**
         * 不再推荐使用
         *
         * @param enableAcceleratorMeterSensor 是否开启acc传感器服务，默认不开启
         * @return this
         */
        @Deprecated
        public Builder enableAccSensor(boolean enableAcceleratorMeterSensor) {
            return setAccelerometerSensorState(enableAcceleratorMeterSensor);
        }

        /**
         * 不再推荐使用
         *
         * @param enableGyroscopeSensor 是否开启陀螺仪服务，默认不开启
         * @return this
         */
        @Deprecated
        public Builder enableGyroscopeSensor(boolean enableGyroscopeSensor) {
            return setGyroSensorState(enableGyroscopeSensor);
        }

        /**
         * 不再推荐使用
         *
         * @param enableGravitySensor 是否开启重力传感器服务,默认不开启
         * @return this
         */
        @Deprecated
        public Builder enableGravitySensor(boolean enableGravitySensor) {
            return setGravitySensorState(enableGravitySensor);
        }

        /**
         * 不再推荐使用
         *
         * @param enableOrientationSensor 是否开启方向传感器服务,默认不开启,
         * @return this
         */
        @Deprecated
        public Builder enableOrientationSensor(boolean enableOrientationSensor) {
            return setOrientationSensorState(enableOrientationSensor);
        }

        /**
         * 不再推荐使用
         *
         * @param enableMagneticSensor 是否开启磁场传感器服务
         * @return this
         */
        @Deprecated
        public Builder enableMagneticSensor(boolean enableMagneticSensor) {
            return setMagneticSensorState(enableMagneticSensor);
        }

        /**
         * @param enableProximitySensor 是否开启近距传感器服务,默认不开启
         * @return this
         */
        public Builder setProximitySensorState(boolean enableProximitySensor) {
            this.enableProximitySensor = enableProximitySensor;
            return this;
        }

        /**
         * @param enableLightSensor :是否开启光强传感器服务,默认不开启
         * @return this
         */
        public Builder setLightSensorState(boolean enableLightSensor) {
            this.enableLightSensor = enableLightSensor;
            return this;
        }

        /**
         * Also the target of enableLocationService(); the flag defaults to false.
         */
        public Builder setLocationServiceState(boolean enableLocationService) {
            this.enableLocationService = enableLocationService;
            return this;
        }

        /**
         * 打开vibrator状态
         *
         * @param enabled enable vibrator service, default: true
         * @return this
         */
        public Builder setVibratorState(boolean enabled) {
            this.enableVibrator = enabled;
            return this;
        }

        /**
         * 打开AccSensor状态
         *
         * @param enabled 是否开启acc传感器服务，默认不开启
         * @return this
         */
        public Builder setAccelerometerSensorState(boolean enabled) {
            this.enableAcceleratorMeterSensor = enabled;
            return this;
        }

        /**
         * 打开GravitySensor状态
         *
         * @param enabled 是否开启重力传感器服务,默认不开启
         * @return this
         */
        public Builder setGravitySensorState(boolean enabled) {
            this.enableGravitySensor = enabled;
            return this;
        }

        /**
         * 打开陀螺仪状态
         *
         * @param enabled 是否开启陀螺仪服务，默认不开启
         * @return this
         */
        public Builder setGyroSensorState(boolean enabled) {
            this.enableGyroscopeSensor = enabled;
            return this;
        }

        /**
         * 打开方向传感器服务状态
         *
         * @param enabled 是否开启方向传感器服务,默认不开启,
         * @return this
         */
        public Builder setOrientationSensorState(boolean enabled) {
            this.enableOrientationSensor = enabled;
            return this;
        }

        /**
         * @param enabled 是否开启磁场传感器服务
         * @return this
         */
        public Builder setMagneticSensorState(boolean enabled) {
            this.enableMagneticSensor = enabled;
            return this;
        }

        /**
         * 不再推荐使用
         *
         * @param enabled 是否开启定位服务,默认不开启
         * @return this
         */
        @Deprecated
        public Builder enableLocationService(boolean enabled) {
            return setLocationServiceState(enabled);
        }

        /**
         * 是否启用本地键盘
         *
         * @param enableLocalKeyboard enableLocalKeyboard
         * @return this
         */
        public Builder enableLocalKeyboard(boolean enableLocalKeyboard) {
            this.enableLocalKeyboard = enableLocalKeyboard;
            return this;
        }

        /**
         * 初始屏幕方向，might be PORTRAIT or LANDSCAPE or AUTO_ROTATION
         *
         * @param rotation : might be PORTRAIT or LANDSCAPE or AUTO_ROTATION
         * @return this
         */
        public Builder rotation(Rotation rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * 设置视频流分辨率
         *
         * @param videoStreamProfile 分辨率ID
         * @return this
         */
        public Builder videoStreamProfileId(int videoStreamProfile) {
            // Stored as given, with no check against any list of profile IDs.
            this.videoStreamProfile = videoStreamProfile;
            return this;
        }

        /**
         * 账号ID
         *
         * @param accountId AccountId
         * @return this
         */
        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * 等待时间
         *
         * @param waitTime waitTime
         * @return this
         */
        public Builder waitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        /**
         * 用于设置token的过期时间点,默认0
         *
         * @param expireTime : long
         * @return this
         */
        public Builder expireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        /**
         * @param roundId roundId
         * @return this
         */
        public Builder roundId(String roundId) {
            this.roundId = roundId;
            return this;
        }

        /**
         * ak from user, 不能为null
         *
         * @param ak String type access key
         * @return this
         */
        public Builder ak(String ak) {
            this.ak = ak;
            return this;
        }

        /**
         * sk from user, 不能为null
         *
         * @param sk String type secret key
         * @return this
         */
        public Builder sk(String sk) {
            this.sk = sk;
            return this;
        }

        /**
         * token, 不能为null
         *
         * @param token token
         * @return this
         */
        public Builder token(String token) {
            this.token = token;
            return this;
        }

        /**
         * 用户端的用户id，用于区分用户,不能为空
         *
         * @param userId userId
         * @return this
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Defaults to true and goes straight to CloudConfig; build() does not look at it when
         * deciding whether displays or a container are required.
         */
        public Builder subscribeStream(boolean subscribeStream) {
            this.subscribeStream = subscribeStream;
            return this;
        }

        /**
         * 额外的调试信息
         *
         * @param connectJson connectJson
         * @return this
         */
        public Builder debugConfig(String connectJson) {
            // On malformed input the JSONException is only logged, the field keeps its earlier
            // value (null if never set, which build() later fills), and the builder is still
            // returned.
            try {
                this.debugConfig = new JSONObject(connectJson);
            } catch (JSONException e) {
                Log.w("PhonePlayConfig", "debugConfig: " + Log.getStackTraceString(e));
            }
            return this;
        }

        /**
         * 监听云端状态
         *
         * @param listener IStreamListener
         * @return this
         */
        public Builder streamListener(IStreamListener listener) {
            this.mStreamListener = listener;
            return this;
        }

        /**
         * 云产品ID，不能为空
         *
         * @param productId productId
         * @return this
         */
        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * App应用Id
         *
         * @param id id
         * @return this
         */
        public Builder appId(String id) {
            this.phoneAppId = id;
            return this;
        }

        /**
         * 设置托管超时时间
         *
         * @param time 托管超时时间
         * @return this
         */
        public Builder autoRecycleTime(int time) {
            this.autoRecycleTime = time;
            return this;
        }

        /**
         * 托管用户标识
         *
         * @param userTag 用户标识
         * @return this
         */
        public Builder userTag(String userTag) {
            this.userTag = userTag;
            return this;
        }

        /**
         * 额外信息
         *
         * @param extra extra infos
         * @return this
         */
        public Builder extra(Map<String, String> extra) {
            // Keeps the caller's map reference, so changes the caller makes to that map before the
            // first getCloudConfig() call are seen there.
            this.extra = extra;
            return this;
        }

        /**
         * @param configurationCode configurationCode
         * @return this
         */
        public Builder configurationCode(String configurationCode) {
            this.configurationCode = configurationCode;
            return this;
        }

        /**
         * podId - 手机id
         *
         * @param podId podId
         * @return this
         */
        public Builder podId(String podId) {
            this.podId = podId;
            return this;
        }

        /**
         * 若为true,则复位启动环境
         *
         * @param reset 是否复位启动环境
         * @return this
         */
        public Builder reset(boolean reset) {
            this.reset = reset;
            return this;
        }

        /**
         * @param info PodInfo
         * @return builder in order to call methods with builder object.
         **/
        public Builder podInfo(PodInfo info) {
            this.podInfo = info;
            return this;
        }

        /**
         * 多屏显示配置，非空时忽略 container
         *
         * @param displays displays
         * @return this
         */
        public Builder displayList(Map<String, VeDisplay> displays) {
            // Keeps the caller's map; build() may call setMainScreen on its VeDisplay values, so
            // the caller's display objects can be changed.
            this.displays = displays;
            return this;
        }

        /**
         * 设置container containing the view of all remote devices
         *
         * @param container viewGroup
         * @return Builder
         */
        public Builder container(ViewGroup container) {
            // Still forwarded to CloudConfig even when build() only warns that displays take
            // precedence.
            this.container = container;
            return this;
        }

        /**
         * 视频渲染模式
         *
         * @param videoRenderMode 取值 0 到 2
         * @return Builder
         */
        public Builder videoRenderMode(@VideoRenderMode int videoRenderMode) {
            // Accepts 0, 1 or 2; for example -1 or 3 throws and the field keeps its old value.
            if (videoRenderMode < 0 || videoRenderMode > 2) {
                throw new InvalidParameterException("renderMode " + videoRenderMode + " is invalid");
            }
            this.videoRenderMode = videoRenderMode;
            return this;
        }

        /**
         * 远端窗口尺寸，宽高不能小于0
         *
         * @param width  宽
         * @param height 高
         * @return in order to call methods with builder object.
         */
        public Builder remoteWindowSize(int width, int height) {
            // Zero is allowed; a negative width or height throws before either field changes, so
            // the pair is never half-updated.
            if (width < 0 || height < 0) {
                throw new InvalidParameterException("width " + width + " and height " + height + " should not be less than 0");
            }
            this.remoteWindowWidth = width;
            this.remoteWindowHeight = height;
            return this;
        }

        /**
         * 为设备远程命令准备Mock数据
         *
         * @param mockLocationInfo 位置信息
         * @return this Builder
         **/
        public Builder remoteLocationMock(LocationService.LocationInfo mockLocationInfo) {
            this.remoteLocationMock = mockLocationInfo;
            return this;
        }

        /**
         * 创建PhonePlayConfig
         *
         * @return PhonePlayConfig
         */
        public PhonePlayConfig build() {

            // A null map and an empty map count the same: no multi-display setup.
            boolean hasDisplays = displays != null && !displays.isEmpty();
            // Any stream type other than AUDIO carries video and needs somewhere to render it; for
            // example AUDIO with neither displays nor container passes, while BOTH with neither
            // throws.
            if (streamType != StreamType.AUDIO && !hasDisplays && container == null) {
                throw new InvalidParameterException("displays and container can not both be null when subscribe video.");
            }
            if (hasDisplays) {
                // Only a warning; container stays set and still reaches CloudConfig.
                if (container != null) {
                    AcLog.w("VePhoneEngine", "parameter container will be ignored.");
                }
                Collection<VeDisplay> veDisplays = displays.values();
                // A single display becomes the main screen whatever flag it came with.
                if (veDisplays.size() == 1) {
                    veDisplays.iterator().next().setMainScreen(true);
                } else {
                    // Walks the values in the map's iteration order: the first display already
                    // marked main keeps the flag and each later one is cleared. For example, flags
                    // false, true, true become false, true, false; displays before the first main
                    // one are left alone since theirs is already false.
                    boolean mainScreenDetected = false;
                    for (VeDisplay veDisplay : veDisplays) {
                        if (mainScreenDetected) {
                            veDisplay.setMainScreen(false);

                        } else {
                            mainScreenDetected = veDisplay.isMainScreen();
                        }
                    }
                    // Reached when no display was marked main, for example flags false, false;
                    // build() throws and no display has been changed.
                    if (!mainScreenDetected) {
                        throw new InvalidParameterException("must specify a main screen of VeDisplays, @see VeDisplay.Builder.mainScreen");
                    }
                }
            }

            // Plain null checks that throw NullPointerException; an empty ak, sk or token passes
            // them.
            Objects.requireNonNull(ak, "ak required.");
            Objects.requireNonNull(sk, "sk required.");
            Objects.requireNonNull(token, "token required.");
            // TextUtils.isEmpty treats null and zero-length strings alike, so userId and productId
            // must be non-empty; these throw InvalidParameterException, unlike the null checks
            // above.
            if (TextUtils.isEmpty(userId)) {
                throw new InvalidParameterException("userId required.");
            }
            if (TextUtils.isEmpty(productId)) {
                throw new InvalidParameterException("current service type is phoneService, productId is empty");
            }
            // Filled only after every check has passed, so a build() that throws leaves
            // debugConfig as it was.
            if (debugConfig == null) {
                debugConfig = new JSONObject();
            }
            // Wraps this builder itself, not a copy; calling build() twice yields two configs that
            // share one builder.
            return new PhonePlayConfig(this);
        }
    }
}
