package keys;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads how the configure center names its cache keys from the app's manifest meta-data:
 * "configure_center_raw_keys" (boolean) and "configure_center_key_prefix" (string). A value the
 * manifest doesn't set comes back as null.
 */
public class KeyHelper {

    private static Bundle metaData(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static Boolean isRawKeys(Context context) {
        Bundle data = metaData(context);
        if (data == null || !data.containsKey("configure_center_raw_keys")) {
            return null;
        }
        return data.getBoolean("configure_center_raw_keys");
    }

    public static String getKeyPrefix(Context context) {
        Bundle data = metaData(context);
        return data != null ? data.getString("configure_center_key_prefix") : null;
    }
}
