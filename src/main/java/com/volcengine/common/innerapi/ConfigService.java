package com.volcengine.common.innerapi;

import org.json.JSONObject;

/**
 * Named JSON configs of the SDK, with observers told when a config arrives.
 */
public interface ConfigService {

    /**
     * Returns the config stored under name, or an empty object.
     */
    JSONObject getConfigJson(String name);

    void register(String name, ConfigObserver observer);

    void unregister(String name, ConfigObserver observer);

    interface ConfigObserver {
        void onReceiveConfig(String configName, String config);
    }
}
