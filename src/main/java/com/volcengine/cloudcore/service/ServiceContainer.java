package com.volcengine.cloudcore.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the services of one cloud manager, keyed by their class. The services are created once,
 * when the container is built, through {@link #onCreateServices()}; each session then inits them
 * with its {@link CloudContext}, tells them when the pod has started up, and releases them.
 */
public abstract class ServiceContainer {

    private final Map<Class<?>, AbsService> mServices = new LinkedHashMap<>();

    public ServiceContainer() {
        // An anonymous subclass has its enclosing instance set before this constructor runs, so
        // its onCreateServices may read the enclosing object's fields that are already assigned.
        onCreateServices();
    }

    /**
     * Creates the services through {@link #addService(AbsService)}.
     */
    public abstract void onCreateServices();

    /**
     * Registers a service under its own class. A second service of the same class replaces the
     * first.
     */
    public void addService(@NonNull AbsService service) {
        synchronized (mServices) {
            mServices.put(service.getClass(), service);
        }
    }

    /**
     * @return the service registered under {@code clazz}, or null when there is none.
     */
    @Nullable
    public <T> T getService(Class<T> clazz) {
        synchronized (mServices) {
            return clazz.cast(mServices.get(clazz));
        }
    }

    /**
     * @return the service registered under {@code clazz}.
     * @throws IllegalStateException when no such service was registered.
     */
    @NonNull
    public <T> T requireService(Class<T> clazz) {
        T service = getService(clazz);
        if (service == null) {
            throw new IllegalStateException("service not registered: " + clazz.getName());
        }
        return service;
    }

    /**
     * Inits every service with the session's context, in the order they were added.
     */
    public void init(@NonNull CloudContext context) {
        for (AbsService service : snapshot()) {
            service.init(context);
        }
    }

    /**
     * Tells every inited service that the pod has started up.
     */
    public void onStartUp() {
        for (AbsService service : snapshot()) {
            if (service.hasInited()) {
                service.onStartUp();
            }
        }
    }

    /**
     * Releases every inited service; the services stay registered for the next session.
     */
    public void release() {
        for (AbsService service : snapshot()) {
            if (service.hasInited()) {
                service.release();
            }
        }
    }

    private List<AbsService> snapshot() {
        synchronized (mServices) {
            return new ArrayList<>(mServices.values());
        }
    }
}
