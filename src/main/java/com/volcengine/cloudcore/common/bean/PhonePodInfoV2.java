package com.volcengine.cloudcore.common.bean;

import com.volcengine.androidcloud.common.pod.PodInfo;

import java.util.List;

/**
 * The {@code Result} of a cloud-phone PodStart: the pod, its rotation mode ("portrait",
 * "landscape"), reservation, the RTC data centre to prefer, the session key and the streams.
 */
public class PhonePodInfoV2 {

    public String PodId;
    public String RotationMode;
    public String ReserveId;
    public String ExpectedRtcIdc;
    public String SKey;
    public List<PodInfo.MediaInfo> MediaList;
}
