package com.volcengine.cloudcore.common.probe;

import java.util.List;

/**
 * The {@code Result} of a probe-target request: the addresses to measure before a start.
 */
public class ProbeTargetResult {

    public List<Target> TargetList;

    public static class Target {
        public String Ip;
        public int Port;
        public String DcName;
    }
}
