// Stand-in for the outside network-probe library's result type (no registry serves it); called
// members only.
package com.bytedance.networkProbeEngine;

/** What probing one media server measured. */
public class NetworkStats {
    public PeerAddr peerAddr = new PeerAddr();
    public int state;
    public int durationMs;
    public int rttMs;
    public int downBwKbit;
    public int downJitterMs;
    public float downLossPct;
    public int upBwKbit;
    public int upJitterMs;
    public float upLossPct;
    public int qos;

    /** The probed server. */
    public static class PeerAddr {
        public String ip;
        public int port;
        public String dc_name;
    }
}
