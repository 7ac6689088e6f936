// Stand-in for the outside performance-collector library (no registry serves it); called members
// only.
package com.bytedance.monitor.collector;

import android.content.Context;

/**
 * The collectors' manager: bound once to the application that the collectors observe.
 */
public final class CollectorManager {
    private static final CollectorManager sInstance = new CollectorManager();

    private volatile Context mContext;

    public static CollectorManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }
}
