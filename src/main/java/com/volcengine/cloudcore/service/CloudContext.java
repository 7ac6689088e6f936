package com.volcengine.cloudcore.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.pod.PodInfo;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.net.NetService;
import com.volcengine.cloudcore.common.utils.KeyedTask;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.pluginimpl.CloudManagerImpl;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Everything one session's services share: the core engine, the config, the pod, the service
 * container, the data bus, the net service and the one {@link DataChannel} to the pod, which this
 * context creates and releases. It also queues commands issued before the pod has started up.
 */
public class CloudContext {

    private static final String TAG = "CloudContext";

    private final ICoreEngine mCoreEngine;
    private final CloudConfig mCloudConfig;
    private final PodInfo mPodInfo;
    private final ServiceContainer mServiceContainer;
    private final CloudManagerImpl mCloudManager;
    private final DataBus mDataBus;
    private final NetService mNetService;
    private final DataChannel mDataChannel;
    private final AtomicBoolean mHasStartUp = new AtomicBoolean(false);
    /**
     * Commands waiting for start-up, by key; a later command under the same key replaces the
     * earlier one.
     */
    private final Map<String, KeyedTask> mPendingCmdCalls = new LinkedHashMap<>();

    public CloudContext(ICoreEngine coreEngine, CloudConfig config, PodInfo podInfo,
                        ServiceContainer serviceContainer, CloudManagerImpl cloudManager,
                        DataBus dataBus, NetService netService) {
        mCoreEngine = coreEngine;
        mCloudConfig = config;
        mPodInfo = podInfo;
        mServiceContainer = serviceContainer;
        mCloudManager = cloudManager;
        mDataBus = dataBus;
        mNetService = netService;
        // The pod's game type tells a PC pod ("pc") from a phone or Android game pod.
        mDataChannel = new DataChannel(coreEngine, podInfo.getPod_user_id(), podInfo.getGameType(),
                config, serviceContainer, dataBus);
    }

    public ICoreEngine getICoreEngine() {
        return mCoreEngine;
    }

    public CloudConfig getCloudConfig() {
        return mCloudConfig;
    }

    public PodInfo getPodInfo() {
        return mPodInfo;
    }

    public ServiceContainer getServiceContainer() {
        return mServiceContainer;
    }

    public CloudManagerImpl getCloudManager() {
        return mCloudManager;
    }

    public DataBus getDataBus() {
        return mDataBus;
    }

    public NetService getApiService() {
        return mNetService;
    }

    public Context getContext() {
        return SDKContext.getContext();
    }

    public DataChannel getDataChannel() {
        return mDataChannel;
    }

    /**
     * @return the session's parts by name, handed to the mount services.
     */
    public Map<String, Object> getMountServiceMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("coreEngine", mCoreEngine);
        map.put("cloudConfig", mCloudConfig);
        map.put("podInfo", mPodInfo);
        map.put("dataChannel", mDataChannel);
        return map;
    }

    /**
     * Sets the start-up state.
     *
     * @return true only when the state changed, so that the first of several start-up events
     * does the start-up work.
     */
    public boolean updateStartUpState(boolean startUp) {
        return mHasStartUp.compareAndSet(!startUp, startUp);
    }

    public boolean isHasStartUp() {
        return mHasStartUp.get();
    }

    /**
     * @return whether {@code uid} is the pod user of the main screen.
     */
    public boolean isMainStream(String uid) {
        PodInfo.MediaInfo mainScreen = mPodInfo.getMainScreen();
        return mainScreen != null && !TextUtils.isEmpty(uid) && TextUtils.equals(uid, mainScreen.PodUserId);
    }

    /**
     * Queues a command until the pod has started up.
     */
    public void enqueuePendingCmdCall(@NonNull KeyedTask task) {
        AcLog.d(TAG, "enqueuePendingCmdCall: " + task.getKey() + ", " + task.getDescription());
        synchronized (mPendingCmdCalls) {
            mPendingCmdCalls.remove(task.getKey());
            mPendingCmdCalls.put(task.getKey(), task);
        }
    }

    /**
     * Runs the queued commands in the order they were queued and empties the queue.
     */
    public void evictPendingCmdCalls() {
        List<KeyedTask> tasks;
        synchronized (mPendingCmdCalls) {
            tasks = new ArrayList<>(mPendingCmdCalls.values());
            mPendingCmdCalls.clear();
        }
        for (KeyedTask task : tasks) {
            AcLog.d(TAG, "evictPendingCmdCalls: " + task.getKey() + ", " + task.getDescription());
            task.run();
        }
    }

    /**
     * Drops the queued commands and releases the data channel.
     */
    public void release() {
        synchronized (mPendingCmdCalls) {
            mPendingCmdCalls.clear();
        }
        mDataChannel.clear();
    }
}
