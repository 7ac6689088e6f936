package com.volcengine.cloudcore.service.location;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The satellites of one GNSS status report, one entry per satellite in each list, sent to the pod
 * with each location fix. Beans are pooled: {@link #obtain()} one, {@link #recycle} it when it is
 * replaced.
 */
@Keep
public class SatelliteBean {

    private static final int POOL_SIZE = 4;
    private static final List<SatelliteBean> sPool = new ArrayList<>(POOL_SIZE);

    private final List<Integer> types = new ArrayList<>();
    private final List<Integer> svids = new ArrayList<>();
    private final List<Integer> prn = new ArrayList<>();
    private final List<Integer> gnssflags = new ArrayList<>();
    private final List<Float> azimuths = new ArrayList<>();
    private final List<Float> cn0dbhz = new ArrayList<>();
    private final List<Float> elevations = new ArrayList<>();
    private final List<Float> snr = new ArrayList<>();

    public static SatelliteBean obtain() {
        synchronized (sPool) {
            if (!sPool.isEmpty()) {
                return sPool.remove(sPool.size() - 1);
            }
        }
        return new SatelliteBean();
    }

    /**
     * Empties the bean and keeps it for the next {@link #obtain()}.
     */
    public static void recycle(SatelliteBean bean) {
        bean.types.clear();
        bean.svids.clear();
        bean.prn.clear();
        bean.gnssflags.clear();
        bean.azimuths.clear();
        bean.cn0dbhz.clear();
        bean.elevations.clear();
        bean.snr.clear();
        synchronized (sPool) {
            if (sPool.size() < POOL_SIZE) {
                sPool.add(bean);
            }
        }
    }

    /**
     * Adds one satellite.
     *
     * @param flags bit 0 has ephemeris, bit 1 has almanac, bit 2 used in the fix
     */
    public void add(int type, int svid, int flags, float azimuth, float cn0, float elevation) {
        types.add(type);
        svids.add(svid);
        prn.add(svid);
        gnssflags.add(flags);
        azimuths.add(azimuth);
        cn0dbhz.add(cn0);
        elevations.add(elevation);
        snr.add(cn0);
    }

    public List<Integer> getTypes() {
        return types;
    }

    public List<Integer> getSvids() {
        return svids;
    }

    public List<Integer> getPrn() {
        return prn;
    }

    public List<Integer> getGnssflags() {
        return gnssflags;
    }

    public List<Float> getAzimuths() {
        return azimuths;
    }

    public List<Float> getCn0dbhz() {
        return cn0dbhz;
    }

    public List<Float> getElevations() {
        return elevations;
    }

    public List<Float> getSnr() {
        return snr;
    }

    @Override
    public String toString() {
        return "SatelliteBean{svids=" + svids + ", cn0dbhz=" + cn0dbhz + '}';
    }
}
