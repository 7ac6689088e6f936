/*
 * Registers with the system location manager for either GNSS satellite status or NMEA sentences,
 * depending on which listener the chosen create overload was given, and passes each report on
 * through that listener. The status path fills one pooled SatelliteBean per callback; the NMEA
 * path gathers sentences by timestamp and hands a group on once a sentence with a new timestamp
 * arrives. start and stop are synchronized and guarded by mStarted, so repeated calls do nothing;
 * reportLocationStrategy sends the chosen path and the enabled flag to the monitor service.
 */
package com.volcengine.cloudcore.service.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Handler;
import android.os.Looper;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Follows the device's GNSS receiver while location updates run: either its satellite status
 * ({@link StatusListener}) or its NMEA sentences ({@link GpsNmeaListener}), as the session's
 * location strategy asks.
 */
public class SatelliteProxy {

    private static final String TAG = "SatelliteProxy";

    public interface StatusListener {
        void onSatelliteStatusChanged(SatelliteBean bean);
    }

    public interface GpsNmeaListener {
        /**
         * The sentences of one fix, in the order the receiver gave them.
         */
        void onNmeaReceived(List<String> nmeaLines);
    }

    private final boolean mEnabled;
    private final StatusListener mStatusListener;
    private final GpsNmeaListener mNmeaListener;
    private final LocationManager mLocationManager;
    /**
     * Given to both registrations, so satellite and NMEA callbacks run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;
    /**
     * Sentences of the fix being gathered; mNmeaTimestamp is their shared timestamp, so the last
     * fix is handed on only when the next fix's first sentence arrives.
     */
    private List<String> mNmeaLines = new ArrayList<>();
    private long mNmeaTimestamp;

    private final GnssStatus.Callback mGnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            SatelliteBean bean = SatelliteBean.obtain();
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                // Same bit layout as SatelliteBean.add: a satellite with ephemeris, used in the
                // fix but without almanac gives 1 | 4 = 5.
                int flags = (status.hasEphemerisData(i) ? 1 : 0) | (status.hasAlmanacData(i) ? 2 : 0)
                        | (status.usedInFix(i) ? 4 : 0);
                bean.add(status.getConstellationType(i), status.getSvid(i), flags,
                        status.getAzimuthDegrees(i), status.getCn0DbHz(i), status.getElevationDegrees(i));
            }
            // The bean is not recycled here; under SatelliteBean's pooling rule the holder
            // recycles it once it is replaced.
            mStatusListener.onSatelliteStatusChanged(bean);
        }
    };

    private final OnNmeaMessageListener mNmeaMessageListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            // The sentences of one fix share a timestamp; a new timestamp hands on the previous
            // fix.
            if (timestamp != mNmeaTimestamp && !mNmeaLines.isEmpty()) {
                // A fresh list is swapped in before the call, so the listener keeps its own list;
                // sentences at 100, 100, 100 then 200 hand on three lines and start a new list
                // with the one at 200.
                List<String> lines = mNmeaLines;
                mNmeaLines = new ArrayList<>();
                mNmeaListener.onNmeaReceived(lines);
            }
            mNmeaTimestamp = timestamp;
            mNmeaLines.add(message.trim());
        }
    };

    /**
     * Each create overload passes exactly one non-null listener, and a null status listener
     * selects the NMEA path in start, stop and reportLocationStrategy.
     */
    private SatelliteProxy(boolean enabled, StatusListener statusListener, GpsNmeaListener nmeaListener) {
        mEnabled = enabled;
        mStatusListener = statusListener;
        mNmeaListener = nmeaListener;
        mLocationManager = (LocationManager) SDKContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SatelliteProxy create(boolean enabled, JSONObject debugConfig, StatusListener listener) {
        return new SatelliteProxy(enabled, listener, null);
    }

    public static SatelliteProxy create(boolean enabled, JSONObject debugConfig, GpsNmeaListener listener) {
        return new SatelliteProxy(enabled, null, listener);
    }

    /**
     * Starts following the receiver; without the fine location permission nothing is followed.
     */
    @SuppressLint("MissingPermission")
    public synchronized void start() {
        // Returning here leaves mStarted false, so a later start can try again.
        if (mStarted || mLocationManager == null
                || !SDKContext.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        try {
            if (mStatusListener != null) {
                // mStarted takes the registration result, so a refused registration or an
                // exception leaves it false and stop then does nothing.
                mStarted = mLocationManager.registerGnssStatusCallback(mGnssCallback, mHandler);
            } else {
                mStarted = mLocationManager.addNmeaListener(mNmeaMessageListener, mHandler);
            }
        } catch (RuntimeException e) {
            AcLog.e(TAG, "start: " + e);
        }
        AcLog.d(TAG, "start: " + mStarted);
    }

    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        if (mStatusListener != null) {
            mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
        } else {
            mLocationManager.removeNmeaListener(mNmeaMessageListener);
            // Drops a partly gathered fix so a restart does not mix its sentences with new ones;
            // they are never handed on.
            mNmeaLines = new ArrayList<>();
        }
    }

    /**
     * Reports which of the receiver's outputs this session follows.
     */
    public void reportLocationStrategy() {
        Map<String, Object> params = new HashMap<>(4);
        params.put("strategy", mStatusListener != null ? "status" : "NMEA");
        params.put("enable", mEnabled);
        SDKContext.getMonitorService().reportCategory("event_locationStrategy",
                Collections.unmodifiableMap(params));
    }
}
