/*
 * Resolves service objects by class from three static maps: cached instances, one-shot factories
 * and one-shot ready callbacks. getService tries the cache, then a registered factory, then
 * InstanceStub, then a generated proxy class. It caches the first non-null result through
 * setInstance, which also fires and removes any waiting callback. registerInstance writes the
 * cache directly and fires no callback.
 */
package app.services;

import com.bytedance.news.common.service.manager.IServiceProxy;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    public static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Class, Factory<?>> factories = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<Class, ServiceReadyCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * 获取指定类的服务实例。
     * 这将依次尝试使用已注册的工厂、桩或代理类创建服务实例。
     * <p/>
     *
     * @param clazz 指定类的类类型。
     * @param <T>   服务的类型。
     * @return 服务的实例。
     */
    public static <T> T getService(Class<T> clazz) {
        // The fast path returns a cached instance without taking the lock.
        T instance = (T) instances.get(clazz);

        if (instance == null) {
            synchronized (ServiceLocator.class) {
                // The cache is checked again under the lock, so two threads that miss at once
                // build only one instance.
                instance = (T) instances.get(clazz);
                if (instance != null) {
                    return instance;
                }

                // first look for a factory:
                Factory<T> factory = (Factory<T>) factories.get(clazz);
                if (factory != null) {
                    instance = factory.create();
                    // The factory is removed even when create returns null, so each factory runs
                    // at most once and later calls fall through to the stub and the proxy.
                    factories.remove(clazz);

                    if (instance != null) {
                        setInstance(clazz, instance);
                        return instance;
                    }
                }

                // next try to create from a stub:
                instance = InstanceStub.createInstance(clazz);
                if (instance != null) {
                    setInstance(clazz, instance);
                    return instance;
                }

                // next try to create from a proxy:
                instance = createFromProxy(clazz);
                if (instance != null) {

                    setInstance(clazz, instance);
                    return instance;
                }
            }
        }

        // This is null when every source fails; nothing is cached then, so the next call retries
        // the whole chain.
        return instance;
    }

    public static <T> void setInstance(Class<T> clazz, T instance) {
        instances.put(clazz, instance);

        // A callback is consumed on its first delivery.
        ServiceReadyCallback<T> callback = callbacks.get(clazz);
        if (callback != null) {
            callback.accept(instance);
            callbacks.remove(clazz);
        }
    }

    public static <T> T createFromProxy(Class<T> clazz) {
        // For example, com.x.Api looks up com.x.Api__ServiceProxy, which needs a no-argument
        // constructor and must implement IServiceProxy. A missing class or failed construction
        // prints the trace and yields null.
        String className = String.format("%s__ServiceProxy", clazz.getName());
        try {
            // 获取代理实例并实例化实例：
            Class cls = Class.forName(className);
            Object obj = cls.newInstance();

            if (obj instanceof IServiceProxy) {
                IServiceProxy classProxy = (IServiceProxy) obj;
                return (T) classProxy.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static <T> void registerFactory(Class<T> clazz, Factory<T> factory) {
        factories.put(clazz, factory);
    }


    public static <T> void registerInstance(Class<T> clazz, T instance) {
        instances.put(clazz, instance);
    }
}
