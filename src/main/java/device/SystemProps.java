/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties.get
 * method, caching the looked-up Method for later calls.
 */
package device;

import android.text.TextUtils;

import java.lang.reflect.Method;

import app.util2.Logger2;

public class SystemProps {
    /**
     * Volatile, so the double-checked lookup below hands a fully set Method to other threads; null
     * until the first successful lookup.
     */
    public static volatile Method getPropMethod = null;
    public static String getProp(String property, String defaultValue) {
        if (TextUtils.isEmpty(property)) {
            return defaultValue;
        }
        try {
            if (getPropMethod == null) {
                synchronized (SystemProps.class) {
                    if (getPropMethod == null) {
                        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                        getPropMethod = systemProperties.getMethod("get", String.class, String.class);
                        getPropMethod.setAccessible(true);
                    }
                }
            }
            // The receiver is null because get is static; an empty property name or any failure
            // returns defaultValue, and a failure is also logged.
            return (String) getPropMethod.invoke(null, property, defaultValue);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return defaultValue;
    }
}
