/*
 * Plain holder for connection settings: a signalling server address and port, a user ID, a token,
 * a transport type, and a second address and port.
 */
package com.bytedance.llama.cllama.engine;

public class CLMConnectionConfig {
    public String mIP; ///< 信令服务器的服务器 IP
    public int mPort; ///< 信令服务器的服务器端口号
    public String mLocalUserId; ///< 用户 ID
    public String mToken; ///< 用户登录房间所用的 Token。
    public int mTransportType; ///传输类型
    /**
     * Second host and port kept alongside the signalling server's; this class does not use them
     * itself.
     */
    public String mLmsIP ;
    public int mLmsPort;

    public CLMConnectionConfig(String IP, int port, String localUserId, String token, int transportType, String lmsIP,int lmsPort) {
        this.mIP = IP;
        this.mPort = port;
        this.mLocalUserId = localUserId;
        this.mToken = token;
        this.mTransportType = transportType;
        this.mLmsIP = lmsIP;
        this.mLmsPort = lmsPort;
    }

}
