package com.volcengine.cloudcore.common.bean.message.model.event;

import java.util.Arrays;

/**
 * Body of the JSON sensor command (2): the sensor's name, its readings and their time.
 */
public class BriefSensorEvent {

    public String type;
    public float[] values;
    public float timestamp;

    public static BriefSensorEvent obtain(String type, float[] values, float timestamp) {
        BriefSensorEvent event = new BriefSensorEvent();
        event.type = type;
        event.values = values;
        event.timestamp = timestamp;
        return event;
    }

    /**
     * Copies the readings of {@code other} into this event.
     */
    public void copy(BriefSensorEvent other) {
        type = other.type;
        values = other.values == null ? null : other.values.clone();
        timestamp = other.timestamp;
    }

    /**
     * Two events are equal when they hold the same readings of the same sensor; the time is not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BriefSensorEvent)) {
            return false;
        }
        BriefSensorEvent other = (BriefSensorEvent) o;
        return type != null && type.equals(other.type) && Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + Arrays.hashCode(values);
    }
}
