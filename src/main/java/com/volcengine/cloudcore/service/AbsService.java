package com.volcengine.cloudcore.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IPlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.IJsonConverter;

/**
 * Base of the services in a {@link ServiceContainer}. A service lives as long as its container;
 * each session inits it with the session's {@link CloudContext} and releases it at the end. The
 * accessors return null (or false) while the service is not inited.
 */
public abstract class AbsService {

    private volatile CloudContext mCloudContext;
    private DataBus.SubscriberHelper mSubscriber;
    private Handler mHandler;

    @CallSuper
    public void init(@NonNull CloudContext context) {
        mCloudContext = context;
    }

    /**
     * Called once the pod has started up.
     */
    public void onStartUp() {
    }

    /**
     * Drops the data-bus subscriptions and pending handler messages of this service and forgets
     * the session.
     */
    @CallSuper
    public void release() {
        synchronized (this) {
            if (mSubscriber != null) {
                mSubscriber.unsubscribe();
                mSubscriber = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        mCloudContext = null;
    }

    public boolean hasInited() {
        return mCloudContext != null;
    }

    @Nullable
    public CloudContext getCloudContext() {
        return mCloudContext;
    }

    @Nullable
    public ICoreEngine getICoreEngine() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getICoreEngine();
    }

    @Nullable
    public DataChannel getDataChannel() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getDataChannel();
    }

    @Nullable
    public CloudConfig getCloudConfig() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getCloudConfig();
    }

    @Nullable
    public PodInfo getPodInfo() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getPodInfo();
    }

    @Nullable
    public NetService getNetService() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getApiService();
    }

    public IJsonConverter getJsonConverter() {
        return SDKContext.getJsonConverter();
    }

    public Context getContext() {
        return SDKContext.getContext();
    }

    public int getServiceType() {
        CloudConfig config = getCloudConfig();
        return config == null ? SDKContext.getServiceType() : config.getServiceType();
    }

    /**
     * @return the pod user id of the main stream.
     */
    @Nullable
    public String getPodUid() {
        PodInfo podInfo = getPodInfo();
        return podInfo == null ? null : podInfo.getPod_user_id();
    }

    /**
     * @return this client's user id.
     */
    @Nullable
    public String getClientUid() {
        CloudConfig config = getCloudConfig();
        return config == null ? null : config.getUserId();
    }

    /**
     * @return the service of that class in this session's container, or null.
     */
    @Nullable
    public <T> T getService(Class<T> clazz) {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getServiceContainer().getService(clazz);
    }

    /**
     * @return this service's subscriber on the session's data bus; its subscriptions end with
     * {@link #release()}.
     */
    public synchronized DataBus.SubscriberHelper requireSubscriber() {
        if (mSubscriber == null) {
            mSubscriber = mCloudContext.getDataBus().getSubscriberHelper(this);
        }
        return mSubscriber;
    }

    /**
     * @return a handler on the main thread; its messages are removed by {@link #release()}.
     */
    public synchronized Handler requireHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Nullable
    public IStreamListener getIStreamListener() {
        CloudConfig config = getCloudConfig();
        return config == null ? null : config.getStreamListener();
    }

    @Nullable
    public IPlayerListener getIPlayerListener() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getDataBus().getPhonePlayerListener();
    }

    @Nullable
    public IGamePlayerListener getGamePlayerListener() {
        CloudContext context = mCloudContext;
        return context == null ? null : context.getDataBus().getGamePlayerListener();
    }

    /**
     * Reports an error to the player listeners through the session's data bus; {@code autoStop}
     * stops the session.
     */
    public void notifyOnError(int errCode, String message, boolean autoStop, boolean reportError) {
        CloudContext context = mCloudContext;
        if (context != null) {
            context.getDataBus().notifyOnError(errCode, message, autoStop, reportError);
        }
    }

    /**
     * Reports a warning to the player listeners through the session's data bus.
     */
    public void notifyOnWarning(int warningCode, String message, int extraCode, String extraMessage) {
        CloudContext context = mCloudContext;
        if (context != null) {
            context.getDataBus().notifyOnWarning(warningCode, message, extraCode, extraMessage);
        }
    }

    public boolean isMainStream(String uid) {
        CloudContext context = mCloudContext;
        return context != null && context.isMainStream(uid);
    }

    /**
     * @return the stream id of the pod user {@code uid}, or null.
     */
    @Nullable
    public String findStreamId(String uid) {
        PodInfo podInfo = getPodInfo();
        PodInfo.MediaInfo mediaInfo = podInfo == null ? null : podInfo.fetchMediaInfoByPodUid(uid);
        return mediaInfo == null ? null : mediaInfo.StreamId;
    }

    /**
     * @return the pod user id of the stream {@code streamId}, or null.
     */
    @Nullable
    public String findPodUid(String streamId) {
        PodInfo.MediaInfo mediaInfo = findMediaInfoByStreamId(streamId);
        return mediaInfo == null ? null : mediaInfo.PodUserId;
    }

    @Nullable
    public PodInfo.MediaInfo findMediaInfoByStreamId(String streamId) {
        PodInfo podInfo = getPodInfo();
        return podInfo == null ? null : podInfo.fetchMediaInfoByStreamId(streamId);
    }

    /**
     * @return whether this is a cloud-phone session (service type 2).
     */
    public boolean isTelriBex() {
        return getServiceType() == 2;
    }

    /**
     * @return whether this is a cloud-game session (service type 1).
     */
    public boolean isZennoRio() {
        return getServiceType() == 1;
    }

    /**
     * @return whether this is a cloud game on a PC pod.
     */
    public boolean isCloudPcGame() {
        PodInfo podInfo = getPodInfo();
        return isZennoRio() && podInfo != null && TextUtils.equals(podInfo.getGameType(), "pc");
    }

    /**
     * @return whether the session streams through the llama engine.
     */
    public boolean isLlamaEngine() {
        PodInfo podInfo = getPodInfo();
        return podInfo != null && TextUtils.equals(podInfo.getMedia_provider(), "llama");
    }

    /**
     * @return whether {@code uid} is one of the pod's users.
     */
    public boolean isPodEvent(String uid) {
        PodInfo podInfo = getPodInfo();
        return podInfo != null && !TextUtils.isEmpty(uid) && podInfo.fetchMediaInfoByPodUid(uid) != null;
    }

    /**
     * @return whether {@code uid} is this client's user id.
     */
    public boolean isCalledBySelf(String uid) {
        return !TextUtils.isEmpty(uid) && TextUtils.equals(uid, getClientUid());
    }
}
