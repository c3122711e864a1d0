/*
 * Registers ConfigAction as the handler for the "config" action name.
 */
package app.jsbridge.config;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;

public class ConfigProvider extends AuthorizedProvider {

    public ConfigProvider() {
        this.addAction("config", ConfigAction.class);
    }
}
