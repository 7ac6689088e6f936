/*
 * Describes one device configuration parsed from JSON by parseVolc: display name, remark, labels,
 * minimum unit price, visibility and sale flags, and the apps it supports. Static helpers map a
 * list position to one of six fixed resource ids for each of icon, item background, text colour
 * and background. The choice cycles on the position's last decimal digit. Equality and hashing use
 * configId alone.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.LogConfig;

public class DeviceConfig implements Serializable {
    public int configId;
    public String configName;
    public String remark;
    public String[] labelList;
    public int podConfigType;
    public int specificationType;
    public float minUnitPrice;
    public boolean isShow = false;
    public boolean onSale = false;
    public AdapterApp[] adapterApps;
    public DeviceConfig(int configId) {
        this.configId = configId;
    }

    /**
     * 得到不同配置的角标图标
     * @param index position
     * @return iconRes
     */
    public static int getConfigItemIconResId(int index){
        // Positions whose index % 10 is 1–5 pick the matching case. A remainder of 0 or 6–9 falls
        // to the default, and so does any negative index, because Java's remainder keeps the sign.
        // For example, 13 picks case 3, and 16 gets the default.
        switch (index%10){
            case 1:return 2131230881;
            case 2:return 2131230882;
            case 3:return 2131230883;
            case 4:return 2131230884;
            case 5:return 2131230885;
        }
        return 2131230886;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getConfigItemIcon(Context context, int index){
        // Resolves the id chosen by getConfigItemIconResId as a drawable, so the same position
        // rule applies.
        return context.getResources().getDrawable(getConfigItemIconResId(index),null);
    }

    /**
     * 不同配置背景颜色
     * @param index position
     * @return backgroundRes
     */
    public static int getConfigItemBgRes(int index){
        // Uses the same index % 10 rule as getConfigItemIconResId, with its own six ids.
        switch (index%10){
            case 1:return 2131231019;
            case 2:return 2131231020;
            case 3:return 2131231021;
            case 4:return 2131231022;
            case 5:return 2131231023;
        }
        return 2131231024;
    }


    /**
     * 不同配置文字颜色
     * @param index position
     * @return textColorRes
     */
    public static int getConfigItemTextColor(int index){
        // Uses the same index % 10 rule, with six colour ids.
        switch (index%10){
            case 1:return 2131099748;
            case 2:return 2131099749;
            case 3:return 2131099750;
            case 4:return 2131099751;
            case 5:return 2131099752;
        }
        return 2131099753;
    }


    /**
     * 不同配置背景颜色
     *
     * @param index 不同索引id
     * @return backgroundRes
     */
    public static int getBackgroundRes(int index){
        // Uses the same index % 10 rule, with six more ids.
        switch (index%10){
            case 1:return 2131230974;
            case 2:return 2131230975;
            case 3:return 2131230976;
            case 4:return 2131230977;
            case 5:return 2131230978;
        }
        return 2131230979;
    }


    public static DeviceConfig parseVolc(JSONObject jsonObject){
        // Returns null both for a null input and, below, when podConfigObject is missing, so
        // callers must handle null.
        if(jsonObject==null)
            return null;
        LogConfig.logDebug("parseVolc:"+jsonObject);
        JSONObject podConfig = jsonObject.optJSONObject("podConfigObject");
        if(podConfig==null){
            LogConfig.logInfo("parseVolc DeviceConfig"+ jsonObject);
            return null;
        }
        // configId becomes 0 when the key is missing.
        DeviceConfig deviceConfig = new DeviceConfig(jsonObject.optInt("configId"));
        // True only when showFlag reads as the text "1"; optString turns a numeric 1 into "1" as
        // well. Any other value, or a missing key, gives false.
        deviceConfig.isShow = "1".equals(jsonObject.optString("showFlag"));
        deviceConfig.podConfigType = jsonObject.optInt("podConfigType");
        deviceConfig.specificationType = jsonObject.optInt("specificationType");
        // Only the name comes from the nested podConfigObject; every other field is read from the
        // outer object.
        deviceConfig.configName = podConfig.optString("name");
        // Turns each two-character backslash-n sequence into a real line break, so a remark stored
        // as first\nsecond with a literal backslash displays on two lines.
        deviceConfig.remark = jsonObject.optString("remark").replace("\\n","\n");
        // With no default given, optDouble yields NaN when minUnitPrice is missing.
        deviceConfig.minUnitPrice = (float)jsonObject.optDouble("minUnitPrice");
        // True only for the value 1; a missing key counts as 0.
        deviceConfig.onSale = jsonObject.optInt("onSale",0) == 1;
        JSONArray labelList = jsonObject.optJSONArray("labelList");
        // labelList and adapterApps stay null when their keys are absent.
        if(labelList!=null){
            deviceConfig.labelList = new String[labelList.length()];
            for(int i=0;i<deviceConfig.labelList.length;i++)
                deviceConfig.labelList[i] = labelList.optString(i);
        }
        JSONArray adapterAppList = jsonObject.optJSONArray("adapterAppList");
        if(adapterAppList!=null){
            deviceConfig.adapterApps = new AdapterApp[adapterAppList.length()];
            for(int i=0;i<deviceConfig.adapterApps.length;i++)
            {
                JSONObject appJson = adapterAppList.optJSONObject(i);
                // Each entry is read as an object with appIcon and appName; a missing name or icon
                // becomes an empty string.
                deviceConfig.adapterApps[i] = new AdapterApp(appJson.optString("appIcon"),appJson.optString("appName"));
            }
        }
        return deviceConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceConfig that = (DeviceConfig) o;
        return Objects.equals(configId, that.configId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(configId);
    }

    /**
     * Prints configId under the label "id" and remark under "comment".
     */
    @Override
    public String toString() {
        return "DeviceConfig{" +
                "id=" + configId +
                ", configName='" + configName + '\'' +
                ", comment='" + remark + '\'' +
                ", minUnitPrice=" + minUnitPrice +
                ", onSale=" + onSale +
                ", adapterApps=" + Arrays.toString(adapterApps) +
                '}';
    }

    /**
     * Must stay Serializable, because serializing a DeviceConfig also writes its adapterApps
     * array.
     */
    public static class AdapterApp implements Serializable {
        public String appIconUrl;
        public String appName;

        public AdapterApp(String appIconUrl, String appName) {
            this.appIconUrl = appIconUrl;
            this.appName = appName;
        }
    }
}
