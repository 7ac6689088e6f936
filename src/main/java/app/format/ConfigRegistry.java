/*
 * Holds a process-wide table of device configurations keyed by integer id. Every method reads or
 * writes the same static map, and getConfigs hands out that live map, not a copy.
 */
package app.format;

import java.util.HashMap;

import app.device.DeviceConfig;

public class ConfigRegistry {
    public static final HashMap<Integer, DeviceConfig> configs = new HashMap<>();

    public static String getConfigName(int configId) {
        DeviceConfig config = configs.get(configId);
        // A missing id, or an id mapped to null, yields the fixed name "Unknown" instead of null.
        return config == null ? "Unknown" : config.configName;
    }

    public static DeviceConfig getConfig(int configId) {
        return configs.get(configId);
    }

    public static HashMap<Integer, DeviceConfig> getConfigs() {
        return configs;
    }

    public static void putConfig(int configId, DeviceConfig config) {
        configs.put(configId, config);
    }
}
