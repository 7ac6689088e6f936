/*
 * Connects the device's location sources to a remote pod over the data channel. init reads the
 * config, builds a LocationProxy from the injected factory or the default one, builds a
 * SatelliteProxy wired to either the NMEA listener or the satellite-status listener, and
 * subscribes to the pod's location messages. Pod start and stop requests arrive through those
 * subscriptions or through handleLocationEvent, and handleLocationRequest either hands them to the
 * app listener in mode 1 or starts and stops the proxies. Fixes then come back through the
 * listeners to sendLocationData. Enable-state replies from the pod go through
 * handleLocationServiceEnableState, which updates the permission state and may switch local
 * location off.
 */
package com.volcengine.cloudcore.service.location;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cg.protocol.CgProtocolMsgBusiness;
import cg.protocol.CgProtocolMsgSensor;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.MonitorService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationServiceImpl extends AbsService implements LocationService {

    public static final String TAG = "LocationService";

    /**
     * Used by init when setFactory has supplied no factory; each init builds a new
     * DefaultLocationProxy from it.
     */
    private static final LocationProxy.Factory sDefaultFactory = DefaultLocationProxy::new;

    /**
     * 设置是否启用了定位服务功能
     */
    private static final int SENSORS_CTRL_ACTION_SET = 0;

    /**
     * 获取定位服务功能是否启用了的状态
     */
    private static final int SENSORS_CTRL_ACTION_GET = 1;

    /**
     * pod启动后依照用户意愿配置的定位状态
     */
    private static final int SENSORS_CTRL_ACTION_POD_START = 3;

    /**
     * Sensor type sent with every enable and query message, and the only type
     * handleLocationServiceEnableState accepts; replies carrying any other type are dropped.
     */
    private static final int DC_TYPE_LOCATION = 20;

    /**
     * Gate checked first by handleLocationRequest, so pod requests are ignored while it is false.
     * It is seeded from CloudConfig in init, written by setLocationServiceState, and forced to
     * false on release and when another user takes over the sensor.
     */
    private boolean mEnableLocationService = true;

    /**
     * In mode 1, pod requests go to the app's LocationEventListener and local fixes and NMEA are
     * not sent; any other value lets this service drive the proxies. Listeners read it without a
     * lock while setLocationServiceMode writes it, hence volatile.
     */
    private volatile int mLocationServiceMode = 0;

    /**
     * Set in init from the debug config key gps.log, falling back to the log flag of the gps entry
     * in sensor_config; the NMEA flag below works the same way with nmea keys.
     */
    private boolean mPrintGpsLog;

    private boolean mPrintNmeaLog;

    /**
     * 是否使用NMEA策略
     */
    private boolean mUseNmeaStrategy = false;

    /**
     * Injected through setFactory and read only in init, so it must be set before init to take
     * effect.
     */
    private LocationProxy.Factory mFactory;

    private LocationProxy mLocationServiceProxy;

    private SatelliteProxy mSatelliteProxy;

    private LocationService.LocationEventListener mLocationEventListener;

    private LocationService.LocationServiceStateListener mLocationServiceStateListener;

    /**
     * 记录获取定位服务敏感权限是否成功
     */
    private volatile Boolean mHasInjectState;

    /**
     * Cached in init; setRemoteLocationMock refuses with -1 while it is false.
     */
    private boolean isTelriBex;

    /**
     * Receives fixes after handleLocationRequest registers it with mLocationServiceProxy. Each fix
     * is merged with the latest satellite snapshot, sent to the pod, and then echoed to the app
     * listener.
     */
    private final LocationProxy.ILocationListener mLocationListener = new LocationProxy.ILocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Under the NMEA strategy, Location fixes are dropped here and only mNmeaListener
            // sends data to the pod.
            if (mUseNmeaStrategy) {
                return;
            }

            if (mPrintGpsLog) {
                AcLog.d(TAG, "onLocationChanged: location " + location);
            }

            // In mode 1 the app listener handles requests, so local fixes are only logged and not
            // forwarded.
            if (mLocationServiceMode == 1) {
                return;
            }

            LocationBean.EventDataBean eventData = LocationBean.createEventData(location);
            // Attaches the most recent snapshot from mStatusListener; it is null until the first
            // satellite status arrives, and it stays null under the NMEA strategy.
            eventData.setGnssSvInfo(mLatestSatelliteBean.get());
            sendLocationData(eventData);
            if (mLocationEventListener != null) {
                mLocationEventListener.onSentLocalLocation(
                        new LocationInfo(location.getLatitude(), location.getLongitude()));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            AcLog.d(TAG, "onProviderDisabled provider " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            AcLog.d(TAG, "onProviderEnabled provider " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            AcLog.d(TAG, "onStatusChanged provider " + provider + " status " + status + " extras " + extras.toString());
        }
    };

    /**
     * Newest satellite snapshot, written by mStatusListener and read whenever a fix event is
     * built, with no lock around either access.
     */
    private final AtomicReference<SatelliteBean> mLatestSatelliteBean = new AtomicReference<>();

    private final SatelliteProxy.StatusListener mStatusListener = (bean) -> {
        // getAndSet swaps atomically, so each replaced bean is handed to recycle by exactly one
        // caller.
        SatelliteBean previous = mLatestSatelliteBean.getAndSet(bean);
        if (previous != null) {
            SatelliteBean.recycle(previous);
        }
        if (mPrintGpsLog) {
            AcLog.d(TAG, "onSatelliteStatusChanged: " + bean);
        }
    };

    /**
     * Wired in place of mStatusListener when the strategy is NMEA; each batch of sentences becomes
     * one event sent to the pod.
     */
    private final SatelliteProxy.GpsNmeaListener mNmeaListener = (List<String> nmeaLines) -> {
        if (mLocationServiceMode == 1) {
            return;
        }

        if (mPrintNmeaLog) {
            AcLog.d(TAG, "onNmeaReceived: " + nmeaLines);
        }
        sendLocationData(LocationBean.createEventData(nmeaLines));
    };

    @Override
    public void init(CloudContext context) {
        super.init(context);

        CloudConfig config = context.getCloudConfig();
        isTelriBex = isTelriBex();
        mEnableLocationService = config.isEnableLocationService();
        mPrintGpsLog = isGpsLoggable(config.getDebugConfig());
        mPrintNmeaLog = isNmeaLoggable(config.getDebugConfig());
        // Only the exact string NMEA selects the NMEA path; null or any other value, lowercase
        // included, keeps the Location path.
        mUseNmeaStrategy = "NMEA".equals(config.getLocationStrategy());

        LocationProxy.Factory factory = (mFactory == null) ? sDefaultFactory : mFactory;
        mLocationServiceProxy = factory.create();
        // Exactly one of the two satellite listeners is wired, matching the strategy chosen above.
        if (mUseNmeaStrategy) {
            mSatelliteProxy = SatelliteProxy.create(mEnableLocationService, config.getDebugConfig(), mNmeaListener);
        } else {
            mSatelliteProxy = SatelliteProxy.create(mEnableLocationService, config.getDebugConfig(), mStatusListener);
        }
        AcLog.d(TAG, "init: enable=" + mEnableLocationService
                + ", nmea=" + mUseNmeaStrategy
                + ", NmeaLog=" + mPrintNmeaLog);
        DataChannel dataChannel = getDataChannel();
        // Position reports from the pod go to the app listener as remote updates, the same route
        // JSON command 28 takes.
        dataChannel.subscribe(DCCons.ID_MsgSensorData, (CgProtocolMsgSensor.SensorDataLocation podLoc, String uid) -> {
            handleLocationUpdate(podLoc.getLatitude(), podLoc.getLongitude());
        });
        // Protobuf form of the start and stop request: start carries request options, stop carries
        // none, and any other action is ignored.
        dataChannel.subscribe(DCCons.ID_MsgBusinessLocation, (CgProtocolMsgBusiness.BusinessLocationPod location, String s) -> {
            if (location.getAction()
                    == CgProtocolMsgBusiness.BusinessLocationPod.Action.start) {
                handleLocationRequest(true,
                        new RequestOptions(location.getProvider(),
                                location.getInterval(),
                                location.getSmallestDisplacement(),
                                location.getNumUpdates()));
            } else if (location.getAction()
                    == CgProtocolMsgBusiness.BusinessLocationPod.Action.stop) {
                handleLocationRequest(false, null);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Clearing the flag first makes later pod requests return early in handleLocationRequest
        // instead of reaching the nulled proxies.
        mEnableLocationService = false;
        if (mSatelliteProxy != null) {
            mSatelliteProxy.stop();
            mSatelliteProxy = null;
        }
        if (mLocationServiceProxy != null) {
            mLocationServiceProxy.stopUpdates();
            mLocationServiceProxy = null;
        }
        mLocationEventListener = null;
        mLocationServiceStateListener = null;
        // Null again means no enable-state reply has been processed, as before init.
        mHasInjectState = null;
    }

    /**
     * Takes effect on the next request or fix, since each consumer reads the field every time;
     * updates that are already running are not stopped.
     */
    @Override
    public void setLocationServiceMode(int mode) {
        mLocationServiceMode = mode;
        SDKContext.getMonitorService().reportCategory("event_setLocationServiceMode",
                Collections.singletonMap("mode", mode));
        AcLog.d(TAG, "setLocationServiceMode: mode:" + mode);
    }

    @Override
    public void enableLocationService(boolean enable) {
        setLocationServiceState(enable);
    }

    @Override
    public synchronized void setLocationServiceState(boolean enable) {
        AcLog.d(TAG, "setLocationServiceState: " + enable);
        SDKContext.getMonitorService().reportCategory("event_enableLocationService",
                Collections.singletonMap("on", enable));

        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendMsgBusinessSensorEnable(getPodUid(), SENSORS_CTRL_ACTION_SET, DC_TYPE_LOCATION, enable);
        }

        // Local copies keep a concurrent, unsynchronized release from nulling a field between its
        // null check and the call.
        SatelliteProxy satProxy = mSatelliteProxy;
        LocationProxy locProxy = mLocationServiceProxy;

        if (enable) {
            if (satProxy != null) {
                satProxy.reportLocationStrategy();
            }
        } else {
            if (satProxy != null) {
                satProxy.stop();
            }
            if (locProxy != null) {
                locProxy.stopUpdates();
            }
        }

        // The flag is written last; a request arriving during the call waits for it to finish
        // and then sees the new value.
        mEnableLocationService = enable;
    }

    @Override
    public void getLocationServiceState() {
        SDKContext.getMonitorService().reportOnlyEvent("event_getLocationServiceState");

        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendMsgBusinessSensorEnable(getPodUid(), SENSORS_CTRL_ACTION_GET, DC_TYPE_LOCATION, false);
        }
    }

    /**
     * Dispatches the JSON form of pod location messages by command: 9 starts a request with
     * options read from the same object, 10 stops it, 28 reports a pod position, and other values
     * are ignored. A missing command throws JSONException, which is only logged.
     */
    public void handleLocationEvent(JSONObject jObj) {
        try {
            int cmd = jObj.getInt("command");
            switch (cmd) {
                case 9:
                    handleLocationRequest(true, parseRequestOptions(jObj));
                    break;
                case 10:
                    handleLocationRequest(false, null);
                    break;
                case 28:
                    // -1 marks a missing coordinate, which handleLocationUpdate turns into null.
                    double latitude = -1;
                    double longitude = -1;
                    JSONObject dataObj = jObj.optJSONObject("data");
                    if (dataObj != null) {
                        latitude = dataObj.optDouble("latitude", -1);
                        longitude = dataObj.optDouble("longitude", -1);
                    }
                    handleLocationUpdate(latitude, longitude);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "handleLocationEvent: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Handles the pod's reply to a set, get or pod-start action for the location sensor. Code 0
     * means the pod granted the sensitive permission, and only then does mHasInjectState change.
     * For set the caller uid is compared with this client, and for pod start the current uid is
     * compared.
     */
    public void handleLocationServiceEnableState(String uid, JSONObject jObj) {
        try {
            JSONObject data = jObj.getJSONObject("data");
            int action = data.optInt("action");
            String callerUid = data.optString("callUserId");
            String currentUid = data.optString("current");
            int type = data.optInt("type");
            boolean enable = data.optBoolean("enable");
            int code = data.optInt("code");
            String msg = data.optString("msg");

            if (type != DC_TYPE_LOCATION) {
                return;
            }

            String curUid = getClientUid();

            // self is true when this client issued the set; requestByMe is true when this client's
            // uid equals the reply's current field.
            boolean self = TextUtils.equals(curUid, callerUid);

            // 是否获取敏感权限成功
            boolean hasInjectReal = code == 0;

            boolean requestByMe = TextUtils.equals(curUid, currentUid);

            // Example: user A has enabled location and this client, B, gets a code-0 reply with
            // action 0 and enable true. self is false, so mHasInjectState becomes false and off is
            // true, stopping B's proxies. With enable false the state is left unchanged, but off
            // still stops B.
            if (action == SENSORS_CTRL_ACTION_SET || action == SENSORS_CTRL_ACTION_POD_START) {
                if (hasInjectReal) {
                    if (action == SENSORS_CTRL_ACTION_SET) {
                        if (self) {
                            mHasInjectState = enable;
                        } else if (enable) {
                            // 如果用户A开启，用户B重复开启的时候，是不允许权限校验通过的
                            mHasInjectState = false;
                        }
                    } else {
                        if (requestByMe) {
                            mHasInjectState = enable;
                        } else {
                            // 非当前用户启动pod时，不允许权限校验通过
                            mHasInjectState = false;
                        }
                    }
                }

                // 由其他用户设置或启动pod时，关闭本地定位服务
                boolean off =
                        (!self && hasInjectReal && action == SENSORS_CTRL_ACTION_SET)
                                || (!requestByMe && hasInjectReal && action == SENSORS_CTRL_ACTION_POD_START);
                // Clears the enable flag, so later pod requests are ignored until
                // setLocationServiceState(true), and stops both proxies through local copies.
                if (off) {
                    mEnableLocationService = false;
                    final SatelliteProxy satProxy = mSatelliteProxy;
                    final LocationProxy locProxy = mLocationServiceProxy;
                    if (satProxy != null) {
                        satProxy.stop();
                    }
                    if (locProxy != null) {
                        locProxy.stopUpdates();
                    }
                }

                // The listener and the monitor report run even when code is not 0, so failures
                // also reach the app.
                if (mLocationServiceStateListener != null) {
                    mLocationServiceStateListener.onLocationServiceStateChanged(callerUid, enable, code, msg);
                }
                Map<String, Object> param = new HashMap<>(8);
                param.put("callerUid", callerUid);
                param.put("enable", enable);
                param.put("code", code);
                param.put("msg", msg);
                // String.valueOf renders a state that is still null as the text null.
                param.put("state", String.valueOf(mHasInjectState));
                SDKContext.getMonitorService().reportCategory("event_onLocationServiceStateChanged", param);
            } else if (action == SENSORS_CTRL_ACTION_GET) {
                // A successful query adopts the reported state as it is, with no uid checks.
                if (hasInjectReal) {
                    mHasInjectState = enable;
                }
                if (mLocationServiceStateListener != null) {
                    mLocationServiceStateListener.onGetLocationServiceState(enable, code, msg);
                }
                Map<String, Object> param = new HashMap<>(8);
                param.put("enable", enable);
                param.put("code", code);
                param.put("msg", msg);
                param.put("state", String.valueOf(mHasInjectState));
                SDKContext.getMonitorService().reportCategory("event_onGetLocationServiceState", param);
            }
            AcLog.v(TAG, "handleLocationServiceEnableState: uid:" + uid
                    + ", jObj:" + jObj
                    + ", state:" + mHasInjectState);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleLocationServiceEnableState: " + Log.getStackTraceString(e));
        }
    }

    /**
     * The debug config key wins when present; otherwise the log flag of the gps entry in the
     * remote sensor_config is used, defaulting to false.
     */
    private boolean isGpsLoggable(JSONObject debugConfig) {
        JSONObject sensorsConfig = SDKContext.getConfigService()
                .getConfigJson("sensor_config");
        JSONObject gpsConfig = sensorsConfig.optJSONObject("gps");
        return debugConfig.optBoolean("gps.log",
                gpsConfig != null && gpsConfig.optBoolean("log", false));
    }

    /**
     * Same lookup as isGpsLoggable, using nmea.log and the nmea entry.
     */
    private boolean isNmeaLoggable(JSONObject debugConfig) {
        JSONObject sensorsConfig = SDKContext.getConfigService()
                .getConfigJson("sensor_config");
        JSONObject nmeaConfig = sensorsConfig.optJSONObject("nmea");
        return debugConfig.optBoolean("nmea.log",
                nmeaConfig != null && nmeaConfig.optBoolean("log", false));
    }

    /**
     * Missing fields take the org.json defaults: empty provider, interval 0, numUpdates 0, and a
     * NaN displacement because optDouble returns NaN.
     */
    private LocationService.RequestOptions parseRequestOptions(JSONObject jObj) {
        return new RequestOptions(jObj.optString("provider"),
                jObj.optLong("interval"),
                (float) jObj.optDouble("smallestDisplacement"),
                jObj.optInt("numUpdates"));
    }

    /**
     * Checks run in this order: the user switch, the monitor report, the mode 1 handoff, the
     * runtime permission, then the network-provider switch. Synchronized with
     * setLocationServiceState so toggling and start or stop do not interleave.
     */
    private synchronized void handleLocationRequest(boolean on, RequestOptions options) {
        if (!mEnableLocationService) {
            AcLog.d(TAG, "Location Service was disabled by user");
            return;
        }

        reportOnReceivedRemoteLocationRequest(on, options);

        if (mLocationServiceMode == 1) {
            LocationService.LocationEventListener listener = mLocationEventListener;
            if (listener != null) {
                if (on) {
                    listener.onReceivedRemoteLocationRequest(options);
                } else {
                    listener.onRemoteLocationRequestEnded();
                }
            }
            return;
        }

        if (!checkLbsPermission()) {
            return;
        }

        if (on) {
            // A request for the network provider goes ahead only while the location_network
            // switch, on by default, is enabled; any other provider passes.
            if (!allowNetworkProvider(options.provider)) {
                AcLog.v(TAG, "handleLocationRequest: network provider is forbidden by remote config.");
                return;
            }

            // Sends the cached fix at once, so the pod has a position before the first fresh
            // update; a null cached fix sends nothing.
            Location location = mLocationServiceProxy.getLastKnownLocation(options.provider);
            if (location != null) {
                LocationBean.EventDataBean eventData = LocationBean.createEventData(location);
                eventData.setGnssSvInfo(mLatestSatelliteBean.get());
                sendLocationData(eventData);
            }

            // numUpdates 1 asks for one fix without starting the satellite proxy. Any other value,
            // including 0 from a missing JSON field, starts satellite tracking and continuous
            // updates.
            if (options.numUpdates == 1) { // 类型：一次性
                mLocationServiceProxy.requestSingleUpdate(options, mLocationListener);
            } else {
                mSatelliteProxy.start();
                mLocationServiceProxy.requestLocationUpdates(options, mLocationListener);
            }
        } else {
            // Stop always stops both proxies, whichever kind of request was started.
            mSatelliteProxy.stop();
            mLocationServiceProxy.stopUpdates();
        }
    }

    /**
     * A start with null options reports nothing; an end is always reported.
     */
    private void reportOnReceivedRemoteLocationRequest(boolean isStart, RequestOptions requestOptions) {
        if (isStart) {
            if (requestOptions != null) {
                SDKContext.getMonitorService().reportCategory("event_onReceivedRemoteLocationRequest",
                        MapUtil.createMap(
                                Pair.create("minTime", requestOptions.minTime),
                                Pair.create("minDistance", requestOptions.minDistance),
                                Pair.create("provider", requestOptions.provider),
                                Pair.create("numUpdates", requestOptions.numUpdates),
                                Pair.create("locationStrategy", mUseNmeaStrategy ?
                                        "NMEA" : "GPS")));
            }
        } else {
            SDKContext.getMonitorService().reportOnlyEvent("event_onRemoteLocationRequestEnded");
        }
    }

    /**
     * Maps the -1 marker to null for each coordinate, so (30.5, -1) reaches the listener as
     * latitude 30.5 and longitude null. Nothing is reported when no listener is set.
     */
    private void handleLocationUpdate(double latitude, double longitude) {
        LocationService.LocationEventListener listener = mLocationEventListener;
        if (listener != null) {
            LocationInfo info = new LocationInfo((-1.0 != latitude) ? latitude : null,
                    (-1.0 != longitude ? longitude : null));
            SDKContext.getMonitorService().reportCategory("event_onRemoteLocationUpdated",
                    MapUtil.createMap(
                            Pair.create("latitude", info.latitude),
                            Pair.create("longitude", info.longitude)));
            listener.onRemoteLocationUpdated(info);
        }
    }

    /**
     * Either fine or coarse permission is enough. With neither, a warning goes to monitoring and
     * to both player listeners, and the caller drops the request.
     */
    private boolean checkLbsPermission() {
        boolean hasPermission = SDKContext.hasPermission(SDKContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                || SDKContext.hasPermission(SDKContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!hasPermission) {
            Pair<Integer, String> error = ErrorCode.WARNING_SDK_LACK_OF_LOCATION_PERMISSION;
            SDKContext.getMonitorService()
                    .reportError("event_onWarning", error.first, error.second, -1, "", "warning");

            final IGamePlayerListener gl = getGamePlayerListener();
            if (gl != null) {
                gl.onWarning(error.first, error.second);
            }
            final IPlayerListener fl = getIPlayerListener();
            if (fl != null) {
                fl.onWarning(error.first, error.second);
            }
        }
        return hasPermission;
    }

    private boolean allowNetworkProvider(String provider) {
        return !TextUtils.equals(provider, LocationManager.NETWORK_PROVIDER)
                || TextUtils.equals(provider, LocationManager.NETWORK_PROVIDER)
                && SDKContext.getSDKSwitchSetting().getEnable("location_network", true);
    }

    /**
     * Sends nothing when there is no data channel. After the send, the monitor report is skipped
     * once checkReportStateInSession returns true for this event.
     */
    private void sendLocationData(LocationBean.EventDataBean eventData) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            dataChannel.sendMsgBusinessLocation(getPodUid(), eventData);

            MonitorService ms = SDKContext.getMonitorService();
            if (ms.checkReportStateInSession("event_onSentLocalLocation")) {
                return;
            }

            Map<String, Object> params = null;
            // The report payload follows the strategy: NMEA lines, or latitude and longitude only
            // when both are present. With neither, no event is reported.
            if (mUseNmeaStrategy) {
                List<String> nmea = eventData.getNmea();
                if (nmea != null) {
                    params = Collections.singletonMap("nmea", nmea);
                }
            } else {
                Double latitude = eventData.getLatitude();
                Double longitude = eventData.getLongitude();
                if (latitude != null && longitude != null) {
                    params = new HashMap<>(4);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                }
            }

            if (params != null) {
                ms.reportCategory("event_onSentLocalLocation", params);
            }
        }
    }

    /**
     * Null until an enable-state reply has been processed, and null again after release.
     */
    public Boolean getSelfInjectState() {
        return mHasInjectState;
    }

    @Override
    public boolean isLocationServiceEnabled() {
        return mEnableLocationService;
    }

    @Override
    public int getLocationServiceMode() {
        return mLocationServiceMode;
    }

    /**
     * Returns -1 when isTelriBex is false or there is no data channel, and 0 once the mock
     * location has been handed to the channel.
     */
    @Override
    public int setRemoteLocationMock(LocationInfo location) {
        if (!isTelriBex) {
            AcLog.d(TAG, "setRemoteLocationMock: only cloud phone supports location mock.");
            return -1;
        }

        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            SDKContext.getMonitorService().reportCategory("event_setRemoteLocationMock",
                    MapUtil.createMap(
                            Pair.create("latitude", location.latitude),
                            Pair.create("longitude", location.longitude)));
            dataChannel.sendMockLocation(location);
            return 0;
        }
        return -1;
    }

    /**
     * Read only by init, so a factory set after init is used only at the next init.
     */
    public void setFactory(LocationProxy.Factory factory) {
        mFactory = factory;
    }

    @Override
    public void setLocationEventListener(LocationService.LocationEventListener listener) {
        mLocationEventListener = listener;
    }

    @Override
    public void setLocationServiceStateListener(LocationService.LocationServiceStateListener listener) {
        mLocationServiceStateListener = listener;
    }
}
