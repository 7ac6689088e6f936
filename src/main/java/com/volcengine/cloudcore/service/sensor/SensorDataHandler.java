package com.volcengine.cloudcore.service.sensor;

import com.google.protobuf.ByteString;
import com.volcengine.cloudcore.common.bean.message.model.event.BriefSensorEvent;
import com.volcengine.cloudcore.common.utils.Pair;

/**
 * How the data channel sends one kind of sensor: the last reading sent (to drop repeats), the
 * sensor's name in the JSON message, and the maker of its protobuf payload.
 */
public class SensorDataHandler {

    public final BriefSensorEvent mCache;
    public final String mTypeName;
    public final DataTypeFactory mDataTypeFactory;

    public SensorDataHandler(BriefSensorEvent cache, String typeName, DataTypeFactory dataTypeFactory) {
        mCache = cache;
        mTypeName = typeName;
        mDataTypeFactory = dataTypeFactory;
    }

    /**
     * Makes the protobuf sensor type number and payload of one reading.
     */
    public interface DataTypeFactory {
        Pair<Integer, ByteString> create(float[] values);
    }
}
