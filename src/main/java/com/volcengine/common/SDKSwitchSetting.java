package com.volcengine.common;

/**
 * The SDK's feature switches, read from the "sdk_switch_setting" config; a switch the config does
 * not name keeps the default its caller gives.
 */
public final class SDKSwitchSetting {

    SDKSwitchSetting() {
    }

    public boolean getEnable(String name, boolean def) {
        return SDKContext.getConfigService().getConfigJson("sdk_switch_setting").optBoolean(name, def);
    }
}
