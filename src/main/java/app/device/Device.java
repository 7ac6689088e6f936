/*
 * Models one remote device, built from a JSON record by parseVolc, and derives display strings
 * from it: a status label, a reminder pair, and a grant state relative to the signed-in account.
 * The time fields are compared with System.currentTimeMillis, so they are epoch milliseconds.
 * Identity for equals and hashCode is the deviceId alone, while isSame compares most stored fields
 * to tell whether a refreshed record differs.
 */
package app.device;

import android.text.TextUtils;

import java.io.Serializable;
import java.time.Duration;
import java.util.Objects;

import org.json.JSONObject;

import app.net.AccountManager;
import app.format.ConfigRegistry;
import app.util2.CommonUtil;
import app.util2.LogConfig;

public class Device implements Serializable {
    /**
     * 开机完成
     */
    public static final int POWER_ON_DONE = 1;
    /**
     * 关机完成
     */
    public static final int POWER_OFF_DONE = 2;
    /**
     * 开机中
     */
    public static final int POWER_ON_ING = 0;
    /**
     * 关机中
     */
    public static final int POWER_OFF_ING = 3;
    /**
     * 重启中
     */
    public static final int REBOOT_ING = 4;

    private String deviceId;
    private String productId;
    private String deviceName;
    /**
     * Holds one of the POWER_* or REBOOT_ING codes, taken from the pod info's "online" value;
     * getStatusStr shows any other value as powering on.
     */
    private int status;

    private DeviceConfig deviceConfig;

    private String systemImageId;
    private long expireTime;

    /**
     * A grant only counts while this moment is still in the future; optLong leaves it 0 when the
     * key is absent, which reads as no grant.
     */
    private long grantExpired;
    private String grantUserId;
    private String grantUserKey;
    private int replaceableTimes;

    /**
     * Returns a two-element {title, message} array, or null when nothing needs showing; the status
     * check comes first, so a stopped device near expiry gets the wait message, not the renewal
     * one.
     */
    public static String[] getReminderMsg(Device device) {
        String msg = "";
        int status = device.getStatus();
        if (status != POWER_ON_DONE) {
            msg = "请等待几分钟";
            return new String[]{
                    device.getStatusStr(),
                    msg,
            };
        }
        //到期三天
        if (device.getExpireTime() - System.currentTimeMillis() <= Duration.ofDays(3).toMillis()) {
            msg = "设备即将过期";
            return new String[]{
                    "请续费",
                    msg,
            };
        }
        return null;
    }

    public static Device parseVolc(JSONObject data) {
        try {
            Device device = new Device();
            device.setDeviceId(data.optString("deviceId"));
            device.setExpireTime(data.optLong("expireTime"));  //0 默认为0
            // optString yields an empty string for a missing configId, which makes parseInt throw
            // NumberFormatException; the catch below turns that into a logged null.
            device.setConfig(ConfigRegistry.getConfig(
                    Integer.parseInt(data.optString("configId"))));

            device.setGrantUserId(data.optString("grantUserId"));
            device.setGrantUserKey(data.optString("grantUserKey"));
            device.setGrantExpired(data.optLong("grantExpired"));
            device.setReplaceableTimes(
                    data.optInt("replaceableTimes", 0)
            );

            JSONObject volcPodInfo = data.optJSONObject("volcPodInfo");
            if (volcPodInfo != null) {
                device.setDeviceName(volcPodInfo.optString("podName"));
                device.setProductId(volcPodInfo.optString("productId"));
                // Unlike the opt* calls, getInt throws when "online" is missing or not numeric, so
                // such a record also ends in the catch.
                device.setStatus(volcPodInfo.getInt("online"));
                device.setSystemImageId(volcPodInfo.optString("imageId"));
            } else {
                // A record without pod info gives null without logging, so callers must treat null
                // as "skip this entry" in both cases.
                return null;
            }

            return device;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.logInfo("Device build error:" + e.getMessage()
                    + " data:" + data);
        }
        return null;
    }
    /**
     * Equality uses deviceId only, matching hashCode, so two records of the same device with
     * different state are equal; two devices with null ids are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Device device = (Device) o;
        return Objects.equals(deviceId, device.getDeviceId());
    }
    /**
     * 0 无 1 他人 2 自己
     */
    public int getAccreditStatus() {
        // A missing user id or key means no grant, whatever the expiry says.
        if (TextUtils.isEmpty(grantUserId) || TextUtils.isEmpty(grantUserKey)) {
            return 0;
        }
        if (grantExpired <= System.currentTimeMillis()) {
            return 0;
        }
        // grantUserId is known non-empty here, so calling equals on it cannot fail even if the
        // account has no userId.
        if (grantUserId.equals(AccountManager.getInstance().userId)) {
            return 2;
        }
        return 1;
    }

    public String getAccreditStatusStr() {
        int accreditStatus = getAccreditStatus();
        String msg = "";
        switch (accreditStatus) {
            case 0:
                msg = "未授权";
                break;
            case 1: //授权给别人
                String key = getGrantUserKey();
                msg = "授权给【";
                // A phone-number key is shown masked; any other key is shown as is.
                if (CommonUtil.isPhoneNumber(key)) {
                    msg += CommonUtil.maskPhone(key);
                } else {
                    msg += key;
                }
                msg += "】";
                msg += CommonUtil.formatRemaining(
                        grantExpired - System.currentTimeMillis());
                break;
            case 2: //他人授权给我
                msg = "他人设备 剩余时长【";
                msg += CommonUtil.formatRemaining(
                        grantExpired - System.currentTimeMillis());
                msg += "】";
                break;
        }
        // Status 0 gives the "not granted" text; no other value can come from getAccreditStatus.
        return msg;
    }
    /**
     * Returns the last 11 characters, so a 15-character id gives characters 4 to 14; a shorter id
     * is returned whole and a null id as an empty string.
     */
    public String getDeviceIdShort() {
        return getDeviceId() == null ? "" :
                getDeviceId().substring(
                        Math.max(0, getDeviceId().length() - 11)
                );
    }
    /**
     * Compares id, product, name, status, grant user and key, expiry, image and replaceable count;
     * deviceId, productId and deviceName of this device must be non-null, which parseVolc ensures
     * because optString returns an empty string for missing keys.
     */
    public boolean isSame(Device other) {
        // 比较字段值是否相同
        return deviceId.equals(other.deviceId) &&
                productId.equals(other.productId) &&
                deviceName.equals(other.deviceName) &&
                Objects.equals(status, other.status) &&
                Objects.equals(grantUserId, other.grantUserId) &&
                Objects.equals(grantUserKey, other.grantUserKey) &&
                Objects.equals(expireTime, other.expireTime) &&
                Objects.equals(systemImageId, other.systemImageId) &&
                Objects.equals(replaceableTimes,other.replaceableTimes);
    }
    /**
     * UI selection flag; it takes no part in equals, isSame or toString.
     */
    public boolean selected;

    public DeviceConfig getConfig() {
        return deviceConfig;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getGrantExpired() {
        return grantExpired;
    }

    public String getGrantUserId() {
        return grantUserId;
    }

    public String getGrantUserKey() {
        return grantUserKey;
    }

    public String getProductId() {
        return productId;
    }

    public int getReplaceableTimes() {
        return replaceableTimes;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusStr() {
        // default is placed just before POWER_ON_ING so that unknown codes, for example 7, read as
        // powering on.
        switch (status) {
            case Device.POWER_ON_DONE:
                return "运行中";
            case Device.POWER_OFF_DONE:
                return "已关机";
            case Device.POWER_OFF_ING:
                return "关机中";
            case Device.REBOOT_ING:
                return "重启中";
            default:
            case Device.POWER_ON_ING:
                return "开机中";
        }
    }

    public String getSystemImageId() {
        return systemImageId;
    }

    @Override
    public int hashCode() {
        return deviceId != null ? deviceId.hashCode() : 0;
    }

    /**
     * Same test that getReminderMsg uses to decide whether the device can show the expiry
     * reminder.
     */
    public boolean isRunning() {
        return status == POWER_ON_DONE;
    }

    public void setConfig(DeviceConfig config) {
        this.deviceConfig = config;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGrantExpired(long grantExpired) {
        this.grantExpired = grantExpired;
    }

    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

    public void setGrantUserKey(String grantUserKey) {
        this.grantUserKey = grantUserKey;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReplaceableTimes(int replaceableTimes) {
        this.replaceableTimes = replaceableTimes;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystemImageId(String systemImageId) {
        this.systemImageId = systemImageId;
    }
    @Override
    public String toString() {
        return "Device{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", status='" + status + '\'' +
                ", deviceConfig=" + deviceConfig +
                ", systemImageId=" + systemImageId +
                ", expireTime=" + expireTime +
                ", replaceableTimes=" + replaceableTimes +
                '}';
    }
}
