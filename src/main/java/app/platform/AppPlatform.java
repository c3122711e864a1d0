/*
 * Holds the process-wide Application and an optional initializer in static fields. setup must run
 * before getPlatformDir, which dereferences the stored application. The initializer is created and
 * run only when Logger2.enabled is set; otherwise setup just reports success.
 */
package app.platform;

import android.app.Application;

import java.io.File;

public class AppPlatform {
    public static PlatformInitializer initializer;
    public static Application application;

    public static File getPlatformDir() {
        File platformDir = new File(getApplication().getFilesDir(), "fmxosPlatform");
        if (!platformDir.exists()) {
            platformDir.mkdirs();
        }
        return platformDir;
    }

    public static boolean setup(Application application) {
        AppPlatform.application = application;
        if (Logger2.enabled) {
            initializer = new PlatformInitializer();
            return initializer.init(application);
        }
        return true;
    }

    public static Application getApplication() {
        return application;
    }
}
