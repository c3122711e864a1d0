/*
 * Process-wide holder, reached through a static singleton, for the bridge's context, its native
 * provider and a provider-registry class. init only stores the three values. loadProvider must
 * come after init, because it builds the registry class from the stored values.
 * JsSdkBridge.callNative calls loadProvider before every provider lookup, so the registry is built
 * on the first bridged call.
 */
package api.response;

import android.app.Application;
import android.content.Context;

import com.ximalaya.ting.android.hybridview.provider.ProviderRegistry;

import java.lang.reflect.InvocationTargetException;

public class BridgeManager {

    public static class InstanceHolder {
        public static BridgeManager instance = new BridgeManager();

        public static BridgeManager getInstance() {
            return instance;
        }
    }

    public BridgeManager() {

    }

    public static BridgeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public Context context;
    public NativeBridgeProvider provider;
    public Class<? extends ProviderRegistry> providerClass;
    public volatile boolean initialized = false;
    public boolean debugEnabled = false;
    /**
     * Starts as DefaultJsSdkConfig, which keys configs by the URL's host and returns 30000 from
     * getCacheTimeout.
     */
    public BridgeConfig settings = new DefaultJsSdkConfig();

    public void init(Context context, Class<? extends ProviderRegistry> providerClass, NativeBridgeProvider provider) {
        this.context = context;
        this.providerClass = providerClass;
        this.provider = provider;
    }

    public Context getContext() {
        return context;
    }

    public NativeBridgeProvider getProvider() {
        return provider;
    }

    public BridgeConfig getSettings() {
        return settings;
    }

    public void loadProvider() {
        // The flag is set only after construction succeeds, so a failure leaves it false and the
        // next call tries again.
        if (!initialized && providerClass != null) {
            try {
                // The registry is built through its one-argument Application constructor, and the
                // new instance is not kept here. The stored context is passed as that argument.
                providerClass.getConstructor(Application.class).newInstance(context);
                initialized = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
