/*
 * Holds the single process-wide controller and forwards reports to it, returning -1 until one has
 * started.
 */
package com.volcengine.vegame.common.sdkreporter;

import org.json.JSONObject;

public class SDKReporterJavaImpl {

    public static volatile EventTransmissionController controller;

    public static final Object lock = new Object();

    public static int initController(SDKReporter.Options options) {
        int result = 0;
        // Double-checked locking on the volatile field creates the controller once; a nonzero
        // start result clears it again so a later init can retry, and that result is returned.
        if (controller == null) {
            synchronized (lock) {
                if (controller == null) {
                    controller = new EventTransmissionController();
                    if ((result = controller.start(options.appContext)) != 0) {
                        controller = null;
                    }
                }
            }
        }
        return result;
    }

    public static int report(String eventName, JSONObject params,int priority) {
            if (controller == null) {
                return -1;
            } else {
                return controller.reportEvent(eventName, params,priority);
            }
    }


}
