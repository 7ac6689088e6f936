package com.volcengine.cloudphone.apiservice;

import android.view.ViewGroup;

import com.volcengine.cloudcore.common.mode.StreamType;

/**
 * Subscribes the main stream of the pod into a view.
 */
public interface MediaStreamService {
    int subscribeStream(ViewGroup container);

    int subscribeStream(ViewGroup container, StreamType streamType);

    int unsubscribeStream();

    int unsubscribeStream(StreamType streamType);
}
