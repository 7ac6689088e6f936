package com.volcengine.common;

import com.volcengine.common.innerapi.ConfigService;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Holds the named configs of the SDK. This build has no remote config source, so every config is
 * empty and the SDK runs on the defaults written at each call site.
 */
final class ConfigServiceImpl implements ConfigService {
    private final Map<String, Set<ConfigObserver>> mObservers = new ConcurrentHashMap<>();

    @Override
    public JSONObject getConfigJson(String name) {
        return new JSONObject();
    }

    @Override
    public void register(String name, ConfigObserver observer) {
        mObservers.computeIfAbsent(name, k -> new CopyOnWriteArraySet<>()).add(observer);
    }

    @Override
    public void unregister(String name, ConfigObserver observer) {
        Set<ConfigObserver> observers = mObservers.get(name);
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
