package com.volcengine.common.contant;

public class CommonConstants {
    /**
     * Class name of the CloudManager implementation that the plugin service loads.
     */
    public static final String CloudManagerImpl = "com.volcengine.cloudcore.pluginimpl.CloudManagerImpl";
}
