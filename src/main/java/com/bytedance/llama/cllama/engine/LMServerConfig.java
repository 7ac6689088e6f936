/*
 * Gathers connection, identity and room settings in public fields, filled by one constructor that
 * assigns each argument to the field of the same name with no checks or defaults.
 */
package com.bytedance.llama.cllama.engine;

public class LMServerConfig {
    public int port;
    public String token;
    public String accountId;
    public String productId;
    public String businessId;
    public String appId;
    public String deviceId;
    public String podId;
    /**
     * Each entry holds its own ids, protocol and optional token; the array reference is kept, not
     * copied.
     */
    public LMRoom[] rooms;
    public String idc;
    /**
     * Tolerance value in milliseconds, as the field name states.
     */
    public int pendToleranceMs;
    public String ip;
    /**
     * Set independently of the single port field; the constructor does not relate the two.
     */
    public int[] ports;
    public String abLabel;
    public String preJoinRoomData;

    public LMServerConfig(int port, String token, String accountId, String productId, String businessId, String appId, String deviceId, String podId, LMRoom[] rooms, String idc, int pendToleranceMs, String ip, int[] ports, String abLabel, String preJoinRoomData){
        this.port = port;
        this.token = token;
        this.accountId = accountId;
        this.productId = productId;
        this.businessId = businessId;
        this.appId = appId;
        this.deviceId = deviceId;
        this.podId = podId;
        this.rooms = rooms;
        this.idc = idc;
        this.pendToleranceMs = pendToleranceMs;
        this.ip = ip;
        this.ports = ports;
        this.abLabel = abLabel;
        this.preJoinRoomData = preJoinRoomData;
    }
}
