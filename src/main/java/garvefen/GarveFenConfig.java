/*
 * Holds the settings the offline resource layer starts with: application, environment, network
 * hooks, signer, listeners, device-id source, config-center data, logger and a debug flag. Values
 * are gathered in the nested Builder, whose constructor demands a signer. Its build copies every
 * builder field into a fresh config. The setters return the builder, so calls can be chained.
 * OfflineHelper.initInternal hands a built config to ResourceEnv and reads its logger.
 */
package garvefen;

import android.app.Application;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;

import core.Environment;

public class GarveFenConfig {

    public Application application;

    public Environment environment;

    public NetworkConfig networkConfig;

    public SignatureCreator signatureCreator;

    public ErrorListener errorListener;

    public InterceptChecker interceptor;

    public IConfigCenterData configData;

    public DeviceIdProvider deviceIdProvider;

    public boolean debug;

    public Logger logger;

    public static class Builder {
        public Application application;
        /**
         * Stays Environment.ONLINE unless setEnvironment replaces it; setEnvironment(null) is
         * accepted and leaves null.
         */
        public Environment environment = Environment.ONLINE;
        public NetworkConfig networkConfig;
        public SignatureCreator signatureCreator;
        public ErrorListener errorListener;
        public InterceptChecker interceptor;
        public DeviceIdProvider deviceIdProvider;
        public Logger logger;
        public IConfigCenterData configData;
        public boolean debug;

        /**
         * A null signer fails here with RuntimeException, while a null application is accepted now
         * and only fails later in build with NullPointerException.
         */
        public Builder(Application application, SignatureCreator signatureCreator) {
            if (signatureCreator == null) {
                throw new RuntimeException("SignatureCreator cannot be null");
            }
            this.application = application;
            this.signatureCreator = signatureCreator;
        }

        /**
         * Each call returns a new config holding the builder's current references, so later setter
         * calls do not reach configs already built. No setter exists for errorListener, so it
         * stays null unless the public field is assigned directly.
         */
        public GarveFenConfig build() {
            if (application == null) {
                throw new NullPointerException("GarveFenConfig:build: application cannot be null");
            }

            GarveFenConfig config = new GarveFenConfig();
            config.application = application;
            config.environment = environment;
            config.networkConfig = networkConfig;
            config.errorListener = errorListener;
            config.signatureCreator = signatureCreator;
            config.debug = debug;
            config.interceptor = interceptor;
            config.logger = logger;
            config.deviceIdProvider = deviceIdProvider;
            config.configData = configData;

            return config;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setNetworkConfig(NetworkConfig networkConfig) {
            this.networkConfig = networkConfig;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder setConfigData(IConfigCenterData configData) {
            this.configData = configData;
            return this;
        }

        public Builder setInterceptor(InterceptChecker interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setDeviceIdProvider(DeviceIdProvider deviceIdProvider) {
            this.deviceIdProvider = deviceIdProvider;
            return this;
        }
    }
}
