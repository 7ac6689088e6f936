// Stand-in for the outside SDK-monitor library (no registry serves it); called members only. It
// uploads nothing: each log goes to the Android log under the monitor's aid.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The monitor of one aid: stamps logs with the caller's common parameters and session. */
public class SDKMonitor {
    /** Parameters added to every log. */
    public interface IGetExtendParams {
        Map<String, String> getCommonParams();

        String getSessionId();
    }

    private final String mAid;
    private final IGetExtendParams mExtendParams;

    SDKMonitor(String aid, IGetExtendParams extendParams) {
        mAid = aid;
        mExtendParams = extendParams;
    }

    /** Records one log of logType. */
    public void monitorCommonLog(String logType, JSONObject content) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("log_type", logType);
            entry.put("aid", mAid);
            entry.put("session_id", mExtendParams.getSessionId());
            Map<String, String> common = mExtendParams.getCommonParams();
            if (common != null) {
                for (Map.Entry<String, String> e : common.entrySet()) {
                    entry.put(e.getKey(), e.getValue());
                }
            }
            entry.put("content", content);
        } catch (JSONException e) {
            Log.e("SDKMonitor", "bad log " + logType, e);
            return;
        }
        Log.i("SDKMonitor", entry.toString());
    }
}
