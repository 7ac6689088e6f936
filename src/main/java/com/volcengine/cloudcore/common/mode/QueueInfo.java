package com.volcengine.cloudcore.common.mode;

/**
 * A user's place in the queue of one configuration.
 */
public class QueueInfo {
    public final String configurationCode;
    public final int userPosition;
    public final int total;

    public QueueInfo(String configurationCode, int userPosition, int total) {
        this.configurationCode = configurationCode;
        this.userPosition = userPosition;
        this.total = total;
    }
}
