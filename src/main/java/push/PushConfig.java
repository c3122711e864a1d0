package push;

import android.content.Context;

import com.ximalaya.ting.android.loginservice.account.IAccountService;

/**
 * Settings of the push service: which server and app it registers for, the request headers and
 * the account it binds, and the vendor keys (left empty when the app has none).
 */
public class PushConfig {
    public int serverType = 1;
    public String deviceId;
    public String manufacturer;
    public String packageName;
    public String version;
    public String channel;
    public Context context;
    public String headerPrefix;
    public RequestHeaderProvider paramsSupplier;
    public PushStatFilter stateUploader;
    public IAccountService accountService;
    public boolean openPush = true;
    public boolean checkPhonePermission;
    public boolean enableGetui;
    public long miAppId;
    public String miAppKey;
    public String hmsAppId;
    public String cosAppKey;
    public String cosAppSecret;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        /**
         * The server environment the push service talks to.
         */
        public Builder setEnvironment(int serverType) {
            config.serverType = serverType;
            return this;
        }

        /**
         * The id the push server knows this device by.
         */
        public Builder setAppId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            config.manufacturer = manufacturer;
            return this;
        }

        public Builder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setHeaderProvider(RequestHeaderProvider headerProvider) {
            config.paramsSupplier = headerProvider;
            return this;
        }

        public Builder setAccountService(IAccountService accountService) {
            config.accountService = accountService;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
