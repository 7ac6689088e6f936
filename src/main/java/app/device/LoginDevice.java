/*
 * Holds one login record parsed from a JSON object by parseJson: terminal type and its names, app
 * and OS versions, device model, update time, login type and IP address. The fields are public,
 * and parseJson fills each one through its setter rather than by direct assignment.
 */
package app.device;

import org.json.JSONObject;

public class LoginDevice {

    public int terminalType;
    public String appVersion;
    public String terminalTypeEnum;
    public String terminalTypeName;
    public String model;
    public String osVersion;
    public long updateTime;
    public String loginTypeName;
    public String ipAddress;

    public static LoginDevice parseJson(JSONObject jsonObject){
        LoginDevice loginDevice = new LoginDevice();
        loginDevice.setAppVersion(jsonObject.optString("appVersion"));
        // model, osVersion and terminalTypeName default to "Unknown" when missing. The other
        // strings fall back to an empty string, and terminalType and updateTime fall back to 0.
        loginDevice.setModel(jsonObject.optString("model","Unknown"));
        loginDevice.setOsVersion(jsonObject.optString("osVersion","Unknown"));
        loginDevice.setTerminalType(jsonObject.optInt("terminalType"));
        loginDevice.setTerminalTypeEnum(jsonObject.optString("terminalTypeEnum"));
        loginDevice.setTerminalTypeName(jsonObject.optString("terminalTypeName","Unknown"));
        loginDevice.setUpdateTime(jsonObject.optLong("updateTime"));
        loginDevice.setIpAddress(jsonObject.optString("ipAddress"));
        loginDevice.setLoginTypeName(jsonObject.optString("loginTypeName"));
        return loginDevice;
    }
    
    public String getIpAddress() {
        return ipAddress;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalTypeEnum(String terminalTypeEnum) {
        this.terminalTypeEnum = terminalTypeEnum;
    }

    public void setTerminalTypeName(String terminalTypeName) {
        this.terminalTypeName = terminalTypeName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
