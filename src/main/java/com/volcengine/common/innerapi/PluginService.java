package com.volcengine.common.innerapi;

/**
 * Loads the SDK's implementation classes by name.
 */
public interface PluginService {

    /**
     * Creates an instance of className through its constructor that takes one Integer.
     *
     * @throws IllegalStateException when the class is missing or cannot be created
     */
    Object loadClass(String className, int serviceType);
}
