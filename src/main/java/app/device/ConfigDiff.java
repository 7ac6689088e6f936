/*
 * Holds one configuration entry (id, name, price difference) and builds it from a JSON object,
 * giving null instead of throwing when the JSON does not fit.
 */
package app.device;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDiff {
    public int configId;
    public String configName;
    public double diffPrice;

    public ConfigDiff(int configId, String configName, double diffPrice) {
        this.configId = configId;
        this.configName = configName;
        this.diffPrice = diffPrice;
    }

    // 解析 JSON 数据，失败时返回 null
    public static ConfigDiff fromJson(JSONObject jsonObject) {
        try {
            // getInt, getString and getDouble each throw JSONException on a missing key or a value
            // they cannot convert, so any one bad field makes the whole parse return null after
            // printing the stack trace.
            int configId = jsonObject.getInt("configId");
            String configName = jsonObject.getString("configName");
            double diffPrice = jsonObject.getDouble("diffPrice");
            return new ConfigDiff(configId, configName, diffPrice);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getConfigId() {
        return configId;
    }

    public String getConfigName() {
        return configName;
    }

    public double getDiffPrice() {
        return diffPrice;
    }
}
