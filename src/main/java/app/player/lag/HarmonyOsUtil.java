/*
 * Detects whether the device reports the Harmony OS brand and reads its platform version, caching
 * each answer in static fields after the first call. Both lookups go through reflection and fall
 * back quietly on any error, returning false or a default. isHmosAtLeastThree builds on
 * getHmosVersion and keeps its own checked flag.
 */
package app.player.lag;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class HarmonyOsUtil {

    public static boolean harmonyChecked = false;
    public static boolean isHarmony = false;
    public static boolean hmosAtLeastThree = false;
    public static boolean hmosVersionChecked = false;
    public static boolean hmosCompareChecked = false;
    public static String hmosVersion = null;

    public static boolean isHarmonyOs() {
        if (harmonyChecked) {
            return isHarmony;
        }
        // The flag is set before the lookup, so after a failure later calls return the default
        // false.
        harmonyChecked = true;
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmony = "Harmony".equalsIgnoreCase(osBrand.toString());
            return isHarmony;
        } catch(Throwable  e) {
            return false;
        }
    }

    /**
     * 是3.x版本以上的！！！
     */
    public static boolean isHmosAtLeastThree() {
        if (hmosCompareChecked) {
            return hmosAtLeastThree;
        }
        hmosCompareChecked = true;
        try {
            String version = getHmosVersion();
            if (version != null && version.length() > 0) {
                // Only the text before the first dot is parsed: 3.0.0 gives 3 and sets the flag,
                // while 2.1 clears it. A version with no dot, or with a non-numeric major part,
                // leaves it false.
                int delta = version.indexOf(".");
                if (delta >= 0) {
                    version = version.substring(0, delta);
                    int v = Integer.parseInt(version);
                    if (v >= 3) {
                        hmosAtLeastThree = true;
                    } else {
                        hmosAtLeastThree = false;
                    }
                    return hmosAtLeastThree;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hmosAtLeastThree;
    }

    public static String getHmosVersion() {
        if (hmosVersionChecked) {
            return hmosVersion;
        }
        hmosVersionChecked = true;
        // An absent property becomes an empty string, so callers get empty text rather than null.
        hmosVersion = getSystemProperty("hw_sc.build.platform.version", "");
        Log.i("sampleapp", "hmos version: " + hmosVersion);
        return hmosVersion;
    }

    public static String getSystemProperty(String property, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            // Calls the hidden SystemProperties.get(String) by reflection; any failure or empty
            // value returns defaultValue.
            Method get = clz.getDeclaredMethod("get", new Class[]{String.class});
            String value = (String) get.invoke(clz, new Object[]{property});
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultValue;
    }


}
