// Stand-in for the outside media library's context holder (no registry serves it); called members
// only.
package com.bytedance.cloudgame.realx.base;

import android.content.Context;

/** Gives the process's application context to code that is handed none. */
public final class ContextUtils {
    private static volatile Context sApplicationContext;

    private ContextUtils() {
    }

    /** The application of this process, or null before it is created. */
    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            try {
                sApplicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sApplicationContext;
    }
}
