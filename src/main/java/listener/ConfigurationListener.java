package listener;

import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

/**
 * In-process form of IConfigurationListener. Does nothing until overridden.
 */
public abstract class ConfigurationListener {

    public void onConfigurationChanged(Configuration configuration) {
    }
}
