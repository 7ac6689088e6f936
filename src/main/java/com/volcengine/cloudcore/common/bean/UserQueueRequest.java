/*
 * Carries the values of one queue-join request as final public fields, each set once by the
 * constructor, so a built request cannot be changed afterwards.
 */
package com.volcengine.cloudcore.common.bean;

/**
 * The body of an AddUserQueue request.
 */
public class UserQueueRequest {

    public final String GameId;
    public final String CustomGameId;
    public final String UserId;
    public final String DeviceId;
    public final int QueuePriority;
    public final String ConfigurationCode;
    public final String QueueRegion;

    /**
     * Copies each argument into the field of the same name, in order, without any check; a null
     * string stays null.
     */
    public UserQueueRequest(String gameId, String customGameId, String userId, String deviceId,
                            int queuePriority, String configurationCode, String queueRegion) {
        GameId = gameId;
        CustomGameId = customGameId;
        UserId = userId;
        DeviceId = deviceId;
        QueuePriority = queuePriority;
        ConfigurationCode = configurationCode;
        QueueRegion = queueRegion;
    }
}
