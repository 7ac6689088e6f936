package com.volcengine.common.mountservice;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds, for the current session, the parts that modules mounted beside the SDK may use (the
 * map of {@code CloudContext.getMountServiceMap()}), from the session's start to its release.
 */
public final class MountServiceManager {

    private static final MountServiceManager INSTANCE = new MountServiceManager();

    private Context mContext;
    private Map<String, Object> mServices = Collections.emptyMap();

    private MountServiceManager() {
    }

    public static MountServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, Map<String, Object> services) {
        mContext = context;
        mServices = services == null ? Collections.emptyMap() : new HashMap<>(services);
    }

    public synchronized void release() {
        mContext = null;
        mServices = Collections.emptyMap();
    }
}
