package com.volcengine.cloudcore.service.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudphone.apiservice.SensorService;
import com.volcengine.cloudphone.base.CloudConfig;

import org.json.JSONObject;

/**
 * Streams the local sensors that are switched on to the pod once it has started up. The switches
 * start from the cloud config and can be turned at any time; a sensor the device lacks is skipped.
 */
public class SensorServiceImpl extends AbsService implements SensorService, SensorEventListener {

    private static final String TAG = "SensorService";
    /**
     * The sensors the data channel can send, by {@code Sensor.TYPE_*}.
     */
    private static final int[] SENSOR_TYPES = {
            Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION
    };

    private final SparseBooleanArray mEnabled = new SparseBooleanArray();
    private SensorManager mSensorManager;
    private boolean mStarted;
    private long mFirstTimestamp = -1;

    @Override
    public void init(@NonNull CloudContext context) {
        super.init(context);
        CloudConfig config = context.getCloudConfig();
        mEnabled.put(Sensor.TYPE_ACCELEROMETER, config.isEnableAccelSensor());
        mEnabled.put(Sensor.TYPE_GRAVITY, config.isEnableGravitySensor());
        mEnabled.put(Sensor.TYPE_GYROSCOPE, config.isEnableGyroscopeSensor());
        mEnabled.put(Sensor.TYPE_MAGNETIC_FIELD, config.isEnableMagneticSensor());
        mEnabled.put(Sensor.TYPE_ORIENTATION, config.isEnableOrientationSensor());
        mSensorManager = (SensorManager) context.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void onStartUp() {
        synchronized (this) {
            mStarted = true;
            for (int type : SENSOR_TYPES) {
                updateListening(type);
            }
        }
    }

    @Override
    public void release() {
        synchronized (this) {
            mStarted = false;
            mFirstTimestamp = -1;
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
            mSensorManager = null;
        }
        super.release();
    }

    public void setAccelerometerSensorState(boolean enable) {
        setSensorState(Sensor.TYPE_ACCELEROMETER, enable);
    }

    public void setGravitySensorState(boolean enable) {
        setSensorState(Sensor.TYPE_GRAVITY, enable);
    }

    public void setGyroSensorState(boolean enable) {
        setSensorState(Sensor.TYPE_GYROSCOPE, enable);
    }

    public void setMagneticSensorState(boolean enable) {
        setSensorState(Sensor.TYPE_MAGNETIC_FIELD, enable);
    }

    public void setOrientationSensorState(boolean enable) {
        setSensorState(Sensor.TYPE_ORIENTATION, enable);
    }

    /**
     * Handles the pod's reply about a sensor switch (JSON command 56). The location switch shares
     * the message and is handled by the location service; the others are only logged, since the
     * switches here are local.
     */
    public void handleSensorEnableState(String from, JSONObject event) {
        JSONObject data = event.optJSONObject("data");
        if (data != null) {
            AcLog.d(TAG, "handleSensorEnableState: from=" + from + ", type=" + data.optInt("type")
                    + ", enable=" + data.optBoolean("enable") + ", code=" + data.optInt("code"));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel != null) {
            // The time is sent in milliseconds since the first reading of the session, which a
            // float holds to the millisecond for hours; the sensor clock's own count does not fit.
            if (mFirstTimestamp < 0) {
                mFirstTimestamp = event.timestamp;
            }
            dataChannel.sendSensorData(getPodUid(), event.sensor.getType(), event.values.clone(),
                    (event.timestamp - mFirstTimestamp) / 1_000_000f);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setSensorState(int type, boolean enable) {
        AcLog.i(TAG, "setSensorState: type=" + type + ", enable=" + enable);
        synchronized (this) {
            mEnabled.put(type, enable);
            updateListening(type);
        }
    }

    /**
     * Listens to the sensor while the session has started and the sensor is on.
     */
    private void updateListening(int type) {
        SensorManager manager = mSensorManager;
        if (manager == null) {
            return;
        }
        Sensor sensor = manager.getDefaultSensor(type);
        if (sensor == null) {
            return;
        }
        if (mStarted && mEnabled.get(type)) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            manager.unregisterListener(this, sensor);
        }
    }
}
