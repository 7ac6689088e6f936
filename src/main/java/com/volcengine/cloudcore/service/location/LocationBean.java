/*
 * Builds the payload for location events: an outer bean pairing an op_type with an EventDataBean.
 * The event data is filled by one of two factories that set disjoint fields, one copying a
 * Location fix and the other holding a list of NMEA sentences, so a bean from either leaves the
 * other's fields null. All fields are boxed types, so a value that was never set reads as null
 * rather than zero or false. Both classes carry @Keep so code shrinking keeps their class, field
 * and method names, which matters for any reflection-based use.
 */
package com.volcengine.cloudcore.service.location;

import android.location.Location;
import android.os.Build;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LocationBean {
    /**
     * Neither factory sets these two fields; callers attach the event data and choose op_type
     * through the setters.
     */
    private EventDataBean event_data;
    private Integer op_type;

    /**
     * Fields with no source value stay null rather than 0. All four accuracy values are copied
     * only on API 26 and above, so on older devices even accuracyMeters is null. Accuracies,
     * bearing and speed stay null unless the Location reports them. Altitude is always copied and
     * reads 0.0 when the fix has none. nmea and gnssSvInfo are left null.
     */
    public static EventDataBean createEventData(Location location) {
        // Each call returns a fresh bean, so results never share state.
        EventDataBean data = new EventDataBean();
        data.setProvider(location.getProvider());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasAccuracy()) {
                // The platform reports accuracies, bearing and speed as float, and each is widened
                // to double to fit the Double fields.
                data.setAccuracyMeters((double) location.getAccuracy());
            }
            // On API 26 and above each of these values is copied only when the matching
            // has...Accuracy() reports it, so a missing accuracy stays null.
            if (location.hasBearingAccuracy()) {
                data.setBearingAccuracyDegrees((double) location.getBearingAccuracyDegrees());
            }
            if (location.hasSpeedAccuracy()) {
                data.setSpeedAccuracyMetersPerSecond((double) location.getSpeedAccuracyMetersPerSecond());
            }
            if (location.hasVerticalAccuracy()) {
                data.setVerticalAccuracyMeters((double) location.getVerticalAccuracyMeters());
            }
        }
        // hasAltitude is not checked, unlike bearing and speed.
        data.setAltitude(location.getAltitude());
        if (location.hasBearing()) {
            data.setBearing((double) location.getBearing());
        }
        // elapsedRealtimeNanos counts from device boot and keeps increasing across wall-clock
        // changes, while time is UTC milliseconds since the epoch; both are kept so consumers can
        // pick either clock.
        data.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
        // Latitude and longitude are copied with no has-check, because every Location carries
        // them.
        data.setLatitude(location.getLatitude());
        data.setLongitude(location.getLongitude());
        if (location.hasSpeed()) {
            data.setSpeed((double) location.getSpeed());
        }
        data.setTime(location.getTime());

        return data;
    }

    /**
     * Only nmea is set, so provider, coordinates and time are null in the result. The list
     * reference is stored as given, not copied, so later changes by the caller show through; a
     * null list leaves every field null.
     */
    public static EventDataBean createEventData(List<String> nmeas) {
        EventDataBean data = new EventDataBean();
        data.setNmea(nmeas);
        return data;
    }

    public EventDataBean getEvent_data() {
        return event_data;
    }

    public Integer getOp_type() {
        return op_type;
    }

    public void setEvent_data(EventDataBean event_data) {
        this.event_data = event_data;
    }

    public void setOp_type(Integer op_type) {
        this.op_type = op_type;
    }

    @Keep
    public static class EventDataBean {
        private String provider;
        private Long time;
        private Long elapsedRealtimeNanos;
        private Double latitude;
        private Double altitude;
        private Double longitude;
        private Double speed;

        private Double bearing;
        private Double accuracyMeters;
        private Double verticalAccuracyMeters;
        private Double speedAccuracyMetersPerSecond;
        private Double bearingAccuracyDegrees;
        /**
         * Neither factory shown sets this field; it is filled only through setGnssSvInfo.
         */
        private SatelliteBean gnssSvInfo;
        private List<String> nmea;

        public Double getAccuracyMeters() {
            return accuracyMeters;
        }

        public Double getAltitude() {
            return altitude;
        }

        public Double getBearing() {
            return bearing;
        }

        public Double getBearingAccuracyDegrees() {
            return bearingAccuracyDegrees;
        }

        public Long getElapsedRealtimeNanos() {
            return elapsedRealtimeNanos;
        }

        public SatelliteBean getGnssSvInfo() {
            return gnssSvInfo;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public List<String> getNmea() {
            return nmea;
        }

        public String getProvider() {
            return provider;
        }

        public Double getSpeed() {
            return speed;
        }

        public Double getSpeedAccuracyMetersPerSecond() {
            return speedAccuracyMetersPerSecond;
        }

        public Long getTime() {
            return time;
        }

        public Double getVerticalAccuracyMeters() {
            return verticalAccuracyMeters;
        }

        public void setAccuracyMeters(Double accuracyMeters) {
            this.accuracyMeters = accuracyMeters;
        }

        public void setAltitude(Double altitude) {
            this.altitude = altitude;
        }

        public void setBearing(Double bearing) {
            this.bearing = bearing;
        }

        public void setBearingAccuracyDegrees(Double bearingAccuracyDegrees) {
            this.bearingAccuracyDegrees = bearingAccuracyDegrees;
        }

        public void setElapsedRealtimeNanos(Long elapsedRealtimeNanos) {
            this.elapsedRealtimeNanos = elapsedRealtimeNanos;
        }

        public void setGnssSvInfo(SatelliteBean gnssSvInfo) {
            this.gnssSvInfo = gnssSvInfo;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public void setNmea(List<String> nmea) {
            this.nmea = nmea;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setSpeed(Double speed) {
            this.speed = speed;
        }

        public void setSpeedAccuracyMetersPerSecond(Double speedAccuracyMetersPerSecond) {
            this.speedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setVerticalAccuracyMeters(Double verticalAccuracyMeters) {
            this.verticalAccuracyMeters = verticalAccuracyMeters;
        }

        /**
         * Prints every field, with unset ones shown as null; gnssSvInfo is rendered through
         * SatelliteBean's own toString.
         */
        @Override
        public String toString() {
            return "EventDataBean{" +
                    "provider='" + provider + '\'' +
                    ", time=" + time +
                    ", elapsedRealtimeNanos=" + elapsedRealtimeNanos +
                    ", latitude=" + latitude +
                    ", altitude=" + altitude +
                    ", longitude=" + longitude +
                    ", speed=" + speed +
                    ", bearing=" + bearing +
                    ", accuracyMeters=" + accuracyMeters +
                    ", verticalAccuracyMeters=" + verticalAccuracyMeters +
                    ", speedAccuracyMetersPerSecond=" + speedAccuracyMetersPerSecond +
                    ", bearingAccuracyDegrees=" + bearingAccuracyDegrees +
                    ", gnssSvInfo=" + gnssSvInfo +
                    ", nmea=" + nmea +
                    '}';
        }
    }
}
