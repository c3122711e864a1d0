/*
 * Initialization hook called by AppPlatform.setup; it does no work and always returns true.
 */
package app.platform;

import android.app.Application;

public class PlatformInitializer {
    public boolean init(Application application) {
        return true;
    }
}
