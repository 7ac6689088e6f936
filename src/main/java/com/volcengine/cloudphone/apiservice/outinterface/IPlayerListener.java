package com.volcengine.cloudphone.apiservice.outinterface;

import java.util.Map;

/**
 * Progress and errors of a cloud phone session.
 */
public interface IPlayerListener {
    /**
     * The pod's stream plays.
     *
     * @param roundId              round id of the session
     * @param videoStreamProfileId profile of the stream
     */
    void onPlaySuccess(String roundId, int videoStreamProfileId);

    void onError(int code, String msg);

    void onWarning(int code, String msg);

    /**
     * The session's services are ready.
     */
    void onServiceInit();

    /**
     * The session's services are ready; extras carries "server_date".
     */
    void onServiceInit(Map<String, Object> extras);

    void onNetworkChanged(int netType);
}
