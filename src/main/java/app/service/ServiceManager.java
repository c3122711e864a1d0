/*
 * Registry of service factories keyed by service type, reached through a lazily created singleton.
 * getService finds the factory for a type and asks it for the named instance. The factory returns
 * a cached instance or reflectively constructs the class registered under that name, trying a
 * Context constructor first and a no-argument constructor second.
 */
package app.service;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务的管理类
 */
public class ServiceManager {

    public static volatile ServiceManager instance;

    /**
     * All custom services
     */
    public Map<Class<?>, ServiceFactory<?>> factories = new ConcurrentHashMap<>();

    public ServiceManager() {

    }

    /**
     * Double-checked locking on the class, with a volatile field, so only one instance is created.
     */
    public static ServiceManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ServiceManager.class) {
            if (instance == null) {
                instance = new ServiceManager();
            }
        }
        return instance;
    }

    public <T extends LoadControl2> T getService(Class<T> type, String name, Context context) {
        ServiceFactory<?> factory = factories.get(type);
        // A type with no registered factory gives null.
        if (factory == null) {
            return null;
        }

        // The cast is unchecked, so a factory registered under the wrong type only fails when the
        // caller uses the result.
        return (T) factory.getOrCreate(context, name);
    }

    public static class ServiceFactory<T extends LoadControl2> {

        public Map<String, Class<? extends T>> serviceClasses;
        /**
         * A WeakHashMap holds names weakly, so an entry may disappear once its name string is no
         * longer referenced elsewhere; the map is not synchronized.
         */
        public Map<String, T> serviceInstances = new WeakHashMap<>();

        public T getOrCreate(Context context, String name) {
            // Without a context, only the cache and the no-argument constructor are tried.
            if (context == null) {
                return createService(name);
            }

            T service = getCached(name);
            if (service != null) {
                return service;
            }
            if (serviceClasses == null) {
                serviceClasses = new ConcurrentHashMap<>();
            }

            // An unregistered name gives a null class. The resulting NullPointerException is
            // caught below, and createService then fails the same way and returns null.
            Class<? extends T> clazz = serviceClasses.get(name);
            try {
                T serviceImpl = clazz.getDeclaredConstructor(Context.class).newInstance(context);
                serviceInstances.put(name, serviceImpl);

                return serviceImpl;
            } catch (Exception e) {
                e.printStackTrace();
                // A class without a Context constructor ends up here and is tried with its
                // no-argument constructor.
                return createService(name);
            }
        }


        public T createService(String name) {
            T service = getCached(name);
            if (service != null) {
                return service;
            }
            if (serviceClasses == null) {
                serviceClasses = new ConcurrentHashMap<>();
            }

            Class<? extends T> clazz = serviceClasses.get(name);
            try {
                T serviceImpl = clazz.getDeclaredConstructor().newInstance();
                serviceInstances.put(name, serviceImpl);

                return serviceImpl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null means the class is unregistered or its no-argument construction threw.
            return null;
        }

        public T getCached(String name) {
            return serviceInstances.get(name);
        }
    }


}
