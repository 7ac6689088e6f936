package com.volcengine.common;

import android.content.Context;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudphone.apiservice.outinterface.InitListener;

/**
 * Initialises SDKContext for one service type and tells its InitListener whether that, and the
 * listener's own loading of the implementation, worked. A start that waits for init registers a
 * StartCallBack, which hears onPrepareStart after a successful init or onFail after a failed one.
 */
public class InitHelper {
    private static final String TAG = "InitHelper";
    public static final int STATUS_INITIALIZING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    /**
     * Error code given to InitListener.initFail and StartCallBack.onFail.
     */
    public static final int ERROR_INIT_FAILED = -1;

    private final Context mContext;
    private final int mServiceType;
    private final String mSdkVersion;
    private final InitListener mInitListener;
    private volatile int mInitStatus = STATUS_INITIALIZING;
    private String mFailMessage = "";
    private StartCallBack mStartCallBack;

    /**
     * Runs the init at once, on the calling thread.
     *
     * @param pluginVersion version of the implementation; this build carries it in-tree, so it
     *                      is only logged
     * @param supportMultiProcess whether the SDK may run in several processes; only logged
     */
    public InitHelper(Context context, int serviceType, String sdkVersion, String pluginVersion,
                      boolean supportMultiProcess, InitListener listener) {
        mContext = context;
        mServiceType = serviceType;
        mSdkVersion = sdkVersion;
        mInitListener = listener;
        AcLog.d(TAG, "init: type " + serviceType + ", sdk " + sdkVersion + ", plugin " + pluginVersion
                + ", multiProcess " + supportMultiProcess);
        init();
    }

    private void init() {
        mInitStatus = STATUS_INITIALIZING;
        try {
            SDKContext.init(mContext, mServiceType, mSdkVersion);
            mInitListener.initSuccess();
        } catch (RuntimeException | LinkageError e) {
            AcLog.e(TAG, "init failed", e);
            mFailMessage = String.valueOf(e);
            mInitStatus = STATUS_FAILED;
            mInitListener.initFail(ERROR_INIT_FAILED, mFailMessage);
            notifyStart();
            return;
        }
        mInitStatus = STATUS_SUCCESS;
        notifyStart();
    }

    private void notifyStart() {
        StartCallBack callBack;
        synchronized (this) {
            callBack = mStartCallBack;
            mStartCallBack = null;
        }
        if (callBack == null) {
            return;
        }
        if (mInitStatus == STATUS_SUCCESS) {
            callBack.onPrepareStart();
        } else {
            callBack.onFail(ERROR_INIT_FAILED, mFailMessage);
        }
    }

    /**
     * 0 while initialising, 1 after success, 2 after a failure.
     */
    public int getInitStatus() {
        return mInitStatus;
    }

    /**
     * Runs the init again after a failure; does nothing otherwise.
     */
    public void retryInit() {
        if (mInitStatus == STATUS_FAILED) {
            init();
        }
    }

    /**
     * Registers the start that waits for init, replacing an earlier one. After a successful init
     * it is told at once; after a failure it waits for retryInit.
     */
    public void setPlayListener(StartCallBack callBack) {
        synchronized (this) {
            mStartCallBack = callBack;
        }
        if (mInitStatus == STATUS_SUCCESS) {
            notifyStart();
        }
    }

    public synchronized void clearPlayerListener() {
        mStartCallBack = null;
    }

    public interface StartCallBack {
        void onPrepareStart();

        void onFail(int err, String msg);
    }
}
