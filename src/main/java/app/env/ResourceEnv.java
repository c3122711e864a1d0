/*
 * Holds process-wide configuration in a lazily created singleton whose static accessors read the
 * fields that setConfig fills. Endpoint URLs join getServerUrl with fixed paths. getServerUrl asks
 * the network provider which Environment host to use. Storage paths are built from the Environment
 * root directory. The device id is fetched from its provider and then cached.
 */
package app.env;

import android.app.Application;
import android.text.TextUtils;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;

import app.common.Prefs;

import core.Environment;

import garvefen.DeviceIdProvider;
import garvefen.ErrorListener;
import garvefen.GarveFenConfig;
import garvefen.InterceptChecker;
import garvefen.NetworkConfig;
import garvefen.SignatureCreator;

import java.io.File;

/**
 * Process-wide settings. setConfig must run before the getters that dereference pathProvider,
 * httpProvider or application, or they throw NullPointerException.
 */
public class ResourceEnv {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile ResourceEnv instance;

    public Application application;
    public NetworkConfig httpProvider;
    public SignatureCreator resourceHook;
    public InterceptChecker fetcher;
    public ErrorListener errorCallback;
    /**
     * Set from config.debug. It gates isDebugImageShown.
     */
    public boolean enabled;
    public boolean showDebugImage = false;
    public Environment pathProvider;
    public IConfigCenterData configData;
    public DeviceIdProvider deviceInfo;
    /**
     * Cache that getDeviceId fills from deviceInfo the first time deviceInfo returns a non-empty
     * value.
     */
    public String deviceId;

    public static String checkByIdUrl(long id) {
        // The parts are joined with no separator, so the host must carry its own trailing slash.
        // For example, id 42 appends "dog-portal/checkById/42".
        return String.format("%s%s%d", getServerUrl(), "dog-portal/checkById/", id);
    }

    public static NetworkConfig getHttpProvider() {
        return getInstance().httpProvider;
    }

    /**
     * The listener, factory and interceptor are wrapped, so null values in config fall back to
     * default behaviour instead of failing later. Calling setConfig again replaces every field. The
     * debug-image flag is restored from Prefs.
     */
    public static void setConfig(GarveFenConfig config) {
        if (config == null) {
            throw new NullPointerException("ResourceEnv:init: config cannot be null");
        }
        getInstance().application = config.application;
        getInstance().errorCallback = new ErrorForwarder(config.errorListener);
        // The wrapper is created even for a null networkConfig, so httpProvider is never null
        // after setConfig. getServerUrl depends on that.
        getInstance().httpProvider = new ConnectionProvider(config.networkConfig);
        getInstance().resourceHook = config.signatureCreator;
        getInstance().pathProvider = config.environment;
        getInstance().enabled = config.debug;
        getInstance().fetcher = new InterceptorForwarder(config.interceptor);
        // This is read from Prefs rather than from config, so a value set through
        // setShowDebugImage survives restarts.
        getInstance().showDebugImage = Prefs.getBoolean("show_debug_image");
        getInstance().deviceInfo = config.deviceIdProvider;
        getInstance().configData = config.configData;
    }

    /**
     * Persisted, so setConfig restores the value on the next start.
     */
    public static void setShowDebugImage(boolean show) {
        getInstance().showDebugImage = show;
        Prefs.putBoolean("show_debug_image", show);
    }

    public static ErrorListener getErrorCallback() {
        return getInstance().errorCallback;
    }

    public static SignatureCreator getResourceHook() {
        return getInstance().resourceHook;
    }

    public static InterceptChecker getFetcher() {
        return getInstance().fetcher;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static String getResourceCheckUrl() {
        return String.format("%s%s", getServerUrl(), "dog-portal/check/resources");
    }

    public static String getStatusByIdsUrl() {
        return String.format("%s%s", getServerUrl(), "dog-portal/checkStatusByIds");
    }

    public static String getWebResourceDbPath() {
        // This is plain concatenation, so getRootDir must end with a separator: root "/data/x/"
        // gives "/data/x/web_resource_new.db".
        return String.format("%s%s", getInstance().pathProvider.getRootDir(), "web_resource_new.db");
    }

    public static String getGarveFenPath() {
        return String.format("%s%s", getInstance().pathProvider.getRootDir(), "off_res");
    }

    public static String getOfflineComponentPath() {
        return String.format("%s%s", getInstance().pathProvider.getRootDir(), "off_comp");
    }

    public static boolean isEnabled() {
        return getInstance().enabled;
    }

    public static boolean isDebugImageShown() {
        // Both the debug flag and the stored preference must be true. Outside debug mode the
        // preference is ignored.
        if (getInstance().enabled) {
            return getInstance().showDebugImage;
        }
        return false;
    }

    public static String getDeviceId() {
        // With an empty cache the provider is asked. A null or empty answer returns null without
        // caching, so the next call asks again.
        if (TextUtils.isEmpty(getInstance().deviceId)) {
            if (getInstance().deviceInfo == null) {
                return null;
            }
            // On success deviceId() is called twice: once to test the value and once to store it.
            if (TextUtils.isEmpty(getInstance().deviceInfo.deviceId())) {
                return null;
            }
            getInstance().deviceId = getInstance().deviceInfo.deviceId();
            return getInstance().deviceId;
        }
        return getInstance().deviceId;
    }

    public static Environment getPathProvider() {
        return getInstance().pathProvider;
    }

    public static IConfigCenterData getConfigData() {
        return getInstance().configData;
    }

    public static File getFilesDirectory() {
        // Throws NullPointerException until setConfig has supplied an application.
        return getInstance().application.getFilesDir();
    }

    public static ResourceEnv getInstance() {
        // The first check, outside the lock, keeps later calls lock-free. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ResourceEnv.class) {
                if (instance == null) {
                    instance = new ResourceEnv();
                }
            }
        }

        return instance;
    }

    public static String getServerUrl() {
        // httpProvider forwards to the configured NetworkConfig, or answers false when none was
        // given, which selects the old host.
        if (getInstance().httpProvider.useNewServer()) {
            return getInstance().pathProvider.getNewHost();
        } else {
            return getInstance().pathProvider.getHost();
        }
    }
}
