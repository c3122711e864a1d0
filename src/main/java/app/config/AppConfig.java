package app.config;

import app.lifecycle.AppUtils;

/**
 * Configuration handed to the voice connection, and the app-wide switches that debug logging
 * reads: debug follows AppUtils' debug mode; test mode, once set, silences debug output.
 */
public class AppConfig {

    public static boolean testMode = false;

    public static boolean isDebug() {
        return AppUtils.isDebug();
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
