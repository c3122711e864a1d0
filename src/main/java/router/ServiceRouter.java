package router;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds an app service by its interface. Each interface is registered with the class that
 * implements it; the service is made on first use (no-argument constructor) and then kept. An
 * interface that nobody registered gives null.
 */
public class ServiceRouter {

    private static final ServiceRouter INSTANCE = new ServiceRouter();

    private final Map<Class<?>, Class<?>> classes = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerService(Class<T> service, Class<? extends T> implementation) {
        classes.put(service, implementation);
        services.remove(service);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            Class<?> implementation = classes.get(service);
            if (implementation == null) {
                return null;
            }
            try {
                instance = implementation.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            services.put(service, instance);
        }
        return (T) instance;
    }
}
