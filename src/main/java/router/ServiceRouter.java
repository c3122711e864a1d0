package router;

import com.ximalaya.ting.android.framework.util.XmAppHelper;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds an app service by its interface. Each interface is registered with the class that
 * implements it; the service is made on first use (no-argument constructor, private or not),
 * initialised with the application as IService asks, and then kept. An interface that nobody
 * registered gives null.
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
                Constructor<?> constructor = implementation.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (Exception e) {
                return null;
            }
            if (instance instanceof IService) {
                ((IService) instance).init(XmAppHelper.getApplication());
            }
            services.put(service, instance);
        }
        return (T) instance;
    }
}
