package listener;

import com.ximalaya.ting.kid.playerservice.model.Env;

/**
 * In-process form of IEnvListener. Does nothing until overridden.
 */
public abstract class EnvListener {

    public void onEnvChanged(String name, Env env) {
    }
}
