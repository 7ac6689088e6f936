package com.volcengine.androidcloud.common.model;

/**
 * Audio layout that the pod reports.
 */
public class RemoteAudioProfile {
    /**
     * Audio channels of each audio zone.
     */
    public int audioChannelsPerZone;
}
