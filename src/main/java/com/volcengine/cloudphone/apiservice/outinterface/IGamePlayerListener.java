package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.QueueInfo;

import java.util.List;
import java.util.Map;

/**
 * Progress and errors of a cloud game session.
 */
public interface IGamePlayerListener {
    void onPlaySuccess(String roundId, int videoStreamProfileId, Map<String, String> extra,
                       String gameId, String reservedId);

    void onError(int code, String msg);

    void onWarning(int code, String msg);

    void onServiceInit();

    void onNetworkChanged(int netType);

    /**
     * The user's places in the start queue changed.
     */
    void onQueueUpdate(List<QueueInfo> queues);

    /**
     * The user left the queue; the game starts, and stays for remainTime seconds.
     */
    void onQueueSuccessAndStart(int remainTime);
}
