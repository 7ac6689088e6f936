/*
 * Creates an instance of a named class by reflection, passing the service type to its public
 * constructor that takes an Integer. Any reflective failure, including one thrown by that
 * constructor, becomes an IllegalStateException.
 */
package com.volcengine.common;

import com.volcengine.common.innerapi.PluginService;

/**
 * Loads implementation classes from the SDK's own class path.
 */
final class PluginServiceImpl implements PluginService {

    @Override
    public Object loadClass(String className, int serviceType) {
        try {
            return Class.forName(className).getConstructor(Integer.class).newInstance(serviceType);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + className, e);
        }
    }
}
